/*
 * Robolectric tests for OtherManager's status readers, stored values, user-centre lookup, launch
 * broadcast and version-manager start. Each test first sets the platform state through Robolectric
 * shadows, settings or system properties, then checks what the manager reports. The server URL
 * comes from the InitServer class under stubs, which reads the Java system property
 * "initserver.launcher.PUI". An @After hook clears that property so one test's URL does not reach
 * later ones. The user-centre test registers a content provider whose cursor holds two rows, and
 * the manager is expected to report the last one.
 */
package com.quasavex.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;

import com.quasavex.HostTest;
import com.quasavex.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Jobs 12 to 15: status, stored values, user centre, launch and version manager. */
public class OtherManagerTest extends HostTest {

    /**
     * JUnit makes a new test instance per method, so the manager is fresh in each test.
     */
    private final OtherManager manager = new OtherManager();

    @Before
    public void start() {
        manager.setUnityActivity(startLauncher().get());
    }

    /**
     * The property is global to the JVM, so a value set in one test would otherwise reach every
     * later test.
     */
    @After
    public void clearServerUrl() {
        System.clearProperty("initserver.launcher.PUI");
    }

    @Test
    public void statusValues() {
        // The clock is expected as two-digit hours and minutes, as in "09:05".
        assertTrue(manager.getCurrentTime().matches("\\d\\d:\\d\\d"));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // At the stream's maximum volume the manager reports 100, so it scales to a percentage
        // rather than returning the raw index.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        assertEquals(100, manager.getVolume());
        // With the global setting unset the country is "CN"; once the setting holds "US", that
        // value is returned.
        assertEquals("CN", manager.getCountryCode());
        Settings.Global.putString(app().getContentResolver(), "user_settings_initialized", "US");
        assertEquals("US", manager.getCountryCode());
        assertEquals("1.0.0", manager.getVersionName());
        assertEquals(1, manager.getVersionCode());
        BatteryManager battery = (BatteryManager) app().getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        assertEquals(64, manager.getBattery());
        // The system-update flag is read from a global int setting, and the app-update flag from a
        // system property written through Utils.
        Settings.Global.putInt(app().getContentResolver(), "pvr_update", 1);
        assertEquals(1, manager.hasSystemUpdate());
        Utils.setSystemProperties("pvr.update.app", "2");
        assertEquals(2, manager.hasAppUpdate());
        assertEquals("2", manager.getSystemProperties("pvr.update.app", "0"));
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getNetStatus gives false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(manager.getNetStatus());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, manager.getWifiConnectionState());
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, manager.getWifiSwitchState());

        // With no storage volumes added, there is no card path and no card.
        assertNull(manager.getExternalSdcardPath());
        assertFalse(manager.hasExternalSdcard());
        addVolume("internal");
        // Of the two volumes added, the second one's path is expected as the card path.
        File card = addVolume("card");
        assertEquals(card.getPath(), manager.getExternalSdcardPath());
        // The path alone does not make hasExternalSdcard true; it turns true once the card's state
        // is set, and a read-only mount is enough.
        assertFalse(manager.hasExternalSdcard());
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(manager.hasExternalSdcard());
    }

    @Test
    public void baseUrlKeepsTheServersUrl() {
        // The InitServer class under stubs gives "" while the property is unset, so this URL is
        // the manager's own default.
        assertEquals("http://launcher-api.example/api/", manager.getBaseUrl());
        System.setProperty("initserver.launcher.PUI", "http://localhost:8080/api/");
        assertEquals("http://localhost:8080/api/", manager.getBaseUrl());
        // After the property is cleared, the URL read earlier is still returned, so the manager
        // keeps the first non-empty server URL.
        System.clearProperty("initserver.launcher.PUI");
        assertEquals("http://localhost:8080/api/", manager.getBaseUrl());

        // A key never stored returns the given default; putIntDataToSp reports true on success.
        assertEquals(-1, manager.getIntDataFromSp("level", -1));
        assertTrue(manager.putIntDataToSp("level", 4));
        assertEquals(4, manager.getIntDataFromSp("level", -1));
    }

    @Test
    public void userCentreGivesTheLastRow() throws Exception {
        // With no provider registered under the user-centre authority, the manager gives an empty
        // string and an empty array rather than null.
        assertEquals("", manager.getUserInfo());
        assertEquals(0, manager.getUserAvatar().length);

        // Two rows, so the test can tell that the manager reads through to the last one.
        final MatrixCursor rows = new MatrixCursor(new String[]{"username", "avatar", "avatarByte"});
        rows.addRow(new Object[]{"first", "a1.png", "AAAA"});
        rows.addRow(new Object[]{"last", "a2.png", "AQID"});
        // Robolectric sends queries for this authority to the provider below.
        ShadowContentResolver.registerProviderInternal("com.quasavex.vrusercenter.userinfo", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                // Rewinds the shared cursor so the second query (for the avatar) reads from the
                // start instead of after the last row.
                rows.moveToPosition(-1);
                return rows;
            }

            // The remaining provider methods are required by ContentProvider and unused here.
            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String s, String[] a) {
                return 0;
            }
        });

        // The last row wins: its username and avatar come back under the keys user_name and
        // user_avatar.
        JSONObject user = new JSONObject(manager.getUserInfo());
        assertEquals("last", user.getString("user_name"));
        assertEquals("a2.png", user.getString("user_avatar"));
        // The avatar bytes come from the last row's avatarByte text, which is expected to decode
        // to these three bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, manager.getUserAvatar());
    }

    @Test
    public void launchBroadcastAndVersionManagerOnce() {
        manager.sendLaunchBroadcast();
        assertEquals(1, count("pvr.launcher.action.LAUNCH"));

        // Drops any services queued so far, so only starts from openVersionManager are counted.
        shadowOf(app()).clearStartedServices();
        // With the app-update flag at "1" but the version package not installed, no service
        // starts.
        Utils.setSystemProperties("pvr.update.app", "1");
        manager.openVersionManager();
        assertNull(shadowOf(app()).getNextStartedService());
        // Installed but with the flag at "0", still nothing starts.
        installApp("com.pvr.version", "com.pvr.version.Main", "Version", 1L);
        Utils.setSystemProperties("pvr.update.app", "0");
        manager.openVersionManager();
        assertNull(shadowOf(app()).getNextStartedService());
        Utils.setSystemProperties("pvr.update.app", "1");
        // Two calls with both conditions met start exactly one service, so a later call does
        // nothing once a start has been made.
        manager.openVersionManager();
        manager.openVersionManager();
        assertEquals("com.pvr.version", shadowOf(app()).getNextStartedService().getPackage());
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
