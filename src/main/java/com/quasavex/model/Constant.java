/*
 * Shared constants for the launcher library: the log tag, the SharedPreferences file and key
 * names, server settings, intent actions, package and activity names, system property keys and the
 * paths of the two video folders.
 */
package com.quasavex.model;

import android.os.Environment;

import java.io.File;

public class Constant {

    public static final String TAG = "QuasaVexLauncherLib";

    /* used for SharedPreferences */
    public static final String SP_FILE_NAME = "vrlauncher_sp";
    /**
     * Keys stored inside the preferences file named SP_FILE_NAME.
     */
    public static final String SP_SUN_TIP = "sunTip";
    public static final String SP_SERVER_URL = "serverUrl";

    public static final String INIT_SERVER_APPNAME = "launcher";
    public static final String INIT_SERVER_SUFFIX = "PUI";
    public static final String SERVER_URL = "http://pui.vendor.example/api/";

    public static final String WHERE = "where";
    public static final String FROM_SCENE_APP = "scene_app";
    public static final String FROM_OTHER_APP = "other_app";

    // start recenter
    public static final String RECENTER_PACKAGE_NAME = "com.quasavex.recenter";
    public static final String RECENTER_ACTIVITY_NAME = "com.quasavex.recenter.activity.UnityActivity";
    /**
     * System property key, read or written through system property calls.
     */
    public static final String SYSPROP_OPEN_RECENTER_KET = "pvr.launcher.openrecenter";

    //for htc intent
    public static final String HTC_CATEGORY = "com.htc.intent.category.VRAPP";//VIVEPORT
    public static final String HTC_STORE_PACKAGE_NAME = "com.htc.viveport.store";

    /**
     * Broadcast actions and message names used to start the launcher or the video player and to
     * signal that the player has exited.
     */
    public static final String LAUNCHER_LAUNCH_BROADCAST = "pvr.launcher.action.LAUNCH";
    public static final String MSG_OPEN_VIDEO_PLAYER = "open_player";
    public static final String ACTION_PLAY_VIDEO_LIST = "com.quasavex.video.list";
    public static final String ACTION_PLAYER_EXIT = "com.quasavex.video.exit";

    //launcher config
    public static final String POSTFIX_PATH_CONFIG = "/pre_resource/greenLauncher/launcherConfig.xml";
    // video
    public static final String STORAGE_CONTINUE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "video_continue";

    /**
     * Both storage paths are computed once, when the class loads, from the external storage
     * directory. They do not follow later changes to that directory.
     */
    public static final String STORAGE_REPLAY_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "video_replay";

}
