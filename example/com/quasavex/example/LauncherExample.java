package com.quasavex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.quasavex.HostTest;
import com.quasavex.launcherlib.UnityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: a headset with three apps starts the launcher, the battery changes, and Unity
 * asks for the app list. Prints what the plug-in sent to AndroidCallback, then the list.
 */
public class LauncherExample extends HostTest {

    @Test
    public void run() {
        // Install times are out of name order so the printed list shows the launcher's own
        // ordering, which the start test expects to be newest first.
        installApp("com.example.browser", "com.example.browser.Main", "Browser", 1000L);
        installApp("com.example.cinema", "com.example.cinema.Player", "Cinema", 3000L);
        installApp("com.example.chess", "com.example.chess.Board", "Chess", 2000L);

        UnityActivity launcher = startLauncher().get();

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        launcher.sendBroadcast(battery);
        // Broadcasts are delivered on the main looper, so it must idle before the logs are read or
        // the receiver has not run yet.
        shadowOf(launcher.getMainLooper()).idle();

        // The plug-in's messages to AndroidCallback are logged under this tag, the same one
        // HostTest.messages reads.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println(item.msg);
        }
        System.out.println("getAllPackageInfo: " + launcher.getAllPackageInfo());
    }
}
