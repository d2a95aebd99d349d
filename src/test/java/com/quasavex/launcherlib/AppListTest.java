/*
 * Tests the app list, icon drawing, recent-task clean-up and voice callbacks of UnityActivity.
 * Each test installs apps and starts the launcher, then sends package broadcasts or calls the
 * activity's methods directly. It then checks the JSON from getAllPackageInfo, the AndroidCallback
 * messages or the log. Broadcasts are delivered on the main looper, so each one is followed by
 * idle() before anything is checked.
 */
package com.quasavex.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quasavex.HostTest;
import com.quasavex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 4 to 7: the app list, icons, recent tasks and the voice assistant. */
public class AppListTest extends HostTest {

    /**
     * This category is added to an app's launcher filter; apps that have it are expected to report
     * htcFlag 1.
     */
    private static final String HTC_VR_APP = "com.htc.intent.category.VRAPP";

    /** The htcFlag of each listed app, in list order. */
    private static String htcFlags(UnityActivity activity) throws Exception {
        // Returns a string such as "[0, 1]", so a whole list of flags can be compared in one
        // assertion.
        JSONArray apps = new JSONObject(activity.getAllPackageInfo()).getJSONArray("apps");
        int[] flags = new int[apps.length()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = apps.getJSONObject(i).getInt("htcFlag");
        }
        return Arrays.toString(flags);
    }

    @Test
    public void installAndRemoveUpdateTheList() throws Exception {
        installApp("com.example.a", "com.example.a.Main", "Alpha", 1L);
        installApp("com.example.vr", "com.example.vr.Main", "Vr", 0L, HTC_VR_APP);
        UnityActivity activity = startLauncher().get();
        // Alpha (install time 1) comes before Vr (install time 0) because the list is newest
        // first, so Alpha's flag 0 leads.
        assertEquals("[0, 1]", htcFlags(activity));
        // This app is installed after start-up, so it appears only once the added broadcast has
        // been handled.
        installApp("com.example.b", "com.example.b.Main", "Beta", 2L, HTC_VR_APP);

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.b")));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a")));
        shadowOf(activity.getMainLooper()).idle();

        // Each payload is the change kind, the package and the activity: 0 for an added app with
        // its launcher activity, and 1 for a removed app with an empty activity.
        assertEquals(Arrays.asList("0,com.example.b,com.example.b.Main", "1,com.example.a,"),
                messages("OnPackageChanged"));
        JSONArray apps = new JSONObject(activity.getAllPackageInfo()).getJSONArray("apps");
        assertEquals(2, apps.length());
        assertEquals("com.example.b", apps.getJSONObject(0).getString("packageName"));
        // Beta (time 2, with the VR category) now leads Vr (time 0, with the VR category), and
        // Alpha is gone, so both flags are 1.
        assertEquals("[1, 1]", htcFlags(activity));
        assertEquals("Beta", activity.getAppName("com.example.b", "com.example.b.Main"));
        // An empty activity still finds the label by package alone, while an empty package gives
        // an empty name.
        assertEquals("Beta", activity.getAppName("com.example.b", ""));
        assertEquals("", activity.getAppName("", "com.example.b.Main"));
    }

    @Test
    public void iconsDrawIntoTexturesAndMoreIconIsATwoByTwoGrid() {
        for (int i = 0; i < 4; i++) {
            installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App" + i, i);
        }
        UnityActivity activity = startLauncher().get();
        // These drawing calls have no assertions; the test only needs them, and the grid drawn
        // after a removal, to run without raising.
        activity.drawIconByTextureId(1, 3);
        activity.drawIconByPackageName(2, "com.example.app2", "com.example.app2.Main");
        activity.drawMoreIcon(3);
        // Removing one of the four apps leaves three, so the second drawMoreIcon call has fewer
        // icons than the grid has cells.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app0")));
        shadowOf(activity.getMainLooper()).idle();
        activity.drawMoreIcon(3);

        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
        Bitmap[] icons = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            icons[i] = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            icons[i].eraseColor(colors[i]);
        }
        // Two 40-pixel icons across give a width of 90, which is 10 more than the icons
        // themselves. Point (70, 20) falls in the top-right cell and (20, 70) in the bottom-left.
        // The centre (45, 45) lies between the cells and stays transparent, so it reads 0.
        Bitmap grid = Utils.addBitMap(icons[0], icons[1], icons[2], icons[3]);
        assertEquals(90, grid.getWidth());
        assertEquals(colors[1], grid.getPixel(70, 20));
        assertEquals(colors[2], grid.getPixel(20, 70));
        assertEquals(0, grid.getPixel(45, 45));
    }

    @Test
    public void removeAppTasksRunsOverRecentTasks() {
        UnityActivity activity = startLauncher().get();
        ActivityManager.RecentTaskInfo other = new ActivityManager.RecentTaskInfo();
        other.baseIntent = new Intent().setComponent(new ComponentName("com.example.a", "com.example.a.Main"));
        other.persistentId = 5;
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // This is one recent task from another package. The test checks only the count that the
        // method logs, not what happens to the task.
        shadowOf(manager).setRecentTasks(Collections.singletonList(other));

        activity.removeAppTasks();

        boolean read = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(activity.TAG)) {
            // |= keeps the flag true once any log line matches.
            read |= item.msg.equals("app tasks length = 1");
        }
        assertTrue(read);
    }

    @Test
    public void voiceRequestsAndCallbacksReachUnity() {
        // Two apps share this label, and the one installed later has a package outside
        // com.quasavex.
        installApp("com.example.fake", "com.example.fake.Main", "应用商店", 3L);
        installApp("com.quasavex.store", "com.quasavex.store.Main", "应用商店", 2L);
        installApp("com.example.chess", "com.example.chess.Board", "Chess", 1L);
        UnityActivity activity = startLauncher().get();

        activity.wakeUp();
        activity.vadEnd();
        activity.stopTTS();
        activity.stopAudio();
        activity.onStreaming("hello", true);
        activity.onError(3);
        // An empty name is expected to send nothing. "Chess Master" is expected to resolve to the
        // Chess app, and the shared label to com.quasavex.store, even though the other app with
        // that label was installed later.
        activity.onOpenApp("", "app");
        activity.onOpenApp("Chess Master", "app");
        activity.onOpenApp("应用商店", "app");

        assertEquals(1, messages("OnRecordStart").size());
        assertEquals(1, messages("OnRecordStop").size());
        assertEquals(1, messages("OnTtsStop").size());
        assertEquals(1, messages("OnAudioPlayStop").size());
        // The streaming text and its flag arrive joined by "|".
        assertEquals(Collections.singletonList("hello|true"), messages("OnStreaming"));
        assertEquals(Collections.singletonList("3"), messages("OnError"));
        assertEquals(Arrays.asList("com.example.chess|com.example.chess.Board",
                "com.quasavex.store|com.quasavex.store.Main"), messages("OnOpenApp"));
        // The voice binding made at start-up is expected to still be in place after all these
        // calls.
        assertTrue(activity.getBindVoiceStatus());
    }
}
