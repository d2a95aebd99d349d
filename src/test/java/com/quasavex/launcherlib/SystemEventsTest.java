/*
 * Tests that broadcasts the launcher listens for are turned into AndroidCallback messages. start()
 * installs one app and starts the launcher before each test. send() broadcasts from the activity
 * and then idles its main looper, so the receivers run before the next step. Each test compares
 * the payloads one method at a time, and includes inputs that are expected to send nothing.
 */
package com.quasavex.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quasavex.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

/** Job 3: system events reach Unity. */
public class SystemEventsTest extends HostTest {

    /**
     * The controller is kept so tests can pause the activity or deliver new intents between
     * broadcasts.
     */
    private ActivityController<UnityActivity> controller;

    @Before
    public void start() {
        installApp("com.example.mail", "com.example.mail.Main", "Mail", 1L);
        controller = startLauncher();
    }

    private void send(Intent intent) {
        controller.get().sendBroadcast(intent);
        shadowOf(controller.get().getMainLooper()).idle();
    }

    @Test
    public void wifiAndBluetoothEvents() {
        // This is a connected Wi-Fi NetworkInfo, passed as the network-state extra; the payload
        // sent for it is expected to be "1".
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        send(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        send(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));

        assertEquals(Collections.singletonList("1"), messages("OnNetworkStateChanged"));
        // The Android constants are passed on unchanged: WIFI_STATE_ENABLED is 3, Bluetooth
        // STATE_ON is 12, and STATE_CONNECTED is 2.
        assertEquals(Collections.singletonList("3"), messages("OnWifiStateChanged"));
        // The signal level is only checked to lie between 0 and 3, since the broadcast sets no
        // RSSI value.
        assertTrue(messages("OnRSSIChanged").get(0).matches("[0-3]"));
        assertEquals(Collections.singletonList("12"), messages("OnBluetoothStateChanged"));
        assertEquals(Collections.singletonList("2"), messages("OnBluetoothConnectChanged"));
    }

    @Test
    public void timeAndVolumeOnlyWhileResumed() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // This sets half the maximum, rounded down by integer division. The expected payload is
        // that volume as a rounded percentage; for example, with a maximum of 15 the volume is 7,
        // and 7 × 100 / 15 = 46.67 is sent as 47.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        int expected = Math.round(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        send(new Intent(Intent.ACTION_TIME_TICK));
        send(new Intent("com.quasavex.volumestatus"));
        // After pause, both receivers are expected to stay silent, so each method keeps exactly
        // one message.
        controller.pause();
        send(new Intent(Intent.ACTION_TIME_TICK));
        send(new Intent("com.quasavex.volumestatus"));

        assertEquals(1, messages("OnTimeChanged").size());
        assertTrue(messages("OnTimeChanged").get(0).matches("\\d\\d:\\d\\d"));
        assertEquals(Collections.singletonList(String.valueOf(expected)), messages("OnVolumeChanged"));
    }

    @Test
    public void updateBadgeHtcAndEnospc() {
        send(new Intent("com.pico.update.action.forcedUpdate").putExtra("newVersionInfo", "v2"));
        // Without newVersionInfo, no update message is expected.
        send(new Intent("com.pico.update.action.forcedUpdate"));
        String badge = "com.quasavex.vrlauncher.action.UPDATE_BADGE";
        String extra = "com.quasavex.vrlauncher.intent.extra.badge.";
        send(new Intent(badge).putExtra(extra + "PACKAGE_NAME", "com.example.mail")
                .putExtra(extra + "ACTIVITY_NAME", "com.example.mail.Main").putExtra(extra + "MESSAGE", 3));
        // A badge for a package that is not installed, and a badge with SHOW_MESSAGE false, are
        // both expected to send nothing. Only the first badge is expected to arrive, as
        // package/activity/count.
        send(new Intent(badge).putExtra(extra + "PACKAGE_NAME", "com.example.gone").putExtra(extra + "MESSAGE", 4));
        send(new Intent(badge).putExtra(extra + "PACKAGE_NAME", "com.example.mail")
                .putExtra(extra + "SHOW_MESSAGE", false).putExtra(extra + "MESSAGE", 5));
        Bundle code = new Bundle();
        code.putInt("code", 7);
        // The code travels as a Bundle extra. The second broadcast carries none and is expected to
        // send nothing.
        send(new Intent("com.htc.viveport.action.ERROR_CODE").putExtras(code));
        send(new Intent("com.htc.viveport.action.ERROR_CODE"));
        send(new Intent("com.quasavex.vrlauncher.action.UPDATE_ENOSPC").putExtra("content", "full"));

        assertEquals(Collections.singletonList("v2"), messages("OnForceUpdate"));
        assertEquals(Collections.singletonList("com.example.mail/com.example.mail.Main/3"), messages("UpdateBadge"));
        assertEquals(Collections.singletonList("7"), messages("OnHtcErrorCode"));
        assertEquals(Collections.singletonList("full"), messages("OnEnospcReceiver"));
    }

    @Test
    public void newIntentKeyDownAndBack() {
        // The where extra is passed on, and an intent without it is reported as "other_app".
        controller.newIntent(new Intent().putExtra("where", "scene_app"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        controller.get().onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

        assertEquals(Arrays.asList("scene_app", "other_app"), messages("OnNewIntent"));
        assertEquals(Collections.singletonList(String.valueOf(KeyEvent.KEYCODE_A)), messages("OnKeyDown"));
        controller.get().onBackPressed();
        // No autoplay config is written here, so back is expected to finish the activity.
        assertTrue(controller.get().isFinishing());
    }
}
