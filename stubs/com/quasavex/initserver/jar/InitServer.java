package com.quasavex.initserver.jar;

import android.content.Context;

/**
 * Stand-in for the vendor's init server client. The URL for an app name and suffix comes from the
 * Java system property "initserver.APPNAME.SUFFIX" on this machine; with none set it gives "".
 */
public class InitServer {

    public static void init(Context context) {
    }

    public static String GetUrlWithSuffix(String appName, String suffix) {
        return System.getProperty("initserver." + appName + "." + suffix, "");
    }
}
