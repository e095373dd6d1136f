/*
 * Runs the app-upgrade flow end to end under Robolectric. Each test calls checkUpdate and
 * upgradeApp through JsSide, clicks the update dialog, and then watches the download dialog, the
 * notification and the install activity that gets started. setUp creates the download service and
 * registers its binder with the shadow application, so binding to it connects to that instance; it
 * also clears FileProvider's cached roots. tearDown unregisters the download from the Upgrader
 * singleton, so the next test starts without one. Tests run the main looper themselves through
 * waitFor, and they send pause and cancel as the broadcasts the notification would send.
 */
package com.jaltatia.base.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.jaltatia.base.IUpgradeDownloadServiceInterface;
import com.jaltatia.base.R;
import com.jaltatia.base.rncore.UpgradeModule;
import com.jaltatia.tool.rncore.JsSide;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.AppUpdate;
import standin.cloud.Cloud;

/**
 * UpgradeModule.upgradeApp as React Native calls it, after a checkUpdate against the cloud
 * stand-in: the update dialog, then the package downloaded by UpgradeDownloadService (bound as
 * Android binds it) and DownloadManager into &lt;cache&gt;/TPTools/, with the notification and the
 * download dialog showing progress.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgraderTest {

    private Application app;
    private AppCompatActivity activity;
    /**
     * Built on JsSide's React context; askToUpdate calls its methods by name, passing arguments as
     * a JSON array string.
     */
    private UpgradeModule module;
    /**
     * Interface over the binder of the service created in setUp; isPause asks it about the stored
     * task id.
     */
    private IUpgradeDownloadServiceInterface service;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Started once for the whole class; per-test state is reset through AppUpdate.reset in
        // setUp.
        Cloud.start();
    }

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        // Runs before any checkUpdate, so tests that publish nothing all see the same 1.1.0
        // release, and forcedUpdateCannotBeDismissed and failedDownload can publish their own on
        // top.
        AppUpdate.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        module = new UpgradeModule(JsSide.context());
        // A new process starts with FileProvider's roots unknown; this JVM keeps those of the last test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Robolectric's package manager has no icon for the app unless one is set, so the launcher
        // icon is registered here.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.mipmap.ic_launcher));
        // What Android does when UpgradeDownloadManager binds the service: create it and hand over its binder.
        Intent intent = new Intent(activity, UpgradeDownloadService.class);
        // Only create() is run, not onStartCommand; everything the test needs goes through the
        // binder that onBind returns.
        UpgradeDownloadService created = Robolectric.buildService(UpgradeDownloadService.class, intent).create().get();
        // For a binder in the same process, asInterface returns the local stub itself, so calls on
        // service run directly in this thread.
        service = IUpgradeDownloadServiceInterface.Stub.asInterface(created.onBind(intent));
        // After this, a bindService with an equal intent connects to this binder instead of
        // Robolectric leaving the binding unconnected.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, UpgradeDownloadService.class), service.asBinder());
    }

    @After
    public void tearDown() {
        // Without this, the Upgrader singleton would keep this test's download registration into
        // the next test.
        Upgrader.getInstance().unregisterUpgradeDownload();
    }

    @Test
    public void updateDownloadsThePackageWithProgressAndInstallsIt() throws Exception {
        AlertDialog ask = askToUpdate();
        assertEquals("1. Faster Wi-Fi tests\n2. Fixes", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // A normal release can be dismissed; compare forcedUpdateCannotBeDismissed.
        assertTrue(shadowOf(ask).isCancelable());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The positive click replaced the update dialog, so the latest dialog is now the download
        // dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        // seen[0] keeps the highest in-between percent of the dialog's bar and seen[1] that of the
        // notification; an array is used so the lambda can write to it.
        int[] seen = new int[2];
        waitFor(() -> {
            // inProgress turns 0 and 100 into 0, so only a value strictly in between counts; a bar
            // that jumped straight from 0 to 100 would leave seen[0] at 0 and fail below.
            seen[0] = Math.max(seen[0], inProgress(((ProgressBar) download.findViewById(R.id.pb_app_download)).getProgress()));
            seen[1] = Math.max(seen[1], inProgress(notificationPercent()));
            // The download is over once the install activity has been started.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertTrue("dialog progress " + seen[0], seen[0] > 0);
        assertTrue("notification progress " + seen[1], seen[1] > 0);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI from the app's FileProvider authority, not
        // as a file path.
        assertEquals("com.jaltatia.tool.fileprovider", install.getData().getAuthority());
        // The file on disk must match AppUpdate's package byte for byte.
        assertArrayEquals(AppUpdate.packageBytes("com.jaltatia.tool-1.1.0.apk"), Files.readAllBytes(apk("1.1.0").toPath()));
        assertFalse(download.isShowing());
        // Finishing clears the manager from the singleton as well as closing the dialog.
        assertNull(Upgrader.getInstance().getUpgradeDownloadManager());
    }

    @Test
    public void pauseAndResumeThroughTheNotificationsBroadcast() throws Exception {
        askToUpdate().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar bar = download.findViewById(R.id.pb_app_download);
        // Waiting past 5% makes the pause land in the middle of the transfer rather than before it
        // starts.
        waitFor(() -> bar.getProgress() > 5);

        app.sendBroadcast(new Intent("notification_clicked"));
        // The manager stores its task id in the SharedPreferences named by its TAG; -1 means none
        // was stored.
        long task = app.getSharedPreferences(UpgradeDownloadManager.TAG, Context.MODE_PRIVATE)
                .getLong(UpgradeDownloadManager.DOWNLOAD_TASK_ID, -1);
        // Polls the service, because the pause takes effect in the service, not at the moment the
        // broadcast is sent.
        waitFor(() -> isPause(task));
        // Runs the toast and status-text updates that were posted after the pause.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.base_downloadPaused), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.base_paused), ((TextView) download.findViewById(R.id.tv_download_status)).getText().toString());
        int pausedAt = bar.getProgress();
        assertTrue(pausedAt > 0 && pausedAt < 100);
        // While paused, no file with the final package name exists yet.
        assertFalse(apk("1.1.0").exists());

        // A second click on a paused download resumes it.
        app.sendBroadcast(new Intent("notification_clicked"));
        waitFor(() -> apk("1.1.0").exists() && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.base_continueDownload), ShadowToast.getTextOfLatestToast());
        // Two range requests were made: the first from byte 0 and the resumed one from a later
        // offset, so the download continued instead of starting over.
        assertEquals(2, AppUpdate.rangeStarts.size());
        assertEquals(0L, (long) AppUpdate.rangeStarts.get(0));
        assertTrue(AppUpdate.rangeStarts.get(1) > 0);
        // Even though it was fetched in two parts, the assembled file still equals the package.
        assertArrayEquals(AppUpdate.packageBytes("com.jaltatia.tool-1.1.0.apk"), Files.readAllBytes(apk("1.1.0").toPath()));
    }

    @Test
    public void cancelThroughTheNotificationsBroadcast() throws Exception {
        askToUpdate().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.pb_app_download);
        waitFor(() -> bar.getProgress() > 5);

        app.sendBroadcast(new Intent("notification_cancelled"));
        // Cancelling clears the manager from the singleton; this is the signal that the cancel was
        // handled.
        waitFor(() -> Upgrader.getInstance().getUpgradeDownloadManager() == null);
        assertEquals(app.getString(R.string.base_downloadCanceled), ShadowToast.getTextOfLatestToast());
        // The progress notification with id 16 has been removed.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(16));
        // Gives work that runs after the cancel time to finish before the files are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(apk("1.1.0").exists());
        // Leaves no partial files, which are the ones in the app path whose names start with
        // download-.
        assertEquals(0, new File(Upgrader.getAppPath()).list((dir, name) -> name.startsWith("download-")).length);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // This release is published with its last flag set to true, and the dialogs below are
        // expected to become non-dismissable.
        AppUpdate.publish(AppUpdate.PACKAGE_NAME, 3, "2.0.0", "must", 2000, true);
        AlertDialog ask = askToUpdate();
        assertFalse(shadowOf(ask).isCancelable());
        // The update dialog offers no way to decline.
        assertEquals(View.GONE, ask.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();

        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, download.findViewById(R.id.btn_download_cancel).getVisibility());
        assertEquals(View.GONE, download.findViewById(R.id.btn_download_pause).getVisibility());
        // Pressing back is ignored, so the dialog stays open.
        download.onBackPressed();
        assertTrue(download.isShowing());
        ProgressBar bar = download.findViewById(R.id.pb_app_download);
        waitFor(() -> bar.getProgress() > 5);
        // Cleared so that any toast raised by the click below would be detected.
        ShadowToast.reset();
        // In this mode the notification click must not pause the download.
        app.sendBroadcast(new Intent("notification_clicked"));

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // No toast and a single range request show the click did nothing and the download was
        // never paused.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppUpdate.rangeStarts.size());
        assertTrue(apk("2.0.0").exists());
        assertTrue(download.isShowing());
        // The dialog stays open with an install button, so the update cannot be skipped.
        assertEquals(View.VISIBLE, download.findViewById(R.id.btn_install).getVisibility());
    }

    @Test
    public void failedDownload() throws Exception {
        // This test expects the release published here to fail with a connection error.
        AppUpdate.publish(AppUpdate.PACKAGE_NAME, 4, "3.0.0", "gone", 1000, false);
        askToUpdate().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Dialog download = ShadowDialog.getLatestDialog();

        // The error shows up only as this toast, so the test waits on its text.
        waitFor(() -> app.getString(R.string.base_app_upgrade_error_code_conn_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
        assertFalse(apk("3.0.0").exists());
        assertNull(Upgrader.getInstance().getUpgradeDownloadManager());
        // No install is attempted after a failure.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * checkUpdate, then upgradeApp: the update dialog that it shows.
     */
    private AlertDialog askToUpdate() throws Exception {
        // checkUpdate resolves to an empty JSON object; await blocks until the promise settles.
        assertEquals("{}", JsSide.call(module, "checkUpdate", "[]").await().value);
        JsSide.call(module, "upgradeApp", "[]");
        // The dialog is shown from a posted task, so the looper must run before it can be fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private File apk(String versionName) {
        // The name is appended straight onto getAppPath, so the path must end with a separator;
        // version 1.1.0 gives <appPath>TPTools-1.1.0.apk.
        return new File(Upgrader.getAppPath() + "TPTools-" + versionName + ".apk");
    }

    private boolean isPause(long task) {
        try {
            return service.isPause(task);
        } catch (Exception e) {
            // Wraps the checked exception that a binder call can throw, so the method can be used
            // inside a BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    /**
     * The percentage that the download notification shows, or -1.
     */
    private int notificationPercent() {
        // Reads the notification posted with id 16.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(16);
        if (notification == null) {
            return -1;
        }
        // Inflates the custom RemoteViews to read its text; "42%" gives 42, and any text without a
        // trailing % gives -1.
        String text = ((TextView) notification.contentView.apply(app, null).findViewById(R.id.content_view_text1)).getText().toString();
        return text.endsWith("%") ? Integer.parseInt(text.substring(0, text.length() - 1)) : -1;
    }

    private static int inProgress(int percent) {
        // Anything at 0, at 100 or outside that range counts as no progress.
        return percent > 0 && percent < 100 ? percent : 0;
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds (progress arrives
     * faster than a whole idle would let it be seen), for up to 10 s of waiting.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each pass runs one queued task if there is one; only an idle looper sleeps for 10 ms and
        // counts toward the limit, so after 1000 idle sleeps (about 10 s) it fails, and busy
        // passes never time out.
        for (int waited = 0; !condition.getAsBoolean(); ) {
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (waited++ < 1000) {
                Thread.sleep(10);
            } else {
                throw new AssertionError("timed out");
            }
        }
    }
}
