/*
 * Tests launcher start-up and teardown, the autoplay setting read from storage, and the video-list
 * and exit broadcasts sent to the player. Storage is simulated with volumes under the cache folder
 * and a config file at CONFIG below a volume. Utils.getAutoPlayKeyFromStorage is also called
 * directly, so the order in which it checks its sources can be tested without restarting the
 * activity. Broadcasts the activity sends are read back with HostTest's lastBroadcast and count.
 */
package com.quasavex.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.quasavex.HostTest;
import com.quasavex.model.Constant;
import com.quasavex.systemKey.PropertiesUtils;
import com.quasavex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Properties;

/** Job 1, the autoplay read, and job 8 (video player). */
public class LauncherStartTest extends HostTest {

    /**
     * This is the path of the autoplay XML below a volume's root; the autoPlay attribute of its
     * Auto element holds the setting.
     */
    private static final String CONFIG = "/pre_resource/greenLauncher/launcherConfig.xml";

    @Test
    public void startLoadsAppsBindsVoiceAndReportsBattery() throws Exception {
        installApp("com.example.old", "com.example.old.Main", "Old", 1000L);
        installApp("com.example.fresh", "com.example.fresh.Main", "Fresh", 2000L);
        // Three apps are installed, but only two are expected in the list, because the
        // com.android.settings entry is left out.
        installApp("com.android.settings", "com.android.settings.Settings", "Settings", 3000L);

        ActivityController<UnityActivity> controller = startLauncher();
        UnityActivity activity = controller.get();

        assertTrue(activity.getBindVoiceStatus());
        Intent boot = shadowOf(app()).getNextStartedService();
        // Start-up is expected to start this boot service; getNextStartedService takes the
        // earliest service start recorded.
        assertEquals("com.quasavex.bootservice.BootService", boot.getComponent().getClassName());

        JSONArray apps = new JSONObject(activity.getAllPackageInfo()).getJSONArray("apps");
        assertEquals(2, apps.length());
        // Fresh (install time 2000) comes before Old (install time 1000), because the list is
        // newest first.
        assertEquals("com.example.fresh", apps.getJSONObject(0).getString("packageName"));
        assertEquals("Old", apps.getJSONObject(1).getString("appName"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
        // No EXTRA_STATUS is set here, so the status reported is expected to be "not charging".
        activity.sendBroadcast(battery);
        shadowOf(activity.getMainLooper()).idle();
        // The percentage is level divided by scale, times 100: 30 / 200 × 100 = 15.
        assertEquals("15", messages("OnBatteryLevelChanged").get(0));
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_NOT_CHARGING),
                messages("OnBatteryStatusChanged").get(0));

        // Destroy is expected to unbind the voice service and to unregister the battery receiver.
        controller.pause().stop().destroy();
        assertFalse(activity.getBindVoiceStatus());
        assertFalse(shadowOf(app()).hasReceiverForIntent(battery));
    }

    @Test
    public void autoplayConfigDisablesBackAndHomeKeys() throws Exception {
        File volume = addVolume("internal");
        writeFile(volume + CONFIG, "<config><Auto autoPlay=\"true\"/></config>");

        UnityActivity activity = startLauncher().get();
        // With autoplay on, back is expected not to finish the activity. Both home taps are
        // expected to be written as "0" in KEY_CONFIG, and see-through is expected to be turned
        // off.
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        Properties keys = new PropertiesUtils("/data/local/tmp", KEY_CONFIG).getProperties();
        assertEquals("0", keys.getProperty("action_home_single_tap"));
        assertEquals("0", keys.getProperty("action_home_double_tap"));
        assertEquals("0", Utils.getSystemProperties("pvr.config.seethrough.enable", ""));
    }

    @Test
    public void autoplayReadFollowsVolumesThenVideoFolders() throws Exception {
        addVolume("internal");
        File card = addVolume("card");
        // The config is on the second volume and written in upper case, so the read has to look
        // past the first volume and match the value regardless of case.
        writeFile(card + CONFIG, "<config><Auto autoPlay=\"TRUE\"/></config>");
        assertTrue(Utils.getAutoPlayKeyFromStorage(app()));

        // With a video in the replay folder and autoPlay set to false, the file's false is
        // expected to decide. Once the file is deleted, the result is expected to be true.
        writeFile(Constant.STORAGE_REPLAY_PATH + "/a.mp4", "video");
        writeFile(card + CONFIG, "<config><Auto autoPlay=\"false\"/></config>");
        assertFalse(Utils.getAutoPlayKeyFromStorage(app()));

        new File(card + CONFIG).delete();
        assertTrue(Utils.getAutoPlayKeyFromStorage(app()));
    }

    @Test
    public void developerTestBroadcastSendsSampleList() {
        UnityActivity activity = startLauncher().get();
        activity.sendBroadcast(new Intent("com.broadcast.developer.test"));
        shadowOf(activity.getMainLooper()).idle();

        Intent list = lastBroadcast("com.quasavex.video.list");
        // The developer broadcast carries no list; it is expected to send a fixed sample list with
        // continuePlay set to true.
        assertTrue(list.getStringExtra("data").contains("/sdcard/pre_resource/greenLauncher/video/aa.mp4"));
        assertTrue(list.getBooleanExtra("continuePlay", false));
    }

    @Test
    public void autoplayHandsContinueFolderVideosToPlayer() throws Exception {
        addVolume("internal");
        writeFile(Constant.STORAGE_CONTINUE_PATH + "/b_3D_LR.mp4", "video");
        writeFile(Constant.STORAGE_CONTINUE_PATH + "/a.mkv", "video");
        // Of these four files, the empty video and the text file are expected to be dropped,
        // leaving two.
        writeFile(Constant.STORAGE_CONTINUE_PATH + "/empty.mp4", "");
        writeFile(Constant.STORAGE_CONTINUE_PATH + "/notes.txt", "text");

        startLauncher();
        Intent list = null;
        // The list broadcast arrives without the looper being idled, so the test polls up to 100
        // times at 50 ms intervals, 5 seconds in all, and stops as soon as a list is seen.
        for (int i = 0; i < 100 && list == null; i++) {
            Thread.sleep(50);
            list = lastBroadcast("com.quasavex.video.list");
        }

        JSONArray videos = new JSONArray(list.getStringExtra("data"));
        assertEquals(2, videos.length());
        // a.mkv comes first and is named without its extension. The plain file gets videoType 0
        // and the _3D_LR file gets 1.
        assertEquals("a", videos.getJSONObject(0).getString("name"));
        assertEquals("0", videos.getJSONObject(0).getString("videoType"));
        assertEquals("1", videos.getJSONObject(1).getString("videoType"));
        assertEquals(Constant.STORAGE_CONTINUE_PATH + "/b_3D_LR.mp4", videos.getJSONObject(1).getString("path"));
        assertTrue(list.getBooleanExtra("continuePlay", false));
    }

    @Test
    public void playerFlagDecidesListAndHomeKeyExit() {
        UnityActivity activity = startLauncher().get();
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");

        // setPlayerExit(true) sends an exit broadcast at once. After that, a list call whose
        // second argument is false sends nothing, and a home key adds no further exit.
        activity.setPlayerExit(true);
        assertTrue(lastBroadcast("com.quasavex.video.exit").getBooleanExtra("exit", false));
        activity.setPlayVideoList("[1]", false, false);
        assertNull(lastBroadcast("com.quasavex.video.list"));
        activity.sendBroadcast(homeKey);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, count("com.quasavex.video.exit"));

        // Once a list has been sent with true, a later call with false still sends its list, and
        // the home key now sends an exit, which brings the count to 2.
        activity.setPlayVideoList("[2]", true, false);
        assertEquals("[2]", lastBroadcast("com.quasavex.video.list").getStringExtra("data"));
        activity.setPlayVideoList("[3]", false, false);
        assertEquals("[3]", lastBroadcast("com.quasavex.video.list").getStringExtra("data"));
        activity.sendBroadcast(homeKey);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, count("com.quasavex.video.exit"));
    }
}
