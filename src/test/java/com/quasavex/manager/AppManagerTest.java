/*
 * Robolectric tests that drive AppManager's launch methods and read back what they start. Each
 * call's result is taken from Robolectric's queue of started activities. started() removes one
 * intent per read, so each assertion sees only the call just before it, and an assertNull means
 * that call started nothing. The setup installs one game package and hands the manager a launcher
 * activity before any launch call. Country, installed browsers and files on disk are changed
 * inside single tests to reach the branches the manager chooses between.
 */
package com.quasavex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quasavex.HostTest;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

/** Jobs 9 to 11: opening apps and pages, install checks, video. */
public class AppManagerTest extends HostTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh manager.
     */
    private final AppManager manager = new AppManager();

    @Before
    public void start() {
        // This gives the manager a real package to find: the next test expects a launch for this
        // name and none for a package that was never installed.
        installApp("com.example.game", "com.example.game.Main", "Game", 1L);
        // The manager receives an activity before any launch call; get() on the launcher's
        // controller returns the created activity.
        manager.setUnityActivity(startLauncher().get());
        // This drops whatever was queued while the launcher started, so the first started() in a
        // test sees only intents the manager sent.
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * Returns and removes the oldest started activity intent, or null when the queue is empty.
     */
    private Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void opensAppsByPackageComponentAndAction() {
        // A package that is not installed starts nothing and does not throw.
        manager.openAppByPackageName("com.example.none");
        assertNull(started());
        manager.openAppByPackageName("com.example.game");
        Intent launch = started();
        assertEquals("com.example.game", launch.getComponent().getPackageName());
        // assertEquals on the whole flag set checks that NEW_TASK is the only flag on the launch
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());
        // An empty class name starts nothing, even though the package exists.
        manager.openAppByComponentName("com.example.game", "");
        assertNull(started());
        manager.openAppByComponentName("com.example.game", "com.example.game.Main");
        assertEquals("com.example.game.Main", started().getComponent().getClassName());
        manager.openAppByAction("com.example.OPEN");
        assertEquals("com.example.OPEN", started().getAction());
    }

    @Test
    public void browserPrefersWebViewShell() {
        // No browser package is installed yet, so the plain ACTION_VIEW intent carrying the URL as
        // its data is expected.
        manager.openBrowserByUrl("http://localhost/a");
        Intent plain = started();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals("http://localhost/a", plain.getDataString());
        // Both browser packages are installed; the next call is expected to pick the shell package
        // even though the other browser is present too.
        installApp("org.chromium.chrome", "com.google.android.apps.chrome.Main", "Chrome", 2L);
        installApp("org.chromium.webview_shell", "org.chromium.webview_shell.WebViewBrowserActivity", "Shell", 3L);
        manager.openBrowserByUrl("http://localhost/b");
        assertEquals("org.chromium.webview_shell", started().getComponent().getPackageName());
        // The X5 variant still sends ACTION_VIEW with the shell installed; only its action is
        // checked.
        manager.openBrowserByUrlByX5("http://localhost/c");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void storeGalleryAndWingPages() {
        // An empty app id starts nothing.
        manager.startStoreAppDetail("", "com.example.game");
        assertNull(started());
        manager.startStoreAppDetail("42", "com.example.game");
        // The type extra tells the store page which detail to show: 2 for an app here, 3 for a
        // movie below.
        assertEquals(2, started().getIntExtra("intent_extra_type", 0));
        manager.startStoreMovieDetail("43");
        assertEquals(3, started().getIntExtra("intent_extra_type", 0));
        manager.startStoreCategory(1, 2);
        assertEquals(2, started().getIntExtra("intent_type_category_second", 0));
        // An empty fourth argument starts nothing; with all four set, they are joined with commas
        // into one "value" extra.
        manager.startGalleryPalyer("a", "b", "u1", "");
        assertNull(started());
        manager.startGalleryPalyer("a", "b", "u1", "u2");
        assertEquals("a,b,u1,u2", started().getStringExtra("value"));
        manager.startGalleryCategory("7");
        assertEquals("category", started().getStringExtra("type"));
        manager.startGalleryTheme("8");
        assertEquals("special", started().getStringExtra("type"));

        // Worked cases: ids "5","5" give first level "4" and no second-level extra, while
        // "13","20" give first "5" and second "20".
        manager.startVRWingCategory("5", "5");
        Intent wing = started();
        assertEquals("4", wing.getStringExtra("firstHierarchy"));
        assertFalse(wing.hasExtra("secondHierarchy"));
        manager.startVRWingCategory("13", "20");
        wing = started();
        assertEquals("5", wing.getStringExtra("firstHierarchy"));
        assertEquals("20", wing.getStringExtra("secondHierarchy"));
        manager.startVRWingTheme("9");
        assertEquals("2", started().getStringExtra("firstHierarchy"));
    }

    @Test
    public void subSettingsAndReboot() {
        // "display" is not one of the keys handled, so nothing starts; "time" and "handle" map to
        // the two settings actions below.
        manager.startSubSettings("display");
        assertNull(started());
        manager.startSubSettings("time");
        assertEquals("pui.settings.action.GENERAL_SETTINGS", started().getAction());
        manager.startSubSettings("handle");
        assertEquals("pui.settings.action.CONTROLLER_SETTINGS", started().getAction());
        manager.sendBroadcastReboot();
        assertEquals(1, count("com.quasavex.systemupdate.action.reboot"));
    }

    @Test
    public void installAndEnabledChecks() {
        assertTrue(manager.isInstall("com.example.game"));
        assertFalse(manager.isInstall("com.example.none"));
        assertTrue(manager.isEnabled("com.example.game"));
        // Marking the package disabled by the user is enough to turn isEnabled false while
        // isInstall stays true.
        app().getPackageManager().setApplicationEnabledSetting("com.example.game",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertFalse(manager.isEnabled("com.example.game"));
    }

    @Test
    public void videoPlaysFileOrFallsBackByCountry() throws Exception {
        // A real file is needed because the manager checks the path on disk before choosing the
        // player.
        File movie = writeFile(app().getCacheDir() + "/movies/m.mp4", "video");
        manager.startVideo(movie.getPath(), "m1", "i1", "0", "Movie");
        Intent play = started();
        assertEquals("file://" + movie.getPath(), play.getStringExtra("uri"));
        assertEquals(1, play.getIntExtra("videoSource", -1));

        // An http URL is passed through unchanged with videoSource 0.
        manager.startVideo("http://localhost/m.mp4", "m2", "i2", "0", "Movie");
        play = started();
        assertEquals("http://localhost/m.mp4", play.getStringExtra("uri"));
        assertEquals(0, play.getIntExtra("videoSource", -1));

        // With the country setting at US, a path that does not exist opens the store detail for
        // the movie id (the second argument) instead of the player.
        Settings.Global.putString(app().getContentResolver(), "user_settings_initialized", "US");
        manager.startVideo("/missing.mp4", "m3", "i3", "0", "Movie");
        Intent store = started();
        assertEquals("quasavex.intent.action.storedetail", store.getAction());
        assertEquals("m3", store.getStringExtra("intent_extra_app_id"));

        // playVideo also asks the player to close at the end of the video.
        manager.playVideo(movie.getPath(), "m4", "i4", "1", "Movie");
        play = started();
        assertTrue(play.getBooleanExtra("isPlayEndAndClose", false));
        assertEquals(1, play.getIntExtra("videoSource", -1));
        // With an explicit source, the player still starts for a missing path and takes the source
        // 2 from the last argument.
        manager.playVideo("/missing.mp4", "m5", "i5", "1", "Movie", 2);
        assertEquals(2, started().getIntExtra("videoSource", -1));
        AppManager.playVideo(app(), movie.getPath(), "m8", "i8", "1", "Movie", 1);
        assertEquals("file://" + movie.getPath(), started().getStringExtra("uri"));
        // Both overloads start nothing on a null path; one assertNull covers both because the
        // first call's intent would still sit in the queue.
        manager.playVideo(null, "m6", "i6", "1", "Movie");
        manager.playVideo(null, "m7", "i7", "1", "Movie", 2);
        assertNull(started());
    }
}
