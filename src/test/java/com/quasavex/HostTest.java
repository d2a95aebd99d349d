/*
 * Base class for the Robolectric tests. Each subclass installs fake apps in the shadow package
 * manager, starts UnityActivity through setup(), and then inspects what the activity sent back.
 * AndroidCallback messages are read from ShadowLog under the tag UnityPlayer, and broadcasts from
 * the shadow application's record of sent intents. Files written through writeFile are tracked in
 * madeFiles. After each test they are removed, together with the two key-config files and any
 * device folders this run created, because all of them land on the host's real file system.
 */
package com.quasavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.os.storage.StorageManager;

import com.quasavex.launcherlib.UnityActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part under Robolectric: installs apps, starts the launcher activity, reads the
 * messages sent to AndroidCallback, and removes the files that the plug-in wrote on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * These are key-config files at real host paths. removeMadeFiles deletes both after every
     * test, whether or not that test made them.
     */
    protected static final String KEY_CONFIG = "/data/local/tmp/SystemKeyConfig.prop";
    protected static final String PXR_KEY_CONFIG = "/data/local/tmp/PxrSystemKeyConfig.prop";
    /**
     * The folders are ordered from deepest to shallowest, so teardown empties and deletes each
     * child before it tries the parent; File.delete removes only empty folders.
     */
    private static final String[] DEVICE_FOLDERS = {"/data/local/tmp", "/data/local", "/data"};
    /**
     * This is filled once when the class loads, before any test runs. Teardown then deletes only
     * the folders that did not exist before the run, and leaves the machine's own folders in
     * place.
     */
    private static final boolean[] FOLDER_EXISTED = new boolean[DEVICE_FOLDERS.length];

    static {
        for (int i = 0; i < DEVICE_FOLDERS.length; i++) {
            FOLDER_EXISTED[i] = new File(DEVICE_FOLDERS[i]).exists();
        }
    }

    /**
     * JUnit makes a new instance for each test, so this list holds only that test's files.
     */
    private final List<File> madeFiles = new ArrayList<>();

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with one launcher activity, labelled and with an icon, as the device would. */
    protected void installApp(String packageName, String activityName, String label, long installTime,
                              String... categories) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // The list tests rely on this value for order: they expect the app with the higher time to
        // come earlier in the list, newest first.
        packageInfo.firstInstallTime = installTime;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);

        ComponentName component = new ComponentName(packageName, activityName);
        // The launcher is expected to report this label as the app name, as the "Old" and "Beta"
        // assertions show.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // MAIN plus LAUNCHER makes the activity a launcher entry. Any extra categories, such as
        // the VR category in AppListTest, are added to the same filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String category : categories) {
            filter.addCategory(category);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Setting the top byte to FF keeps the icon opaque, while the hash gives each package its
        // own colour; for example, a hash of 0x00123456 gives 0xFF123456.
        icon.eraseColor(0xFF000000 | packageName.hashCode());
        shadowOf(app().getPackageManager()).addActivityIcon(component,
                new BitmapDrawable(app().getResources(), icon));
    }

    protected ActivityController<UnityActivity> startLauncher() {
        // setup() runs create, start, post-create, resume and visible, so the launcher's start-up
        // work has already run when this returns.
        return Robolectric.buildActivity(UnityActivity.class).setup();
    }

    /** The messages sent to AndroidCallback by this method, in order. */
    protected static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // The limit of 3 keeps any spaces inside the payload. For example, "AndroidCallback
            // OnStreaming hello|true" splits into the first word, the method name and
            // "hello|true".
            String[] parts = item.msg.split(" ", 3);
            if (parts[0].equals("AndroidCallback") && parts[1].equals(method)) {
                found.add(parts[2]);
            }
        }
        return found;
    }

    /** The last broadcast sent with this action, or null. */
    protected Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The loop walks from the end, so the most recent matching intent is the one returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** How many broadcasts were sent with this action. */
    protected int count(String action) {
        int n = 0;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            n += action.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** Adds a storage volume at this folder, as the device's first or second volume. */
    protected File addVolume(String name) {
        File folder = new File(app().getCacheDir(), name);
        // The shadow storage manager lists volumes in call order, so a test's first call gives the
        // first volume and the next call the second.
        folder.mkdirs();
        StorageManager storageManager = (StorageManager) app().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder(name, folder, name,
                Process.myUserHandle(), "mounted").build());
        return folder;
    }

    /** Writes a file that the test removes when it ends. */
    protected File writeFile(String path, String content) throws IOException {
        File file = new File(path);
        // This creates any missing parent folders, such as /data/local/tmp on a host that lacks
        // it. The folder snapshot taken at class load lets teardown remove them again.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        madeFiles.add(file);
        return file;
    }

    @After
    public void removeMadeFiles() {
        for (File file : madeFiles) {
            file.delete();
            // This deletes the parent only if it is empty, so a folder that still holds other
            // files stays.
            file.getParentFile().delete();
        }
        new File(KEY_CONFIG).delete();
        new File(PXR_KEY_CONFIG).delete();
        for (int i = 0; i < DEVICE_FOLDERS.length; i++) {
            if (!FOLDER_EXISTED[i]) {
                new File(DEVICE_FOLDERS[i]).delete();
            }
        }
    }
}
