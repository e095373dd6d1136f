package com.jaltatia.downloadmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The download queue as UpgradeDownloadService drives it (download, stopDownload,
 * restartDownload), with the manager thread stopped so that a task stays queued.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aQueuedTaskThatIsStoppedCanBeRestarted() {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.stop();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upgrade.apk");
        long id = manager.download("http://127.0.0.1:1/upgrade.apk", target.getPath());
        DownloadTask task = manager.getDownloadTask(id);
        assertTrue(task.isWaiting());

        manager.stopTask(id);
        assertTrue(task.isPause());
        manager.restartTask(id);
        assertTrue(task.isWaiting());
        manager.removeTask(id);
    }
}
