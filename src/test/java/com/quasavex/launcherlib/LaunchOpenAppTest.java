/*
 * Tests which app the launcher starts when it first resumes. The choice is either an entry read
 * from config.txt in external storage, or otherwise the recenter activity when two persist.pvrcon
 * properties allow it. Each case also checks the pvr.launcher.openrecenter property, which is
 * expected to be "1" once the choice is made. getNextStartedActivity removes what it returns, so a
 * later null means that no further activity was started.
 */
package com.quasavex.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.quasavex.HostTest;
import com.quasavex.utils.Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the app that the launcher opens when it first comes up in a boot. */
public class LaunchOpenAppTest extends HostTest {

    private void writeConfig(String content) throws Exception {
        // The file is written through writeFile so that teardown removes it.
        writeFile(Environment.getExternalStorageDirectory() + "/config.txt", content);
    }

    @Test
    public void configuredActivityOpensOnceABoot() throws Exception {
        installApp("com.example.vr", "com.example.vr.Main", "VR", 1L);
        // The first line holds only a package and the second a package/activity pair; the test
        // expects the activity from the second line to start.
        writeConfig("com.example.old\ncom.example.vr/com.example.vr.Main\n");

        ActivityController<UnityActivity> controller = startLauncher();

        assertEquals("com.example.vr.Main", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Utils.getSystemProperties("pvr.launcher.openrecenter", "0"));
        // A second resume in the same boot is expected to start nothing again.
        controller.pause().resume();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void unresolvedActivityOpensNothingButSetsFlag() throws Exception {
        installApp("com.example.vr", "com.example.vr.Main", "VR", 1L);
        // This names an activity the package does not have, so no activity can start, yet the flag
        // is still expected to be set.
        writeConfig("com.example.vr/com.example.vr.Missing");

        startLauncher();

        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("1", Utils.getSystemProperties("pvr.launcher.openrecenter", "0"));
    }

    @Test
    public void packageWithTrailingSlashOpensByPackage() throws Exception {
        installApp("com.example.vr", "com.example.vr.Main", "VR", 1L);
        // With nothing after the slash, the launcher is expected to start the package through its
        // own launcher entry.
        writeConfig("com.example.vr/");

        startLauncher();

        assertEquals("com.example.vr", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void noConfigOpensRecenterAsPropertiesDecide() {
        installApp("com.quasavex.recenter", "com.quasavex.recenter.activity.UnityActivity", "Recenter", 1L);
        // With visible set to 1 the recenter activity is not started; setting visible to 0 before
        // the next resume lets it start.
        Utils.setSystemProperties("persist.pvrcon.config.visible", "1");
        Utils.setSystemProperties("persist.pvrcon.config.status", "0");
        ActivityController<UnityActivity> controller = startLauncher();
        assertNull(shadowOf(app()).getNextStartedActivity());

        Utils.setSystemProperties("persist.pvrcon.config.visible", "0");
        controller.pause().resume();
        assertEquals("com.quasavex.recenter.activity.UnityActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Utils.getSystemProperties("pvr.launcher.openrecenter", "0"));
    }
}
