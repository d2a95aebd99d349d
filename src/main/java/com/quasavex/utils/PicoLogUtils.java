/*
 * Sends debug and error messages to the Android log, both under the single tag Constant.TAG.
 */
package com.quasavex.utils;

import android.util.Log;

import com.quasavex.model.Constant;

public class PicoLogUtils {

    public static void d(String msg) {
        Log.d(Constant.TAG, msg);
    }

    public static void e(String msg) {
        Log.e(Constant.TAG, msg);
    }
}
