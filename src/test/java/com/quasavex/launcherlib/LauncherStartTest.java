package com.quasavex.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.quasavex.HostTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LauncherStartTest extends HostTest {

    @Test
    public void startLoadsAppsBindsVoiceAndReportsBattery() throws Exception {
        installApp("com.example.old", "com.example.old.Main", "Old", 1000L);
        installApp("com.example.fresh", "com.example.fresh.Main", "Fresh", 2000L);
        installApp("com.android.settings", "com.android.settings.Settings", "Settings", 3000L);

        ActivityController<UnityActivity> controller = startLauncher();
        UnityActivity activity = controller.get();

        assertTrue(activity.getBindVoiceStatus());
        Intent boot = shadowOf(app()).getNextStartedService();
        assertEquals("com.quasavex.bootservice.BootService", boot.getComponent().getClassName());

        JSONArray apps = new JSONObject(activity.getAllPackageInfo()).getJSONArray("apps");
        assertEquals(2, apps.length());
        assertEquals("com.example.fresh", apps.getJSONObject(0).getString("packageName"));
        assertEquals("Old", apps.getJSONObject(1).getString("appName"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
        activity.sendBroadcast(battery);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("15", messages("OnBatteryLevelChanged").get(0));

        controller.pause().stop().destroy();
        assertFalse(activity.getBindVoiceStatus());
    }
}
