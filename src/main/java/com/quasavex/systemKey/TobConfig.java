/*
 * Front end for key configuration. Static methods switch system properties on or off, while
 * instance methods write, remove and read home and power key actions through one shared
 * PicoKeyConfigManager. init must run before isPowerKeyEnable and getValueOfHomeKey, because those
 * use the manager without creating it. The set and remove methods build it on demand from
 * productModel. Each value written to the store must pass Utils.isNumber.
 */
package com.quasavex.systemKey;

import android.content.Context;

import com.quasavex.utils.PicoLogUtils;
import com.quasavex.utils.Utils;

import static com.quasavex.systemKey.TobConstants.*;

public class TobConfig {
    private static final String TAG = "TobConfig";

    public static final String ACTION_INSTALL_LOCAL = "com.quasavex.tobconfig.install.result.local";
    public static final String ACTION_UNINSTALL_LOCAL = "com.quasavex.tobconfig.uninstall.result.local";

    public PicoKeyConfigManager mPicoKeyConfigManager = null;
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static TobConfig sInstance;
    public Context mContext;
    public String productModel;

    public void init(Context context, String model) {
        productModel = model;
        mPicoKeyConfigManager = new PicoKeyConfigManager(context, productModel);
    }

    public static TobConfig getInstance() {
        if (sInstance == null) {
            sInstance = new TobConfig();
        }
        return sInstance;
    }

    /**
     * Booleans map to the strings 1 and 0; the other static switches below follow the same
     * pattern.
     */
    public static void setMultiKeyEnable(boolean enable) {

        if (enable) {
            Utils.setSystemProperties(PROP_MULKEY, "1");
        } else {
            Utils.setSystemProperties(PROP_MULKEY, "0");
        }

    }


    public static void setSeethroughKeyEnable(boolean enable) {
        if (enable) {
            Utils.setSystemProperties(SYSPROP_OPEN_SEETHROUGH_KEY, "1");
        } else {
            Utils.setSystemProperties(SYSPROP_OPEN_SEETHROUGH_KEY, "0");
        }
    }

    public void setPowerKeyEnable(Context context, boolean enable) {
        if (enable) {
            // Enabling deletes the power entry instead of writing a value; disabling stores 0, the
            // VALUE_HOME_DO_NOTHING code.
            removeControllerHomeKey(context, ACTION_POWER_PRESS);
        } else {
            setControllerHomeKey(context, ACTION_POWER_PRESS, "0");
        }
    }

    public boolean isPowerKeyEnable(Context context) {
        String data = mPicoKeyConfigManager.getValueBySystemKey(ACTION_POWER_PRESS);
        // Enabling removes the key, so a missing value means enabled
        boolean enable = data == null || "".equals(data);
        return enable;
    }

    public void setControllerHomeKey(Context context, String action, String value) {
        // If init was never called, productModel is null, and the manager then treats it as a
        // non-NEO2 model.
        if (mPicoKeyConfigManager == null)
            mPicoKeyConfigManager = new PicoKeyConfigManager(context, productModel);
        // A non-numeric value is logged and dropped, so neither the store nor any broadcast is
        // touched.
        if (!Utils.isNumber(value)) {
            PicoLogUtils.e("setControllerHomeKey " + value + " is not Number!!");
            return;
        }
        mPicoKeyConfigManager.androidSetUserKey(action, value);
    }

    public void removeControllerHomeKey(Context context, String action) {
        if (mPicoKeyConfigManager == null)
            mPicoKeyConfigManager = new PicoKeyConfigManager(context, productModel);
        mPicoKeyConfigManager.androidRemoveUserKey(action);
    }

    public void removeAllControllerHomeKey(Context context) {
        if (mPicoKeyConfigManager == null)
            mPicoKeyConfigManager = new PicoKeyConfigManager(context, productModel);
        mPicoKeyConfigManager.androidRemoveAllUserKey();
    }

    public void setControllerHomeKey(Context context, String action, String value, String packageName, String className) {
        if (mPicoKeyConfigManager == null)
            mPicoKeyConfigManager = new PicoKeyConfigManager(context, productModel);
        // Unlike the four-argument overload, this one drops a non-numeric value without logging
        // it.
        if (!Utils.isNumber(value))
            return;
        mPicoKeyConfigManager.androidSetUserKey(action, value);
        // Only the defined-action code 1 stores a target. For a home single tap, double tap or
        // long press, the package and class go under that action's own keys; any other action gets
        // just the code. Each write sends its own broadcast, so a defined home action causes
        // three. Properties rejects null values, so packageName and className must be non-null
        // here.
        if (VALUE_HOME_DEFINED_ACTION.equals(value)) {
            switch (action) {
                case ACTION_HOME_SINGLE_TAP:
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_SINGLE_TAP_PACKAGE, packageName);
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_SINGLE_TAP_CLASS, className);
                    break;
                case ACTION_HOME_DOUBLE_TAP:
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_DOUBLE_TAP_PACKAGE, packageName);
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_DOUBLE_TAP_CLASS, className);
                    break;
                case ACTION_HOME_LONG_PRESS:
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_LONG_PRESS_PACKAGE, packageName);
                    mPicoKeyConfigManager.androidSetUserKey(ACTION_HOME_LONG_PRESS_CLASS, className);
                    break;
                default:
                    break;
            }
        }
    }

    public String getValueOfHomeKey(Context context, String action) {
        // The manager must already exist, from init or an earlier set or remove call; otherwise
        // this call fails with NullPointerException.
        return mPicoKeyConfigManager.getValueBySystemKey(action);
    }

    public static void setRecBroadcastEnableofAllKey(boolean enable) {

        if(enable) {
            Utils.setSystemProperties(PROP_KEYBC_ENABLE, "1");
        } else{
            Utils.setSystemProperties(PROP_KEYBC_ENABLE, "0");
        }

    }

}
