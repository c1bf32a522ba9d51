/*
 * Wraps android.util.Log so that each call writes only while SlotGorilla.DEBUG_MODE is true;
 * otherwise it returns without logging. The flag is one shared static, so setDebuggable switches
 * logging for all callers at once.
 */
package com.tallavik.supergorilla;

import android.util.Log;

public class MyLog {

    public static boolean Debuggable() {
        return SlotGorilla.DEBUG_MODE;
    }

    public static void d(String strTag, String strContent) {
        if(SlotGorilla.DEBUG_MODE) Log.d(strTag, strContent);
    }

    public static void e(String strTag, String strContent) {
        if(SlotGorilla.DEBUG_MODE) Log.e(strTag, strContent);
    }

    public static void e(String strTag, String strContent, Exception e) {
        if(SlotGorilla.DEBUG_MODE) Log.e(strTag, strContent, e);
    }

    public static void i(String strTag, String strContent) {
        if(SlotGorilla.DEBUG_MODE) Log.i(strTag, strContent);
    }

    /**
     * Writes SlotGorilla.DEBUG_MODE directly, which Debuggable then reports.
     */
    public static void setDebuggable(boolean flag) {
        SlotGorilla.DEBUG_MODE = flag;
    }

    public static void v(String strTag, String strContent) {
        if(SlotGorilla.DEBUG_MODE) Log.v(strTag, strContent);
    }

    public static void w(String strTag, String strContent) {
        if(SlotGorilla.DEBUG_MODE) Log.w(strTag, strContent);
    }

}
