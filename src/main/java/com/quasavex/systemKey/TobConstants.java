/*
 * Central string and int constants shared by the key configuration code: system property names,
 * model strings, file paths, broadcast actions, key names for key actions, and their numeric
 * action codes.
 */
package com.quasavex.systemKey;

import java.io.File;

public class TobConstants {

    /**
     * Names of Android system properties; TobConfig writes PROP_MULKEY,
     * SYSPROP_OPEN_SEETHROUGH_KEY and PROP_KEYBC_ENABLE as 1 or 0. Android keeps names starting
     * with persist. across reboots.
     */
    public static final String PROP_PREBOOTMODE = "persist.pvr.prebootmode";
    public static final String PROP_OPENRECENTER = "persist.pvr.openrecenter";
    public static final String PROP_ACCEPT_SYSTEMUPDATES = "persist.accept.systemupdates";
    public static final String PROP_USB_CONFIG = "sys.usb.config";
    public static final String PROP_SCREENOFF_DELAY = "persist.psensor.screenoff.delay";
    public static final String PROP_SLEEP_DELAY = "persist.psensor.sleep.delay";
    public static final String PROP_SLEEP_BY_STATIC = "persist.pvr.sleep_by_static";
    public static final String PROP_MULKEY = "persist.pvr.mulkey.enable";
    public static final String PROP_RECENTER_STATUS = "persist.pvrcon.config.status";
    public static final String PROP_RECENTER_VISIBLE = "persist.pvrcon.config.visible";
    public static final String PROP_OTG_CHARGING_MODE = "persist.pvr.otgmode";
    public static final String PROP_2DTOVR_BUTTON_BACK = "persist.pvr.2dtovr.button_back";
    public static final String SYSPROP_OPEN_SEETHROUGH_KEY = "pvr.config.seethrough.enable";
    public static final String PROP_KEYBC_ENABLE = "persit.pxr.keybc.enable";




    /**
     * Model names are compared with equals, so a caller's model must match exactly, including case
     * and spaces. Only the NEO2 value changes which file the key manager uses.
     */
    public static final String VALUE_DEVICE_ID_PRODUCT_NEO2 = "Pico Neo 2";
    public static final String VALUE_DEVICE_ID_PRODUCT_G24K = "Pico G2 4K";
    public static final String VALUE_DEVICE_ID_PRODUCT_G2 = "Pico G2";
    public static final String VALUE_DEVICE_ID_PRODUCT_NEO = "Pico Neo";
    public static final String VALUE_DEVICE_ID_PRODUCT_GOBLIN = "Goblin";

    public static final String FODLER_BOOTANIMATION = "/bootanimation";
    public static final String PROP_PXR_SPLASH_UPDATE = "pxr.splash.update";
    public static final String FILE_NAME_POWER_ON_FRAME = "bootlogo.img";
    public static final String FILE_NAME_POWER_ON_LOGO = "bootanimation.zip";
    public static final String FILE_NAME_POWER_OFF_LOGO = "shutdownanimation.zip";
    /**
     * On Android, where File.separator is /, ANIMATION_PATH is /sdcard/bootanimation/ and
     * SHUTDOWN_ANIMATION_PATH is /sdcard/bootanimation/shutdownanimation/. BOOT_ANIMATION_PATH is
     * the same string as ANIMATION_PATH.
     */
    public static final String PATH_PARENT_LOGO_SDCARD = "/sdcard" + FODLER_BOOTANIMATION;
    public static final String ANIMATION_PATH = PATH_PARENT_LOGO_SDCARD + File.separator;
    public static final String BOOT_ANIMATION_PATH = ANIMATION_PATH;
    public static final String SHUTDOWN_ANIMATION_PATH = ANIMATION_PATH + "shutdownanimation" + "/";
    /**
     * WIFI_AUTO_CONNECT_PATH repeats the folder string instead of building on
     * WIFI_AUTO_CONNECT_FOLDER. A change to one must be copied to the other to keep the file
     * inside the folder.
     */
    public static final String WIFI_AUTO_CONNECT_FOLDER = "/sdcard/pre_resource/config/";
    public static final String WIFI_AUTO_CONNECT_PATH = "/sdcard/pre_resource/config/config.txt";
    /**
     * Both end in a slash, so a file name can be appended directly.
     */
    public static final String PART0 = "part0/";
    public static final String PART1 = "part1/";
    public static final String ACTION_TOB_FINISHED_BOOT_ANIMATION = "action.tob.finished.boot.animation";
    public static final String ACTION_TOB_FINISHED_SHUTDOWN_ANIMATION = "action.tob.finished.shutdown.animation";
    public static final int BOOT_ANIMATION = 0;
    public static final int SHUTDOWN_ANIMATION = 1;



    /**
     * Holds the same string as PicoKeyConfigManager.localConfigEnable, which its constructors set
     * to 1.
     */
    public static final String LOCAL_CONFIG_ENABLE = "quasavex.local.config.enable";
    /**
     * Keys in the key-config files. The ACTION_ keys hold one of the VALUE_HOME_ codes below, and
     * the _PACKAGE and _CLASS keys hold the target stored when a home action is set to
     * VALUE_HOME_DEFINED_ACTION.
     */
    public static final String ACTION_HOME_SINGLE_TAP = "action_home_single_tap";
    public static final String ACTION_HOME_DOUBLE_TAP = "action_home_double_tap";
    public static final String ACTION_HOME_LONG_PRESS = "action_home_long_press";
    public static final String TIME_HOME_DOUBLE_TAP = "time_home_double_tap";
    public static final String TIME_HOME_LONG_TAP = "time_home_long_press";
    public static final String ACTION_POWER_PRESS = "action_power_press";
    public static final String ACTION_POWER_LONG_PRESS = "action_power_long_press";
    public static final String ACTION_POWER_SINGLE_TAP = "action_power_single_tap";
    public static final String TIME_POWER_LONG_PRESS = "time_power_long_press";
    public static final String ACTION_HOME_SINGLE_TAP_PACKAGE = "action_home_single_tap_package";
    public static final String ACTION_HOME_SINGLE_TAP_CLASS = "action_home_single_tap_class";
    public static final String ACTION_HOME_DOUBLE_TAP_PACKAGE = "action_home_double_tap_package";
    public static final String ACTION_HOME_DOUBLE_TAP_CLASS = "action_home_double_tap_class";
    public static final String ACTION_HOME_LONG_PRESS_PACKAGE = "action_home_long_press_package";
    public static final String ACTION_HOME_LONG_PRESS_CLASS = "action_home_long_press_class";

    /**
     * Action codes are numeric strings because TobConfig drops any value that fails Utils.isNumber
     * before storing it.
     */
    public static final String VALUE_HOME_DO_NOTHING = "0";

    /**
     * Only this code makes TobConfig also store a package and class for the home action.
     */
    public static final String VALUE_HOME_DEFINED_ACTION = "1";

    public static final String VALUE_HOME_GO_HOME = "2";

    public static final String VALUE_HOME_GO_TO_SETTING = "3";

    public static final String VALUE_HOME_BACK = "4";

    public static final String VALUE_HOME_SEND_BROADCAST = "5";

    public static final String VALUE_HOME_RECENTER = "6";

    public static final String VALUE_HOME_CLEAR_MEMORY = "7";



    /**
     * Both key-config files live in this folder, and PropertiesUtils creates it before every
     * write. For example, PATH_SYSTEM_KEY_CONFIG_DEFAULT is /data/local/tmp/SystemKeyConfig.prop.
     */
    public static final String PATH_FOLDER_DATA_LOCAL_TMP = "/data/local/tmp";

    public static final String FILE_PROP_SYSTEM_KEY_CONFIG = "/SystemKeyConfig.prop";
    public static final String FILE_PROP_PXR_SYSTEM_KEY_CONFIG = "/PxrSystemKeyConfig.prop";

    public static final String PATH_SYSTEM_KEY_CONFIG_DEFAULT = PATH_FOLDER_DATA_LOCAL_TMP + FILE_PROP_SYSTEM_KEY_CONFIG;
    /**
     * PicoKeyConfigManager always writes this file as its second store, and uses it for both
     * stores with the NEO2 model.
     */
    public static final String PATH_SYSTEM_KEY_CONFIG_PXR = PATH_FOLDER_DATA_LOCAL_TMP + FILE_PROP_PXR_SYSTEM_KEY_CONFIG;


    public static final String PATH_FOLDER_APP_GLOBAL_CONFIG = "/sdcard/pre_resource";
    public static final String FILE_PROP_APP_GLOBAL_CONFIG = "/Config.prop";
    /**
     * Joins to /sdcard/pre_resource/Config.prop; the file-name constants keep a leading slash, so
     * plain concatenation gives a full path.
     */
    public static final String PATH_APP_GLOBAL_CONFIG = PATH_FOLDER_APP_GLOBAL_CONFIG + FILE_PROP_APP_GLOBAL_CONFIG;


    /**
     * Plain string keys; callers must use these exact spellings, for example onlyDeleteFlag for
     * KEY_ONLY_DELETE.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_URL = "url";
    public static final String KEY_RETURN_CODE = "returnCode";
    public static final String KEY_TOPIC_TYPE = "topicType";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_ONLY_DELETE = "onlyDeleteFlag";

}
