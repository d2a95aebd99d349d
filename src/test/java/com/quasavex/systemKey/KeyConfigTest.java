/*
 * Robolectric tests for TobConfig's controller home-key settings and PicoKeyConfigManager's
 * user-key presets. Keys are read back through PropertiesUtils from the two property files named
 * by HostTest, so each assertion checks what was written to disk. TobConfig is a shared instance,
 * so each test calls init with a device name before using it, and that name decides which files
 * get written. The preset test checks that each preset copies a bundled asset over the key file,
 * and that release can be called twice.
 */
package com.quasavex.systemKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quasavex.HostTest;
import com.quasavex.manager.PicoKeyConfigManager;
import com.quasavex.utils.Utils;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/** Jobs 16 and 17: controller keys and the user key presets. */
public class KeyConfigTest extends HostTest {

    /**
     * getInstance gives one object shared by every test, so each test sets it up again through
     * init.
     */
    private final TobConfig config = TobConfig.getInstance();

    /**
     * Loads the given property file through PropertiesUtils with /data/local/tmp as its folder.
     */
    private static Properties read(String path) {
        return new PropertiesUtils("/data/local/tmp", path).getProperties();
    }

    @Test
    public void homeKeysGoToBothFilesWithPackageOnlyForDefinedAction() {
        config.init(app(), "Pico G2");
        // This overload also stores a package and class; only action "1" keeps the class key, and
        // action "2" stores the value with no package key.
        config.setControllerHomeKey(app(), "action_home_single_tap", "1", "com.example.a", "com.example.a.Main");
        config.setControllerHomeKey(app(), "action_home_double_tap", "2", "com.example.b", "com.example.b.Main");
        // Long press is set to "x" and then to "home"; after both, neither file holds any value
        // for it.
        config.setControllerHomeKey(app(), "action_home_long_press", "x", "com.example.c", "com.example.c.Main");
        config.setControllerHomeKey(app(), "action_home_long_press", "home");

        for (String path : new String[]{KEY_CONFIG, PXR_KEY_CONFIG}) {
            Properties keys = read(path);
            assertEquals("com.example.a.Main", keys.getProperty("action_home_single_tap_class"));
            assertEquals("2", keys.getProperty("action_home_double_tap"));
            assertNull(keys.getProperty("action_home_double_tap_package"));
            assertNull(keys.getProperty("action_home_long_press"));
        }
        // Each of the four set calls sends one key-config change broadcast.
        assertEquals(4, count("android.intent.user_keyconfig_change"));
        assertEquals("1", config.getValueOfHomeKey(app(), "action_home_single_tap"));
    }

    @Test
    public void neo2KeepsBothStoresInThePxrFile() {
        // With this device name, only the second file is written; the first file is never created,
        // yet the value still reads back.
        config.init(app(), "Pico Neo 2");
        config.setControllerHomeKey(app(), "action_home_single_tap", "0");

        assertFalse(new File(KEY_CONFIG).exists());
        assertEquals("0", read(PXR_KEY_CONFIG).getProperty("action_home_single_tap"));
        assertEquals("0", config.getValueOfHomeKey(app(), "action_home_single_tap"));
    }

    @Test
    public void powerKeyRemovalAndClear() {
        config.init(app(), "Pico G2");
        // The power key reads as enabled before anything is set.
        assertTrue(config.isPowerKeyEnable(app()));
        config.setPowerKeyEnable(app(), false);
        assertFalse(config.isPowerKeyEnable(app()));
        config.setControllerHomeKey(app(), "action_home_double_tap", "3");
        // Enabling the power key again leaves the other keys in place.
        config.setPowerKeyEnable(app(), true);
        assertTrue(config.isPowerKeyEnable(app()));
        assertEquals("3", config.getValueOfHomeKey(app(), "action_home_double_tap"));

        // Removing all keys empties both files, though both still exist and load.
        config.removeAllControllerHomeKey(app());
        assertTrue(read(KEY_CONFIG).isEmpty());
        assertTrue(read(PXR_KEY_CONFIG).isEmpty());

        // These static setters write "1" or "0" to system properties, one per switch.
        TobConfig.setMultiKeyEnable(true);
        TobConfig.setSeethroughKeyEnable(false);
        TobConfig.setRecBroadcastEnableofAllKey(true);
        assertEquals("1", Utils.getSystemProperties("persist.pvr.mulkey.enable", ""));
        assertEquals("0", Utils.getSystemProperties("pvr.config.seethrough.enable", ""));
        assertEquals("1", Utils.getSystemProperties("persit.pxr.keybc.enable", ""));
    }

    @Test
    public void userKeyPresetsCopyTheAssets() throws Exception {
        // The presets are copied into this folder, so it must exist before the manager writes to
        // it.
        new File("/data/local/tmp").mkdirs();
        // The constructor is expected to turn the local-config property on and register a receiver
        // for the key broadcast.
        PicoKeyConfigManager manager = new PicoKeyConfigManager(app());
        Intent keyEvent = new Intent("android.intent.keybroadcast");
        assertEquals("1", Utils.getSystemProperties("quasavex.local.config.enable", ""));
        assertTrue(shadowOf(app()).hasReceiverForIntent(keyEvent));

        manager.androidSetUserKey(PicoKeyConfigManager.CONFIG_DISABLE_USER_KEY);
        // The preset file must match the bundled asset byte for byte, so the preset is copied as
        // is.
        assertEquals(asset("DisableSystemKeyConfig.prop"), new String(Files.readAllBytes(new File(KEY_CONFIG).toPath())));
        assertEquals("0", read(KEY_CONFIG).getProperty("action_home_long_press"));
        manager.androidSetUserKey(PicoKeyConfigManager.CONFIG_ENABLE_USER_KEY);
        assertEquals(asset("EnableSystemKeyConfig.prop"), new String(Files.readAllBytes(new File(KEY_CONFIG).toPath())));
        // Each of the two preset calls sends one change broadcast.
        assertEquals(2, count("android.intent.user_keyconfig_change"));

        // A second release must not throw, and after release the key broadcast has no receiver.
        manager.release();
        manager.release();
        assertFalse(shadowOf(app()).hasReceiverForIntent(keyEvent));
    }

    /**
     * Reads an asset into a String with the platform's default charset, for comparison with the
     * file bytes.
     */
    private String asset(String name) throws Exception {
        try (InputStream in = app().getAssets().open(name)) {
            return new String(in.readAllBytes());
        }
    }
}
