package com.jaltatia.engineering.nativecore;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.constant.StorageConstants;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * As on a device, the report folder and the download folder (fixed when their constants load, in
 * whichever test comes first) lie in external storage, where the FileProvider's external root is;
 * FileProvider's roots are read afresh for this storage, and later tests get theirs back.
 */
public class ReportStorage extends ExternalResource {

    private Path storage;

    @Override
    protected void before() throws Throwable {
        storage = Environment.getExternalStorageDirectory().toPath();
        Path root = Paths.get(StorageConstants.REPORT_STORAGE_PATH);
        while (!Paths.get(AppConstants.DOWNLOAD_FOLDER).startsWith(root)) {
            root = root.getParent();
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
        forgetFileProviderRoots();
    }

    @Override
    protected void after() {
        ShadowEnvironment.setExternalStorageDirectory(storage);
        forgetFileProviderRoots();
    }

    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
