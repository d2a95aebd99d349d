/*
 * Switches the system key configuration by copying one of two bundled asset files over a fixed
 * path, then broadcasting that the configuration changed. The constructor registers a receiver for
 * one action, which only logs what it gets, and sets a system property flag to "1".
 * androidSetUserKey chooses the asset through EnableKey, copies it with copyFile, and then sends
 * the change broadcast. release should be called when the object is no longer used, so that the
 * receiver registered in the constructor is unregistered.
 */
package com.quasavex.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quasavex.utils.PicoLogUtils;
import com.quasavex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pico Key events manager
 */
public class PicoKeyConfigManager {

    /**
     * Accepted values for EnableKey and androidSetUserKey; any other int is handled the same way
     * as CONFIG_ENABLE_USER_KEY.
     */
    public static final int CONFIG_DISABLE_USER_KEY = 0;
    public static final int CONFIG_ENABLE_USER_KEY = 1;

    /**
     * Destination that EnableKey overwrites with the content of one of the two asset files below.
     */
    static final String KEY_CONFIG_PATH = "/data/local/tmp/SystemKeyConfig.prop";
    static final String enableUserKeyConfig = "EnableSystemKeyConfig.prop";
    static final String disableUserKeyConfig = "DisableSystemKeyConfig.prop";

    /**
     * System property key that the constructor sets to "1".
     */
    static final String localConfigEnable = "quasavex.local.config.enable";

    private Context mContext;

    /**
     * Registering here keeps the receiver active for the object's whole lifetime, so every
     * instance needs a matching release call.
     */
    public PicoKeyConfigManager(Context context) {
        this.mContext = context;
        registerReceiver();
        Utils.setSystemProperties(localConfigEnable, "1");
    }

    public void registerReceiver() {
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.keybroadcast");
        mContext.registerReceiver(keyBroadcastReceiver, receiverFilter);
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing instead of
     * unregistering the same receiver twice.
     */
    public void unRegisterReceiver() {
        if (keyBroadcastReceiver != null) {
            mContext.unregisterReceiver(keyBroadcastReceiver);
            keyBroadcastReceiver = null;
        }
    }

    /**
     * The copy comes first so that receivers of the change broadcast find the new file already in
     * place; the broadcast is sent whether or not the copy succeeded.
     */
    public void androidSetUserKey(int valueInt) {
        EnableKey(valueInt);
        sendUserKeyBroadcast();
    }

    private void sendUserKeyBroadcast() {
        Intent intent = new Intent();
        intent.setAction("android.intent.user_keyconfig_change");
        mContext.sendBroadcast(intent);
        PicoLogUtils.d("send broadcast(user_keyconfig_change ) sucess");
    }

    /**
     * Maps the int to an asset name: 0 selects the disable file, while 1 and every other value
     * select the enable file. The return value is copyFile's result.
     */
    public boolean EnableKey(int valueInt) {
        PicoLogUtils.d("Enable Key : " + valueInt);
        String value = "";
        switch (valueInt) {

        case CONFIG_DISABLE_USER_KEY:
            value = disableUserKeyConfig;
            break;

        case CONFIG_ENABLE_USER_KEY:
            value = enableUserKeyConfig;
            break;

        default:
            value = enableUserKeyConfig;
            break;
        }

        boolean result = copyFile(value, KEY_CONFIG_PATH);
        PicoLogUtils.d("EnableKey finsh ,valueInt : " + valueInt + ",result = " + result);

        return result;
    }

    /**
     * Only logs the action it receives; it does not change any state.
     */
    private BroadcastReceiver keyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PicoLogUtils.d("Receiver info is " + intent.getAction());
        }
    };

    public void release() {
        unRegisterReceiver();
    }

    /**
     * Streams the named asset to outPath in chunks of up to 1024 bytes. FileOutputStream opens
     * without append, so any existing content is replaced. The result is false if opening,
     * reading, writing or either close throws. Both streams are closed in finally, so they are
     * released even when the copy fails.
     */
    private boolean copyFile(String value, String outPath) {
        boolean result = true;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = mContext.getAssets().open(value);
            File of = new File(outPath);
            if (!of.exists()) {
                of.createNewFile();
            }
            out = new FileOutputStream(of);
            // read returns -1 at end of stream, which ends the loop. A chunk can be shorter than
            // the buffer, so only length bytes are written.
            int length = -1;
            byte[] buf = new byte[1024];

            while ((length = in.read(buf)) != -1) {
                PicoLogUtils.d("Write " + length + " bytes");
                out.write(buf, 0, length);
            }

            out.flush();
        } catch (Exception e) {
            PicoLogUtils.e(e.toString());
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }
}
