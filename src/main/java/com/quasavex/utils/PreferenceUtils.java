/*
 * Reads and writes boolean settings in one private shared-preferences file named by
 * Constant.SP_FILE_NAME, which each call opens again.
 */
package com.quasavex.utils;

import android.content.Context;

import com.quasavex.model.Constant;

public class PreferenceUtils {

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(Constant.SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // commit() writes at once instead of in the background, so a read straight after this call
        // sees the new value.
        context.getSharedPreferences(Constant.SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
