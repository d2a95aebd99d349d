/*
 * Holds what the launcher keeps for one listed activity: the package and activity names, the
 * display label, the first install time, two integer flags and the icon bitmap. Each field is set
 * and read through a plain setter and getter that does no checks. A null name or bitmap is stored
 * as given, and each flag takes any int, not only the 0 and 1 that its comment gives.
 */
package com.quasavex.model;

import android.graphics.Bitmap;

/**
 * One launcher activity of an installed app, as the launcher lists it.
 */
public class AppInfo {
    private String packageName;
    private String activityName;
    private String appName;
    private long installTime;
    // 1: system app, 0: other
    private int systemFlag;
    // 1: has the HTC VR app category, 0: not
    private int isHtcApp;
    private Bitmap icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public int getSystemFlag() {
        return systemFlag;
    }

    public void setSystemFlag(int systemFlag) {
        this.systemFlag = systemFlag;
    }

    public int getIsHtcApp() {
        return isHtcApp;
    }

    public void setIsHtcApp(int isHtcApp) {
        this.isHtcApp = isHtcApp;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * The icon is left out of the text, so logging a list prints only the names, the install time
     * and the flags.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", activityName='" + activityName + '\'' +
                ", appName='" + appName + '\'' +
                ", installTime=" + installTime +
                ", systemFlag=" + systemFlag +
                ", isHtcApp=" + isHtcApp +
                '}';
    }
}
