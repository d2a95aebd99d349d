/*
 * Utility methods for a launcher. They read and write Android system properties through
 * reflection, and list storage volumes. They turn launcher activities into AppInfo entries, sorted
 * with the newest install first. At startup they open either the app named in config.txt or the
 * recenter app, then set the property pvr.launcher.openrecenter to "1" as a guard, so later calls
 * to launcherOpenApp return early. A separate path decides whether to autoplay, using an XML file
 * on the first or second storage volume and falling back to two playback directories.
 */
package com.quasavex.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.quasavex.model.AppInfo;
import com.quasavex.model.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {

    /**
     * Reaches the hidden android.os.SystemProperties class by reflection and calls its static get,
     * so the receiver passed to invoke is ignored. The default comes back when the stored value is
     * empty and when any reflection step or the call itself throws.
     */
    public static String getSystemProperties(String property, String defaultvalue) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(clazz, property, defaultvalue);
            Log.i("QuasaVexLauncherLib", "getSystemProperties--->key=" + property + " value=" + value);
            if (TextUtils.isEmpty(value)) {
                return defaultvalue;
            } else {
                return value;
            }
        } catch (Exception e) {
            return defaultvalue;
        }
    }

    /**
     * Integer variant through SystemProperties.getInt, which parses the stored value itself; the
     * boxed Integer result is unboxed by the cast, and any exception yields the default.
     */
    public static int getSystemProperties(String property, int defaultvalue) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("getInt", String.class, int.class);
            return (int) get.invoke(clazz, property, defaultvalue);
        } catch (Exception e) {
            return defaultvalue;
        }
    }

    /**
     * Any exception, including one thrown by set and wrapped by invoke, is only printed, so
     * callers cannot tell whether the property was written.
     */
    public static void setSystemProperties(String key, String value) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method set = clazz.getMethod("set", String.class, String.class);
            set.invoke(clazz, key, value);
            Log.i("QuasaVexLauncherLib", "setSystemProperties--->key=" + key + " value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the calling app's own package; "1.0" is returned only when that lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        try {
            // 获取packagemanager的实例
            PackageManager pm = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public static String getCountryCode(Context context) {

        // Returns whatever string is stored under this Settings.Global key, falling back to "CN"
        // when it is null or empty.
        String code = Settings.Global.getString(context.getContentResolver(),
                "user_settings_initialized");
        if (TextUtils.isEmpty(code)) {
            return "CN";
        }
        return code;
    }

    /**
     * 获取SD卡路径
     */
    public static String[] getSdcardPaths(Context context) {
        // Stays null when context is null or reflection fails, so every caller must null-check.
        // getDeclaredMethod only finds getVolumePaths if the runtime StorageManager class declares
        // it itself.
        String[] paths = null;
        if (context != null) {
            StorageManager stManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                Method mtdGetVolumePath = stManager.getClass().getDeclaredMethod("getVolumePaths");
                paths = (String[]) mtdGetVolumePath.invoke(stManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    public static String getExternalSdPath(Context context) {

        String[] paths = getSdcardPaths(context);
        // Index 0 is taken as the primary volume and index 1 as the card, so one volume or a null
        // array gives null.
        if (paths == null || paths.length < 2) {
            return null;
        } else {
            return paths[1];
        }
    }

    public static boolean isCardMountable(String path) {

        // A null or empty path counts as not mountable without querying Environment.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String state = Environment.getExternalStorageState(new File(path));
        // Read-only mounts count as mountable too; every other state (removed, unmounted, checking
        // and so on) gives false.
        boolean bRet = TextUtils.equals(Environment.MEDIA_MOUNTED, state)
                || TextUtils.equals(Environment.MEDIA_MOUNTED_READ_ONLY, state);
        return bRet;
    }

    public static Bitmap drawable2Bitmap(Drawable d) {

        // The drawable must report a positive intrinsic width and height, because createBitmap
        // rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws with an 8 px inset on every side, leaving a transparent border: a 96x96 drawable
        // is scaled into the 80x80 box from 8 to 88.
        d.setBounds(8, 8, canvas.getWidth() - 8, canvas.getHeight() - 8);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * 用文件流读文件，返回最后一行
     */
    private static String readConfig() {
        // A missing file, a read error and an empty file all yield "". The result is the last line
        // read, so a file ending in a blank line ("pkg\n\n") also yields "".
        String lineTxt = "";
        String config_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/config.txt";
        Log.i("QuasaVexLauncherLib", config_path);
        File file = new File(config_path);
        if (!file.exists()) {
            Log.e("QuasaVexLauncherLib", "readConfig--->文件不存在");
            return lineTxt;
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
            br = new BufferedReader(isr);

            String str = "";
            Log.i("QuasaVexLauncherLib", "readConfig--->开始读");
            // Each line overwrites the previous one; for lines "a" then "b/c" the result is "b/c".
            while ((str = br.readLine()) != null) {
                Log.i("QuasaVexLauncherLib", str);
                lineTxt = str;
            }
            Log.i("QuasaVexLauncherLib", "readConfig--->结束读");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lineTxt;
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the given component. FLAG_ACTIVITY_NEW_TASK is
     * required because the context may not be an Activity. Nothing is started when either name is
     * empty, and an unresolvable component is not checked for here.
     */
    private static void openAppByComponentName(Context context, String packageName, String activityName) {
        Log.i("QuasaVexLauncherLib", "openAppByComponentName-------->" + packageName + "-" + activityName);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(packageName, activityName);
            in.setComponent(componentName);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

    /**
     * Uses the package's default launch intent; a package with no launchable activity makes this a
     * silent no-op.
     */
    private static void openAppByPackageName(Context context, String packageName) {
        Log.i("QuasaVexLauncherLib", "openAppByPackageName-------->" + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            final PackageManager pm = context.getPackageManager();
            Intent it = pm.getLaunchIntentForPackage(packageName);
            if (null != it) {
                context.startActivity(it);
            }
        }

    }

    public static boolean isAppInstalled(Context context, String packageName) {
        Log.i("QuasaVexLauncherLib", "isAppInstalled-------->" + packageName);
        PackageInfo packageInfo = null;
        try {
            // Any package the PackageManager can resolve counts as installed;
            // NameNotFoundException is the only failure turned into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean isContainsHtcCategory(ResolveInfo resolveInfo) {
        // The filter is populated only when the query used GET_RESOLVED_FILTER, as
        // getLauncherActivitys does; without it the result is always false.
        IntentFilter intentFilter = resolveInfo.filter;
        if (intentFilter == null) {
            return false;
        }
        Iterator iterator = intentFilter.categoriesIterator();
        boolean isContainsHtcCategory = false;
        // The loop keeps scanning after a match; the result is true if any category equals the VR
        // app category string.
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if ("com.htc.intent.category.VRAPP".equals(obj)) {
                isContainsHtcCategory = true;
            }
        }
        return isContainsHtcCategory;
    }

    public static AppInfo resolveInfo2AppInfo(PackageManager packageManager, ResolveInfo resolveInfo) {
        // Package, activity and label are always set. Install time, system flag, VR flag and icon
        // are set only when the package lookup succeeds, and otherwise keep AppInfo's defaults.
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(resolveInfo.activityInfo.packageName);
        appInfo.setActivityName(resolveInfo.activityInfo.name);
        appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
        //获取安装时间
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
            appInfo.setInstallTime(packageInfo.firstInstallTime);
            //系统app 1，非系统app 0
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                appInfo.setSystemFlag(0);
            } else {
                appInfo.setSystemFlag(1);
            }
            appInfo.setIsHtcApp(isContainsHtcCategory(resolveInfo) ? 1 : 0);
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            // getActivityIcon can also throw NameNotFoundException, which is caught below and
            // leaves the icon unset.
            appInfo.setIcon(Utils.drawable2Bitmap(packageManager.getActivityIcon(componentName)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static List<ResolveInfo> getLauncherActivitys(PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the VR category check in
        // resolveInfo2AppInfo reads.
        List<ResolveInfo> launcherResolveInfos = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        return launcherResolveInfos;
    }

    public static List<ResolveInfo> getPUILauncherActivitys(PackageManager packageManager) {

        List<ResolveInfo> puiLauncherResolveInfos = new ArrayList<>();
        List<ResolveInfo> launcherResolveInfos = getLauncherActivitys(packageManager);
        // Drops seven hard-coded package names by exact string match and keeps every other entry
        // in query order.
        for (ResolveInfo resolveInfo : launcherResolveInfos) {
            if (!resolveInfo.activityInfo.packageName.equals("com.android.inputmethod.latin")
                    && !resolveInfo.activityInfo.packageName.equals("com.qualcomm.vr.callibrationtool")
                    && !resolveInfo.activityInfo.packageName.equals("com.qualcomm.qti.modemtestmode")
                    && !resolveInfo.activityInfo.packageName.equals("com.google.android.inputmethod.pinyin")
                    && !resolveInfo.activityInfo.packageName.equals("com.google.android.inputmethod.japanese")
                    && !resolveInfo.activityInfo.packageName.equals("com.android.gallery3d")
                    && !resolveInfo.activityInfo.packageName.equals("com.android.settings")) {
                puiLauncherResolveInfos.add(resolveInfo);
            }
        }
        return puiLauncherResolveInfos;
    }

    public static List<AppInfo> getAllAppList(PackageManager packageManager) {
        List<AppInfo> allAppsList = new ArrayList<>();
        AppInfo appInfo;
        List<ResolveInfo> list = getPUILauncherActivitys(packageManager);
        for (ResolveInfo resolveInfo : list) {
            // Each entry renders an icon bitmap, so building the list costs time and memory in
            // proportion to the number of launchable activities.
            appInfo = resolveInfo2AppInfo(packageManager, resolveInfo);
            allAppsList.add(appInfo);
        }
        // 按照installTime降序排列
        Collections.sort(allAppsList, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o, AppInfo t1) {
                Long firstTime = o.getInstallTime();
                Long secondTime = t1.getInstallTime();
                // Compares the second time to the first to get descending order, e.g. installs at
                // 100 and 200 sort as 200 then 100. Collections.sort is stable, so equal times
                // keep the query order.
                return secondTime.compareTo(firstTime);
            }
        });

        for (AppInfo appInfo1 : allAppsList) {
            Log.i("QuasaVexLauncherLib", appInfo1.toString());
        }
        return allAppsList;
    }

    private static void openRecenterApp(Context context) {

        // Opens the recenter app when the visible property is "0" (also the default), or when it
        // is not "0" but the status property is "1"; visible "1" with status "0" opens nothing.
        if (Utils.getSystemProperties("persist.pvrcon.config.visible", "0").equals("0")) {
            Log.i("QuasaVexLauncherLib", "persist.pvrcon.config.visible = 0");
            if (isAppInstalled(context, "com.quasavex.recenter")) {
                openAppByComponentName(context, "com.quasavex.recenter", "com.quasavex.recenter.activity.UnityActivity");
                // Marks the guard so launcherOpenApp returns early from now on and the recenter
                // app is not started again.
                setSystemProperties("pvr.launcher.openrecenter", "1");
            } else {
                Log.i("QuasaVexLauncherLib", "com.quasavex.recenter is not installed!");
            }
        } else {
            Log.i("QuasaVexLauncherLib", "persist.pvrcon.config.visible = 1");
            if (Utils.getSystemProperties("persist.pvrcon.config.status", "0").equals("1")) {
                Log.i("QuasaVexLauncherLib", "persist.pvrcon.config.status = 1");
                if (isAppInstalled(context, "com.quasavex.recenter")) {
                    openAppByComponentName(context, "com.quasavex.recenter", "com.quasavex.recenter.activity.UnityActivity");
                    setSystemProperties("pvr.launcher.openrecenter", "1");
                } else {
                    Log.i("QuasaVexLauncherLib", "com.quasavex.recenter is not installed!");
                }
            } else {
                Log.i("QuasaVexLauncherLib", "persist.pvrcon.config.status = 0");
            }
        }
    }

    /**
     * 桌面开启应用
     * 1、config.txt有数据，判断配置的应用是否安装，安装了则启动该应用，且后续不开启重定心
     * 2、config.txt无数据，且非自动播放模式，则启动重定心
     * 为避免Launcher重启后重复启动重定心，采用系统变量[pvr.launcher.openrecenter]记录重定心启动状态
     */
    public static void launcherOpenApp(Context context, PackageManager packageManager, boolean autoPlayMode) {

        // 获取第三方启动器启动重定心标志
        String openFlag = Utils.getSystemProperties("pvr.launcher.openrecenter", "0");
        // Checking the guard first means neither the configured app nor the recenter app is
        // started again while the property stays "1".
        if ("1".equals(openFlag)) { // 已经开启过重定心了
            return;
        }
        //读config.txt文件
        String tobAppConfig = readConfig();
        Log.i("QuasaVexLauncherLib", "tobAppConfig is " + tobAppConfig);
        // An empty result covers a missing file, a read failure and a blank last line; in every
        // case the recenter app is tried, and only when not in autoplay mode.
        if (TextUtils.isEmpty(tobAppConfig)) {
            Log.i("QuasaVexLauncherLib", "Launcher open recenter app");
            if (!autoPlayMode) {
                openRecenterApp(context);
            }
        } else {
            Log.i("QuasaVexLauncherLib", "Launcher open tob app");
            final String[] strings;
            String packageName = "";
            String activityName = "";
            // Config format is "package/activity"; only the first two pieces of the split are
            // used. A value that ends in "/" splits into one piece and opens by package name.
            if (tobAppConfig.contains("/")) {
                strings = tobAppConfig.split("/");
                packageName = strings[0];
                activityName = strings.length > 1 ? strings[1] : "";
            } else {
                packageName = tobAppConfig;
            }
            Log.i("QuasaVexLauncherLib", "tobApp--->packageName=" + packageName + "," + "activityName=" + activityName);
            // Examples: "com.a/com.a.Main" opens that component, "com.a" opens by package, and
            // "/com.a.Main" gives an empty package name, so nothing is launched and the guard is
            // not set.
            if ((!TextUtils.isEmpty(packageName)) && isAppInstalled(context, packageName)) {
                if (!TextUtils.isEmpty(activityName)) {
                    Intent intent = new Intent();
                    intent.setClassName(packageName, activityName);
                    // Resolving the explicit intent first keeps openAppByComponentName from being
                    // handed a component that doesn't exist; a mismatch only logs an error and
                    // starts nothing.
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        Log.e("QuasaVexLauncherLib", "包名和类名不匹配");
                    } else {
                        openAppByComponentName(context, packageName, activityName);
                    }
                } else {
                    openAppByPackageName(context, packageName);
                }
                // Set whenever the package is installed, even if the activity did not resolve or
                // no launch intent existed. An uninstalled package leaves the guard unset and also
                // skips the recenter app.
                setSystemProperties("pvr.launcher.openrecenter", "1");
            }
        }
    }

    /**
     * 拼Bitmap
     */
    public static Bitmap addBitMap(Bitmap first, Bitmap second, Bitmap third, Bitmap fourth) {
        // A 90x90 ARGB_4444 canvas (4 bits per channel, half the memory of ARGB_8888) holds a 2x2
        // grid. Each source is center-cropped to 40x40 and drawn at x and y of 0 or 50, leaving a
        // 10 px gap between tiles and no outer margin.
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(ThumbnailUtils.extractThumbnail(first, 40, 40), 0, 0, null);
        canvas.drawBitmap(ThumbnailUtils.extractThumbnail(second, 40, 40), 50, 0, null);
        canvas.drawBitmap(ThumbnailUtils.extractThumbnail(third, 40, 40), 0, 50, null);
        canvas.drawBitmap(ThumbnailUtils.extractThumbnail(fourth, 40, 40), 50, 50, null);
        return bitmap;
    }

    /**
     * 从存储空间中判断是否需要自动播放视频
     */
    public static boolean getAutoPlayKeyFromStorage(Context context) {
        //获取所有存储空间路径数组
        String[] arrays = Utils.getSdcardPaths(context);
        //已安装SD卡 arrays.length=2，未安装SD卡 arrays.length=1
        //如果存储空间路径数组不存在
        if (arrays == null) {
            // No volume list, because reflection failed or context was null, means no autoplay.
            return false;
        }
        //如果存储空间路径数组存在，但是存储空间数组长度小于1
        if (arrays.length < 1) {

            return false;
        }

        //如果存储空间数组长度等于1，说明没有SD卡，则直接读取内存地址下面的文件
        String path = arrays[0] + "/pre_resource/greenLauncher/launcherConfig.xml";

        // Stays "" when only one volume exists, which skips the second-volume lookup below.
        String sdcard_path = "";

        //如果存储空间数组长度等于2，说明有两个存储空间，需要把SD卡路径也添加到后面用于备用
        if (arrays.length > 1) {
            //sdcard_path是SD卡路径
            sdcard_path = arrays[1] + "/pre_resource/greenLauncher/launcherConfig.xml";
        }

        // The first XML file found decides the result, even when it says false: the second
        // volume's file is read only when the primary one is absent, and the directory check only
        // when both are.
        try {
            // 先看内存下有没有存储
            if (FileUtils.isFileExist(path)) {
                // parseXML closes the stream opened here.
                return parseXML(new FileInputStream(path));
            } else if (!"".equals(sdcard_path) && FileUtils.isFileExist(sdcard_path)) {
                //后看SD卡下有没有存储
                return parseXML(new FileInputStream(sdcard_path));
            } else {//如果内存或者SD卡下都不存在xml文件，则判断续播或重播目录是否存在且不为空
                // Without any XML file, autoplay is on when the continue directory or the replay
                // directory exists and is non-empty.
                boolean continueStorageExist = FileUtils.isStorageExistAndNotEmpty(Constant.STORAGE_CONTINUE_PATH);
                boolean rePlayStorageExist = FileUtils.isStorageExistAndNotEmpty(Constant.STORAGE_REPLAY_PATH);

                if (continueStorageExist || rePlayStorageExist) {
                    PicoLogUtils.d("casey------autoPlay:true");
                    return true;
                } else {
                    return false;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Also covers a file removed between the existence check and the open.
            return false;
        }
    }

    /**
     * 文件存在，则去解析文件是否需要自动播放
     */
    public static boolean parseXML(InputStream inStream) {
        // Stays false unless an Auto start tag carries autoPlay equal to "true" in any letter
        // case.
        boolean autoPlay = false;
        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser pullParser = Xml.newPullParser();
        //设置输入流 并指明编码方式
        try {
            pullParser.setInput(inStream, "UTF-8");
            //产生第一个事件
            int event = pullParser.getEventType();
            Log.d("QuasaVexLauncherLib", "jordan init event :" + event);
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        autoPlay = false;
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        inStream.close();
                        break;
                    case XmlPullParser.START_TAG:
                        Log.d("QuasaVexLauncherLib", "jordan START_TAG :" + pullParser.getName());
                        // Once set to true, a later Auto tag with false does not reset it; only
                        // START_DOCUMENT assigns false.
                        if ("Auto".equals(pullParser.getName())) {
                            //第一个参数为名称空间 第二个为属性名称
                            String auto = pullParser.getAttributeValue(null, "autoPlay");
                            if ("true".equalsIgnoreCase(auto)) {
                                autoPlay = true;
                            }
                            Log.d("QuasaVexLauncherLib", "jordan  autoPlay:" + auto + "autoPlay: " + autoPlay);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Log.w("QuasaVexLauncherLib", "jordan END_TAG :" + pullParser.getName());
                        // Returns as soon as the closing config tag is seen, ignoring anything
                        // after it. For example, <config><Auto autoPlay="TRUE"/></config> returns
                        // true, and the finally block still closes the stream.
                        if ("config".equals(pullParser.getName())) {
                            return autoPlay;
                        }
                        break;

                }
                event = pullParser.next();
                Log.w("QuasaVexLauncherLib", "jordan event :" + event);
            }
        } catch (XmlPullParserException e) {
            // Malformed XML returns whatever was found before the error, so an Auto tag parsed
            // earlier still counts.
            e.printStackTrace();
            return autoPlay;
        } catch (IOException e) {
            e.printStackTrace();
            return autoPlay;
        } finally {
            try {
                // Runs on every exit path, including the early return, so the caller never closes
                // the stream it passed in.
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return autoPlay;
    }

    /**
     * 创建文件夹
     */
    public static boolean createFolder(String filePath) {
        File folder = new File(filePath);
        // The path is checked only for existence, so any existing entry at that path returns true
        // without calling mkdirs.
        if (folder.exists()) {
            return true;
        }
        // mkdirs also creates missing parent directories and returns false when creation fails.
        return folder.mkdirs();
    }

    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        // Anchored match of one or more digits: "007" is true, while "", "-1" and "1.5" are false.
        // There is no length limit, so digit strings too large for an int or long still match.
        Pattern pattern = Pattern.compile("^\\d+?$");
        return pattern.matcher(str).matches();
    }
}
