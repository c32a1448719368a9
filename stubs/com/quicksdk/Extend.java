// Stand-in for the channel SDK's Extend (the SDK is not rebuilt).
package com.quicksdk;

public class Extend {
    /** The channel type of this stand-in. */
    public static final int CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
