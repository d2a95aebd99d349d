/*
 * Keeps key-action settings in two properties-file stores and announces each change. Every set,
 * remove or clear goes to the primary store first and then the PXR-path store, and is followed by
 * a user_keyconfig_change broadcast. Reads go to one store, chosen by the isNeo2Device field. Both
 * constructors also set the local-config system property to 1 each time an instance is built.
 */
package com.quasavex.systemKey;

import android.content.Context;
import android.content.Intent;

import com.quasavex.utils.Utils;

import static com.quasavex.systemKey.TobConstants.*;

public class PicoKeyConfigManager {

    private Context mContext;

    private final PropertiesUtils systemKeyPropertyUtils;
    private final PropertiesUtils pxrSystemKeyPropertyUtils;
    private boolean isNeo2Device = false;

    static final String localConfigEnable = "quasavex.local.config.enable";

    public PicoKeyConfigManager(Context context) {
        mContext = context;
        Utils.setSystemProperties(localConfigEnable, "1");

        // Without a model, the primary store is the default SystemKeyConfig.prop file under
        // /data/local/tmp and the second store is the PXR file.
        systemKeyPropertyUtils = new PropertiesUtils(PATH_FOLDER_DATA_LOCAL_TMP, PATH_SYSTEM_KEY_CONFIG_DEFAULT);
        pxrSystemKeyPropertyUtils = new PropertiesUtils(PATH_FOLDER_DATA_LOCAL_TMP, PATH_SYSTEM_KEY_CONFIG_PXR);

    }

    public PicoKeyConfigManager(Context context, String model) {
        mContext = context;
        Utils.setSystemProperties(localConfigEnable, "1");

        String path_system_key_config;

        // This is an exact, case-sensitive match against VALUE_DEVICE_ID_PRODUCT_NEO2; a null
        // model is not equal, so it falls through to the default file.
        boolean isNeo2Device = VALUE_DEVICE_ID_PRODUCT_NEO2.equals(model);

        if (!isNeo2Device) {
            path_system_key_config = PATH_SYSTEM_KEY_CONFIG_DEFAULT;
        } else {
            path_system_key_config = PATH_SYSTEM_KEY_CONFIG_PXR;
        }

        // For the NEO2 model both stores name the same PXR file, so every write and remove hits
        // that file twice.
        systemKeyPropertyUtils = new PropertiesUtils(PATH_FOLDER_DATA_LOCAL_TMP, path_system_key_config);
        pxrSystemKeyPropertyUtils = new PropertiesUtils(PATH_FOLDER_DATA_LOCAL_TMP, PATH_SYSTEM_KEY_CONFIG_PXR);
    }

    public void androidSetUserKey(String key, String value) {
        systemKeyPropertyUtils.setValue(mContext, key, value);
        pxrSystemKeyPropertyUtils.setValue(mContext, key, value);
        // The broadcast goes out last, so both files already hold the new value when the intent is
        // sent.
        sendUserKeyBroadcast();

    }

    private void sendUserKeyBroadcast() {
        Intent intent = new Intent();
        intent.setAction("android.intent.user_keyconfig_change");
        mContext.sendBroadcast(intent);
    }


    public void androidRemoveUserKey(String key) {
        systemKeyPropertyUtils.removeValue(mContext, key);
        pxrSystemKeyPropertyUtils.removeValue(mContext, key);
        sendUserKeyBroadcast();

    }

    public void androidRemoveAllUserKey() {
        systemKeyPropertyUtils.removeAllValue(mContext);
        pxrSystemKeyPropertyUtils.removeAllValue(mContext);
        sendUserKeyBroadcast();
    }

    public String getValueBySystemKey(String key) {
        String ret;

        if (isNeo2Device) {
            ret = pxrSystemKeyPropertyUtils.getValue(mContext, key);
        } else {
            ret = systemKeyPropertyUtils.getValue(mContext, key);
        }

        return ret;
    }
}
