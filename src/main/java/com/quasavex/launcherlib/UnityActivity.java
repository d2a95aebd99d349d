/*
 * Bridges Android system state to a Unity launcher scene: receivers, voice callbacks and lifecycle
 * hooks each send a string to the Unity object "AndroidCallback". Unity calls the public methods
 * back to read the app list, draw icons into its GL textures, drive voice or hand videos to a
 * player. onCreate builds the app list, registers long-lived receivers and picks normal or
 * autoplay mode. onResume/onPause pair the time and volume receivers, and onDestroy undoes
 * onCreate. mAllAppsList is shared: package broadcasts edit it and Unity reads it, so those
 * methods synchronize on the activity.
 */
package com.quasavex.launcherlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.quasavex.initserver.jar.InitServer;
import com.quasavex.model.AppInfo;
import com.quasavex.model.Constant;
import com.quasavex.model.LocalVideo;
import com.quasavex.model.LocalVideoList;
import com.quasavex.systemKey.TobConfig;
import com.quasavex.utils.PreferenceUtils;
import com.quasavex.utils.Utils;
import com.pvr.voice.library.VoiceManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both voice listener interfaces so the VoiceManager set up in onCreate reports bind
 * status and assistant events straight to this activity.
 */
public class UnityActivity extends UnityPlayerNativeActivityPico implements VoiceManager.OnVoiceAssistantListener, VoiceManager.OnBindServiceListener {

    public final String TAG = "QuasaVexLauncherLib";
    /**
     * Static handle set in onCreate and cleared in onDestroy; the volume receiver reads the audio
     * service through it, so it is non-null only while this activity is alive.
     */
    public static Activity mUnityActivity = null;

    private VoiceManager mVoiceManager;
    private PackageManager mPackageManager;
    private ActivityManager mActivityManager;
    /**
     * Launchable activities, replaced in onCreate by Utils.getAllAppList and then edited in place
     * by refreshAppListData. Order matters: new installs go to index 0, drawIconByTextureId
     * addresses entries by position, and drawMoreIcon uses the first four.
     */
    private List<AppInfo> mAllAppsList = new ArrayList<>();
    /**
     * Mirrors the voice service connection through onServiceConnected/onServiceDisconnected; stays
     * false until the bind started in onCreate completes.
     */
    private boolean mIsBindVoiceStatus;

    /**
     * Read from storage once in onCreate; when true, back is swallowed, the home keys and
     * see-through key are turned off, and local videos are auto-played.
     */
    private boolean autoPlayMode = false;

    // scan video flag
    private boolean isScanning = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "VRLauncher---------->onCreate()");

        InitServer.init(this);

        mUnityActivity = this;
        mVoiceManager = VoiceManager.getInstance(this);
        mVoiceManager.setOnVoiceAssistantListener(this);
        mVoiceManager.setOnBindServiceListener(this);
        mVoiceManager.bindService();

        mPackageManager = getPackageManager();
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // The app list is filled before registerLauncherBroadcast, so the package receiver only
        // ever edits the loaded list, never the empty initial one.
        mAllAppsList = Utils.getAllAppList(mPackageManager);
        // Register broadcasts of system service and application
        registerLauncherBroadcast();

        // start BootService
        startAutoPlayService();

        // The mode is read only here, so a changed stored value takes effect at the next onCreate.
        autoPlayMode = Utils.getAutoPlayKeyFromStorage(mUnityActivity);
        // In either mode the home-key settings are touched only when neither config file exists
        // under /data/local/tmp; if either file is present they are left unchanged.
        if (autoPlayMode) {
            // disable single & double home
            if (!new File("/data/local/tmp/SystemKeyConfig.prop").exists()
                    && !new File("/data/local/tmp/PxrSystemKeyConfig.prop").exists()) {
                // Writes "0" for both single and double tap through setHomeKeyEnable.
                setHomeKeyEnable(false, false);
            }
            // disable PT
            TobConfig.getInstance().setSeethroughKeyEnable(false);
            // Starts the background folder scan; the result reaches the player by broadcast, not
            // through Unity.
            scanAutoPlayVideos();
        } else {
            if (!new File("/data/local/tmp/SystemKeyConfig.prop").exists()
                    && !new File("/data/local/tmp/PxrSystemKeyConfig.prop").exists()) {
                // Normal mode removes both home-key entries instead of writing "1" values for
                // them.
                removeHomeKeys(true, true);
            }
            // enable PT
            TobConfig.getInstance().setSeethroughKeyEnable(true);
        }
    }

    /**
     * Each flag selects one tap kind whose controller home-key entry TobConfig removes; this
     * passes the activity as context, while setHomeKeyEnable passes the application context.
     */
    private void removeHomeKeys(boolean singleTap, boolean doubleTap) {
        if (singleTap) {
            TobConfig.getInstance().removeControllerHomeKey(this, "action_home_single_tap");
        }
        if (doubleTap) {
            TobConfig.getInstance().removeControllerHomeKey(this, "action_home_double_tap");
        }
    }

    /**
     * Both tap kinds are always written, "1" for enabled and "0" for disabled.
     */
    private void setHomeKeyEnable(boolean singleTap, boolean doubleTap) {
        TobConfig.getInstance().setControllerHomeKey(getApplicationContext(),"action_home_single_tap", singleTap ? "1" : "0");
        TobConfig.getInstance().setControllerHomeKey(getApplicationContext(),"action_home_double_tap", doubleTap ? "1" : "0");
    }

    /**
     * Starts a service in another package by explicit class name on every onCreate; startService
     * on a service that is already running only delivers another start command.
     */
    private void startAutoPlayService() {
        Intent intent = new Intent();
        intent.setClassName("com.quasavex.bootservice", "com.quasavex.bootservice.BootService");
        startService(intent);
    }


    /**
     * Utils.launcherOpenApp runs on every resume with the current mode; the time and volume
     * receivers live only between onResume and onPause, so Unity gets clock and volume updates
     * only while the launcher is in front.
     */
    public void onResume() {
        super.onResume();
        Log.i(TAG, "VRLauncher---------->onResume()");
        Utils.launcherOpenApp(this, mPackageManager, autoPlayMode);

        registerTimeReceiver();
        registerVolumeReceiver();
    }


    @Override
    public void onBackPressed() {
        // In autoplay mode back is swallowed entirely, so the back key cannot leave the launcher.
        if (!autoPlayMode)
            super.onBackPressed();
    }

    /**
     * Unregisters exactly the two receivers onResume registered; unregistering a receiver that is
     * not registered throws IllegalArgumentException, so the two lists must stay in step.
     */
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "VRLauncher---------->onPause()");

        unregisterTimeReceiver();
        unregisterVolumeReceiver();
    }

    /**
     * Tears down what onCreate set up: unbinds voice, drops the long-lived receivers, then clears
     * the static handle the volume receiver relies on.
     */
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "VRLauncher---------->onDestroy()");
        mVoiceManager.unbindService();
        unregisterLauncherBroadcast();
        mUnityActivity = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Log.i(TAG, "VRLauncher---------->onNewIntent()--->action=" + intent.getAction());
            // A missing or empty "where" becomes "other_app", so Unity always receives a non-empty
            // string; an intent with no extras sends OnNewIntent("other_app").
            String where = intent.getStringExtra("where");
            if (TextUtils.isEmpty(where)) {
                where = "other_app";
            }
            Log.i(TAG, "VRLauncher---------->onNewIntent()--->where=" + where);
            UnityPlayer.UnitySendMessage("AndroidCallback", "OnNewIntent", where);
        }
    }


    /**
     * Keyboard
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code goes to Unity as a decimal string, e.g. "4" for KEYCODE_BACK. The return
        // value still comes from the superclass, so Unity cannot consume the key.
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnKeyDown", String.valueOf(keyCode));
        return super.onKeyDown(keyCode, event);
    }

    /**
     * register Broadcast
     */
    private void registerLauncherBroadcast() {
        // Each register call has a counterpart in unregisterLauncherBroadcast; a receiver added
        // here without one stays registered past onDestroy.
        registerWifiReceiver();
        registerBluetoothReceiver();
        registerBatteryReceiver();
        registerAppInstallReceiver();
        registerUpdateReceiver();
        registerBadgeReceiver();
        registerHtcReceiver();
        registerUserCenterReceiver();
        registerEnospcReceiver();
        registerSystemHomeKeyReceiver();
    }

    /**
     * unregister Broadcast
     */
    private void unregisterLauncherBroadcast() {
        unregisterWifiReceiver();
        unregisterBluetoothReceiver();
        unregisterBatteryReceiver();
        unregisterAppInstallReceiver();
        unregisterUpdateReceiver();
        unregisterBadgeReceiver();
        unregisterHtcReceiver();
        unregisterUserCenterReceiver();
        unregisterEnospcReceiver();
        unregisterSystemHomeKeyReceiver();
    }

    /**
     * Reacts to the close-system-dialogs broadcast only when its "reason" extra is "homekey". It
     * then checks open_player (default true) and calls setPlayerExit, which clears that flag, so a
     * second home press does nothing until a new video list is sent with exit true.
     */
    BroadcastReceiver homeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                final String reason = intent.getStringExtra("reason");
                // Comparing from the literal side means a null reason simply fails the test
                // instead of throwing.
                if ("homekey".equals(reason)) {
                    boolean isOpenPlayer = PreferenceUtils.getPrefBoolean(UnityActivity.this, "open_player", true);
                    Log.i(TAG, "alex ,receiver home key, should be set Player Exit ? " + isOpenPlayer);
                    if (isOpenPlayer) {
                        setPlayerExit(true);
                    }
                }
            }
        }
    };

    private void registerSystemHomeKeyReceiver() {
        registerReceiver(homeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    private void unregisterSystemHomeKeyReceiver() {
        if (homeKeyEventReceiver != null)
            unregisterReceiver(homeKeyEventReceiver);
    }

    /**
     * StartListen InternetState listen
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get change state of wifi network connection: connect: 1, disconnect: 0
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Connection state is reduced to "1" or "0" for Unity.
                String info = (networkInfo.isConnected()) ? "1" : "0";
                Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION：" + info);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnNetworkStateChanged", info);
            }

            // Get change status of wifi
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Defaults to WIFI_STATE_UNKNOWN when the extra is absent; the raw WifiManager
                // state int is sent as a string.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                Log.i(TAG, "WIFI_STATE_CHANGED_ACTION：" + wifiState);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnWifiStateChanged", String.valueOf(wifiState));
            }

            // Get wifi signal level
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // RSSI is read from the current connection info, not from the broadcast, and
                // bucketed into 4 levels, 0 to 3, so a strong signal arrives as "3".
                int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                Log.i(TAG, "RSSI_CHANGED_ACTION：" + level);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnRSSIChanged", String.valueOf(level));
            }
        }
    };

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mWifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        if (mWifiReceiver != null)
            unregisterReceiver(mWifiReceiver);
    }

    /**
     * StartListen time
     */
    private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ignores which action arrived and sends the current time as 24-hour "HH:mm", e.g.
            // "09:05"; TIME_TICK fires each minute, and the time, zone and locale actions refresh
            // the text when those change.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = formatter.format(new Date());
            UnityPlayer.UnitySendMessage("AndroidCallback", "OnTimeChanged", time);
        }
    };

    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mTimeReceiver, intentFilter);
    }

    private void unregisterTimeReceiver() {
        if (mTimeReceiver != null)
            unregisterReceiver(mTimeReceiver);
    }

    /**
     * StartListen BluetoothState listen
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt gives 0 when the state extra is missing; otherwise the
                // BluetoothAdapter state int is sent as a string.
                String state = String.valueOf(bundle.getInt(BluetoothAdapter.EXTRA_STATE));
                Log.i(TAG, "ACTION_STATE_CHANGED：" + state);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnBluetoothStateChanged", state);
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {

                // Connection state defaults to 0 when the extra is missing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                Log.i(TAG, "ACTION_CONNECTION_STATE_CHANGED：" + state);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnBluetoothConnectChanged", state + "");
            }


        }
    };

    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mBluetoothReceiver, intentFilter);
    }

    private void unregisterBluetoothReceiver() {
        if (mBluetoothReceiver != null)
            unregisterReceiver(mBluetoothReceiver);
    }

    /**
     * StartListen Battery listen
     */
    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Integer percentage, e.g. level 45 with scale 50 gives 45*100/50 = 90; a missing
                // level reports 0 because level defaults to 0 and scale to 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                int curLevel = level * 100 / scale;
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnBatteryLevelChanged", String.valueOf(curLevel));

                // Charging status defaults to BATTERY_STATUS_NOT_CHARGING and is sent as its int.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_NOT_CHARGING);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnBatteryStatusChanged", String.valueOf(status));
            }
        }
    };

    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // at once and Unity gets a value before the first change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatteryReceiver, intentFilter);
    }

    private void unregisterBatteryReceiver() {
        if (mBatteryReceiver != null)
            unregisterReceiver(mBatteryReceiver);
    }

    /**
     * StartListen SystemVolume: 0-100
     */
    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggered by a custom broadcast rather than by the audio system; the volume is
            // re-read from AudioManager each time.
            if (intent.getAction().equals("com.quasavex.volumestatus")) {
                AudioManager audioManager = (AudioManager) mUnityActivity.getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Maps the music stream to 0-100 with rounding, e.g. 7 of max 15 gives
                // round(7*6.667) = round(46.67) = 47.
                int progressValue = Math.round(currentVolume * (100.0f / maxVolume));
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnVolumeChanged", String.valueOf(progressValue));
            }
        }
    };

    private void registerVolumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quasavex.volumestatus");
        registerReceiver(mVolumeReceiver, intentFilter);
    }

    private void unregisterVolumeReceiver() {
        if (mVolumeReceiver != null)
            unregisterReceiver(mVolumeReceiver);
    }

    /**
     * Sends a fixed two-entry list, in the same JSON shape scanAutoPlayVideos builds, with exit
     * true, so it reaches the player whatever open_player holds; runs on the developer test
     * broadcast.
     */
    private void test() {
        String data = "[{\n" +
                "\t\"path\": \"/sdcard/pre_resource/greenLauncher/video/aa.mp4\",\n" +
                "\t\"videoType\": \"0\",\n" +
                "\t\"name\": \"\\u5439\\u68A6\\u5DE8\\u4EBAVR\\u9884\\u544A\",\n" +
                "\t\"videoSource\": 0\n" +
                "}, {\n" +
                "\t\"path\": \"/sdcard/pre_resource/greenLauncher/video/c.mp4\",\n" +
                "\t\"videoType\": \"0\",\n" +
                "\t\"name\": \"\\u7F51\\u7EDC\\u89C6\\u98911\",\n" +
                "\t\"videoSource\": 0\n" +
                "}]";
        setPlayVideoList(data, true, true);
    }

    /**
     * StartListen updateReceiver
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pico.update.action.forcedUpdate")) {
                String extra = intent.getStringExtra("newVersionInfo");
                Log.i(TAG, "System force update info : " + extra);
                // The forced-update info is forwarded only when non-empty, so Unity never gets an
                // empty payload.
                if (!TextUtils.isEmpty(extra)) {
                    UnityPlayer.UnitySendMessage("AndroidCallback", "OnForceUpdate", extra);
                }
            } else if ("com.broadcast.developer.test".equals(intent.getAction())) {
                test();
            }
        }
    };

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pico.update.action.forcedUpdate");
        intentFilter.addAction("com.broadcast.developer.test");
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver() {
        if (mUpdateReceiver != null)
            unregisterReceiver(mUpdateReceiver);
    }

    /**
     * StartListen updateBadgeReceiver
     */
    private BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quasavex.vrlauncher.action.UPDATE_BADGE")) {
                Log.i(TAG, "VRLauncher get---com.quasavex.vrlauncher.action.UPDATE_BADGE---broadcast");
                // Whether to display the expansion number, the default display
                boolean showMessage = intent.getBooleanExtra("com.quasavex.vrlauncher.intent.extra.badge.SHOW_MESSAGE", true);
                // ClassName of the desired broadcast
                String activityName = intent.getStringExtra("com.quasavex.vrlauncher.intent.extra.badge.ACTIVITY_NAME");
                // The expansion number to be displayed
                int msgNum = intent.getIntExtra("com.quasavex.vrlauncher.intent.extra.badge.MESSAGE", 0);
                // Package name of the desired broadcast
                String packageName = intent.getStringExtra("com.quasavex.vrlauncher.intent.extra.badge.PACKAGE_NAME");
                Log.i(TAG, "packageName : " + packageName + ", activityName : " + activityName);
                // A badge is forwarded only when the package name is set, that package is
                // installed and showMessage holds (default true). The payload is
                // "package/activity/count", e.g. "a.b/a.b.Main/3"; a missing activity name appears
                // as "null" in the middle field.
                if (!TextUtils.isEmpty(packageName) && Utils.isAppInstalled(UnityActivity.this, packageName) && showMessage) {
                    String action = packageName + "/" + activityName + "/" + msgNum;
                    UnityPlayer.UnitySendMessage("AndroidCallback", "UpdateBadge", action);
                }
            }
        }
    };

    private void registerBadgeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quasavex.vrlauncher.action.UPDATE_BADGE");
        registerReceiver(mBadgeReceiver, intentFilter);
    }

    private void unregisterBadgeReceiver() {
        if (mBadgeReceiver != null)
            unregisterReceiver(mBadgeReceiver);
    }

    /**
     * StartListen ErrorCodeReceiver
     */

    private BroadcastReceiver mHtcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "HtcReceiver--->action=" + intent.getAction());
            if ("com.htc.viveport.action.ERROR_CODE".equals(intent.getAction())) {
                // Bundle.getInt yields 0 when "code" is missing; a null bundle is only logged and
                // nothing reaches Unity.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int errorCode = bundle.getInt("code");
                    Log.i(TAG, "HtcReceiver--->errorCode=" + errorCode);
                    UnityPlayer.UnitySendMessage("AndroidCallback", "OnHtcErrorCode", errorCode + "");
                } else {
                    Log.e(TAG, "HtcReceiver--->Bundle is null !");
                }
            }

        }
    };

    private void registerHtcReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.htc.viveport.action.ERROR_CODE");
        registerReceiver(mHtcReceiver, intentFilter);
    }

    private void unregisterHtcReceiver() {
        if (mHtcReceiver != null)
            unregisterReceiver(mHtcReceiver);
    }

    /**
     * StartListen AppInstallReceiver
     */

    private BroadcastReceiver mAppInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // Package broadcasts carry package: URIs, and getSchemeSpecificPart yields the
                // bare package name. Adds and removes map to operations 0 and 1 of
                // refreshAppListData; a replace is only logged, so list entries stay as they were.
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.i(TAG, "安装-----install success------->" + packageName);
                refreshAppListData(packageName, 0);
            }

            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.i(TAG, "卸载-----removed success------->" + packageName);
                refreshAppListData(packageName, 1);
            }

            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.i(TAG, "替换-----replaced success------->" + packageName);
            }
        }
    };

    private void registerAppInstallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a data URI, so without the package scheme this filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(mAppInstallReceiver, intentFilter);
    }

    private void unregisterAppInstallReceiver() {
        if (mAppInstallReceiver != null)
            unregisterReceiver(mAppInstallReceiver);
    }

    /**
     * refresh app list data
     *
     * @param packageName changed package
     * @param operation   0: installed, 1: removed
     */
    private synchronized void refreshAppListData(String packageName, int operation) {
        if (operation == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> result = getPackageManager().queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER);

            Log.i(TAG, "安装：" + packageName + "可启动Activity个数：" + result.size());
            // Each launcher activity of the new package is inserted at index 0 and announced
            // separately as "0,package,activity"; with two such activities Unity gets two messages
            // and the later one ends up first in the list.
            for (ResolveInfo resolveInfo : result) {
                AppInfo appInfo = Utils.resolveInfo2AppInfo(mPackageManager, resolveInfo);
                Log.i(TAG, appInfo.toString());
                mAllAppsList.add(0, appInfo);
                String action = operation + "," + packageName + "," + appInfo.getActivityName();
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnPackageChanged", action);
            }
        } else if (operation == 1) {
            // Walks backwards so remove(i) does not shift entries not yet visited; every activity
            // of the package goes, and one "1,package," message is sent even if none matched.
            for (int i = mAllAppsList.size() - 1; i >= 0; i--) {
                AppInfo appInfo = mAllAppsList.get(i);
                if (packageName.equals(appInfo.getPackageName())) {
                    mAllAppsList.remove(i);
                }
            }
            String action = operation + "," + packageName + ",";
            Log.i(TAG, "action--->" + action);
            UnityPlayer.UnitySendMessage("AndroidCallback", "OnPackageChanged", action);
        }

    }

    /**
     * StartListen UserCenterReceiver
     */

    private BroadcastReceiver mUserCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pico.usercenter.userinfo")) {
                Log.i(TAG, "用户登录了.........");
            } else if (intent.getAction().equals("com.pico.usercenter.logout")) {
                Log.i(TAG, "用户注销了.........");
            }
        }
    };

    private void registerUserCenterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pico.usercenter.userinfo");
        intentFilter.addAction("com.pico.usercenter.logout");
        registerReceiver(mUserCenterReceiver, intentFilter);
    }

    private void unregisterUserCenterReceiver() {
        if (mUserCenterReceiver != null)
            unregisterReceiver(mUserCenterReceiver);
    }

    /**
     * StartListen EnospcReceiver
     */

    private BroadcastReceiver mEnospcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quasavex.vrlauncher.action.UPDATE_ENOSPC")) {
                String content = intent.getStringExtra("content");
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnEnospcReceiver", content);
            }
        }
    };

    private void registerEnospcReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quasavex.vrlauncher.action.UPDATE_ENOSPC");
        registerReceiver(mEnospcReceiver, intentFilter);
    }

    private void unregisterEnospcReceiver() {
        if (mEnospcReceiver != null)
            unregisterReceiver(mEnospcReceiver);
    }

    /**
     * Serializes the list in order as {"apps":[{packageName, activityName, appName, systemFlag,
     * htcFlag}, ...]}; an empty list gives {"apps":[]}, and a JSONException leaves out the apps
     * key, giving "{}".
     */
    public synchronized String getAllPackageInfo() {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < mAllAppsList.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put("packageName", mAllAppsList.get(i).getPackageName());
                jo.put("activityName", mAllAppsList.get(i).getActivityName());
                jo.put("appName", mAllAppsList.get(i).getAppName());
                jo.put("systemFlag", mAllAppsList.get(i).getSystemFlag());
                jo.put("htcFlag", mAllAppsList.get(i).getIsHtcApp());
                array.put(jo);
            }
            object.put("apps", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Uploads the icon at list index position into Unity's texture; GL calls need a current
     * context on the calling thread. position must lie in 0..size-1, and an install shifts every
     * later index by one.
     */
    public synchronized void drawIconByTextureId(int textureId, int position) {
        if (mAllAppsList != null && mAllAppsList.size() > 0) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
            // The trilinear min filter samples mipmaps, which is why glGenerateMipmap follows the
            // upload.
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, mAllAppsList.get(position).getIcon(), 0);
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
        } else {
            Log.e(TAG, "AllAppsList is null!");
        }
    }

    public synchronized void drawIconByPackageName(int textureId, String packageName, String activityName) {
        if (mAllAppsList != null && mAllAppsList.size() > 0) {
            if (TextUtils.isEmpty(packageName)) {
                Log.e(TAG, "packageName is null!");
                return;
            }
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            for (int i = 0; i < mAllAppsList.size(); i++) {
                AppInfo appInfo = mAllAppsList.get(i);
                // An empty activityName matches the first entry of the package; otherwise package
                // and activity must both match. With no match the texture is bound and configured
                // but no image is uploaded.
                if (TextUtils.isEmpty(activityName) && appInfo.getPackageName().equals(packageName)) {
                    GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, appInfo.getIcon(), 0);
                    GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
                    break;
                } else if (appInfo.getPackageName().equals(packageName) && appInfo.getActivityName().equals(activityName)) {
                    GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, appInfo.getIcon(), 0);
                    GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
                    break;
                }
            }
        } else {
            Log.e(TAG, "AllAppsList is null!");
        }
    }

    public synchronized void drawMoreIcon(int moreIconTextureId) {
        // Needs at least four entries; the icons of entries 0 to 3 are combined by Utils.addBitMap
        // into one bitmap, and with three or fewer apps only the error is logged.
        if (mAllAppsList != null && mAllAppsList.size() > 3) {
            Bitmap bitmap = Utils.addBitMap(mAllAppsList.get(0).getIcon(), mAllAppsList.get(1).getIcon(), mAllAppsList.get(2).getIcon(), mAllAppsList.get(3).getIcon());
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, moreIconTextureId);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);
        } else {
            Log.e(TAG, "AllAppsList is null!");
        }

    }

    /**
     * Same matching rule as drawIconByPackageName; returns "" when the list is empty, the package
     * name is empty, or nothing matches.
     */
    public synchronized String getAppName(String packageName, String activityName) {
        String appName = "";
        if (mAllAppsList != null && mAllAppsList.size() > 0) {
            if (TextUtils.isEmpty(packageName)) {
                Log.e(TAG, "packageName is null!");
                return appName;
            }
            for (int i = 0; i < mAllAppsList.size(); i++) {
                AppInfo appInfo = mAllAppsList.get(i);
                if (TextUtils.isEmpty(activityName) && appInfo.getPackageName().equals(packageName)) {
                    return appInfo.getAppName();
                } else if (appInfo.getPackageName().equals(packageName) && appInfo.getActivityName().equals(activityName)) {
                    return appInfo.getAppName();
                }
            }
        } else {
            Log.e(TAG, "AllAppsList is null!");
        }
        return appName;
    }

    public void removeAppTasks() {
        // Looks at up to 18 recent tasks and resolves the current home activity, whose task is
        // kept.
        List<ActivityManager.RecentTaskInfo> tasks = mActivityManager.getRecentTasks(18, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityInfo homeInfo = homeIntent.resolveActivityInfo(mPackageManager, 0);

        Log.i(TAG, "app tasks length = " + tasks.size());

        try {
            Class<?> activityManager = Class.forName("android.app.ActivityManager");
            // removeTask(int) is not part of the public ActivityManager API, so it is looked up
            // and invoked by reflection with each task's persistentId.
            Method method = activityManager.getMethod("removeTask", int.class);
            for (ActivityManager.RecentTaskInfo task : tasks) {
                Intent intent = new Intent(task.baseIntent);
                // When set, origActivity names the task's actual component instead of the base
                // intent's.
                if (task.origActivity != null) {
                    intent.setComponent(task.origActivity);
                }

                // Home is matched on both package and class name, so other activities of the home
                // package are still removed.
                if (homeInfo != null && homeInfo.packageName.equals(intent.getComponent().getPackageName()) && homeInfo.name.equals(intent.getComponent().getClassName())) {
                    continue;

                } else {
                    Log.i(TAG, "removeTask---packageName = " + intent.getComponent().getPackageName() + ", activityName = " + intent.getComponent().getClassName());
                    method.invoke(mActivityManager, task.persistentId);
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends the loop; tasks removed before it stay removed.
            e.printStackTrace();
        }
    }

    /**
     * Thin passthroughs so Unity can drive the voice session through VoiceManager.
     */
    public void wakeUp() {
        mVoiceManager.wakeUp();
    }

    public void vadEnd() {
        mVoiceManager.vadEnd();
    }

    public void stopTTS() {
        mVoiceManager.stopTTS();
    }

    public void stopAudio() {
        mVoiceManager.stopAudio();
    }

    @Override
    public void onRecordStart() {
        // The voice callbacks below each forward one event to Unity, with "" as the argument when
        // the event carries no data.
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnRecordStart", "");
    }

    @Override
    public void onRecordStop() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnRecordStop", "");
    }

    @Override
    public void onVolume(int power) {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnVolume", String.valueOf(power));
    }

    @Override
    public void onStreaming(String text, boolean isClose) {
        // Text and close flag are joined with "|", e.g. "hello|false".
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnStreaming", text + "|" + isClose);
    }

    @Override
    public void onRecognizeResult(String result) {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnRecognizeResult", result);
    }

    @Override
    public void onAudioPlayStart() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnAudioPlayStart", "");
    }

    @Override
    public void onAudioPlayStop() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnAudioPlayStop", "");
    }

    @Override
    public void onAudioPlayComplete() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnAudioPlayComplete", "");
    }

    @Override
    public void onTtsStart() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnTtsStart", "");
    }

    @Override
    public void onTtsStop() {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnTtsStop", "");
    }

    @Override
    public void onError(int error) {
        UnityPlayer.UnitySendMessage("AndroidCallback", "OnError", String.valueOf(error));
    }

    @Override
    public synchronized void onOpenApp(String appName, String category) {

        // An empty name is rejected first because every app name contains the empty string and
        // would match the first entry.
        if (TextUtils.isEmpty(appName)) {
            return;
        }

        Log.i(TAG, "onOpenApp--------->" + appName);
        for (AppInfo appInfo : mAllAppsList) {
            String currentAppName = appInfo.getAppName();
            // Substring match in either direction, so "Browser Pro" and "Browser" match each
            // other; the first hit wins and Unity gets "package|activity", and nothing is sent
            // when no app matches.
            if (appName.contains(currentAppName) || currentAppName.contains(appName)) {
                Log.i(TAG, "appName = " + currentAppName + ", s = " + appName);
                String packageName = appInfo.getPackageName();
                // For this one fixed name only the entry of com.quasavex.store is accepted, so
                // other apps whose names merely contain it are passed over.
                if (appName.equals("应用商店") && !packageName.equals("com.quasavex.store")) {
                    continue;
                }
                String activityName = appInfo.getActivityName();
                Log.i(TAG, "packageName = " + packageName + ", activityName = " + activityName);
                UnityPlayer.UnitySendMessage("AndroidCallback", "OnOpenApp", packageName + "|" + activityName);
                break;
            }
        }
    }


    @Override
    public void onServiceConnected() {
        mIsBindVoiceStatus = true;
    }

    @Override
    public void onServiceDisconnected() {
        mIsBindVoiceStatus = false;
    }

    public boolean getBindVoiceStatus() {
        return mIsBindVoiceStatus;
    }

    public void setPlayVideoList(String str, boolean exit, boolean continuePlay) {
        // Sends only if exit is true or the stored open_player flag is true (default true), then
        // stores that result. With the flag false and exit false nothing is sent and the flag
        // stays false; only exit true reopens it after setPlayerExit.
        boolean openPlayer = exit || PreferenceUtils.getPrefBoolean(this, "open_player", true);
        Log.i(TAG, "setPlayVideoList openPlayer :" + openPlayer);
        PreferenceUtils.setPrefBoolean(this, "open_player", openPlayer);
        if (openPlayer) {
            Intent intent = new Intent("com.quasavex.video.list");
            intent.putExtra("data", str);
            intent.putExtra("continuePlay", continuePlay);
            sendBroadcast(intent);
        }
    }

    public void setPlayerExit(boolean isPlayerExit) {
        // The flag is cleared before the exit broadcast, so later setPlayVideoList calls with exit
        // false are ignored until one with exit true.
        PreferenceUtils.setPrefBoolean(this, "open_player", false);
        Intent intent = new Intent("com.quasavex.video.exit");
        intent.putExtra("exit", isPlayerExit);
        sendBroadcast(intent);
    }

    /**
     * Autoplay: hands the videos of the continue folder, else of the replay folder, to the player.
     */
    private void scanAutoPlayVideos() {
        // isScanning keeps a second scan from starting while one runs; the worker clears it at the
        // end.
        if (isScanning) {
            return;
        }
        isScanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // doScan returns null only for a missing path or a non-directory, so the replay
                // folder is used only then; continuePlay tells the player which folder the list
                // came from.
                boolean continuePlay = true;
                LocalVideoList videos = doScan(Constant.STORAGE_CONTINUE_PATH);
                if (videos == null || videos.getList() == null) {
                    continuePlay = false;
                    videos = doScan(Constant.STORAGE_REPLAY_PATH);
                }
                if (videos != null && videos.getList() != null) {
                    JSONArray array = new JSONArray();
                    try {
                        for (LocalVideo video : videos.getList()) {
                            JSONObject jo = new JSONObject();
                            jo.put("path", video.getPath());
                            // videoType is sent as a string while videoSource keeps its own type,
                            // the same shape test() sends.
                            jo.put("videoType", String.valueOf(video.getVideoType()));
                            jo.put("name", video.getName());
                            jo.put("videoSource", video.getVideoSource());
                            array.put(jo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // exit is true so the list reaches the player regardless of open_player; this
                    // runs on the worker thread, not the main thread.
                    setPlayVideoList(array.toString(), true, continuePlay);
                }
                isScanning = false;
            }
        }).start();
    }

    /**
     * Every entry that LocalVideo.file2LocalVideoModel turns into a model is kept in listFiles
     * order, and the folder's own name becomes the storage label; an existing empty folder yields
     * an empty list, not null.
     */
    private LocalVideoList doScan(String path) {
        List<LocalVideo> list = new ArrayList<>();

        File fileFolder = new File(path);
        if (!fileFolder.exists() || !fileFolder.isDirectory()) {
            return null;
        }

        File[] files = fileFolder.listFiles();
        for (File file : files) {
            LocalVideo model = LocalVideo.file2LocalVideoModel(this, file);
            if (null != model) {
                list.add(model);
            }
        }

        LocalVideoList model = new LocalVideoList();
        model.setStorage(fileFolder.getName());
        model.setList(list);
        return model;
    }
}
