package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {
    /**
     * Hands a "tag|field|..." message to the Lua global function of the same name.
     */
    public static void pushPlatformFunc(String msg) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("pushPlatformFunc", msg);
    }
}
