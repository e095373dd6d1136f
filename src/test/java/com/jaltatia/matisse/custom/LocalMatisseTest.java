package com.jaltatia.matisse.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.R;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the picker as the app's screens do (LocalMatisse.from(...)...forResult), over a MediaStore
 * that holds three still images and a GIF, and picks in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMatisseTest {

    /** MediaStore's images, newest first: id, display name, MIME type. */
    private static final Object[][] IMAGES = {
            {4L, "floor4.png", "image/png"},
            {3L, "anim.gif", "image/gif"},
            {2L, "floor2.jpg", "image/jpeg"},
            {1L, "floor1.bmp", "image/x-ms-bmp"},
    };

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] image : IMAGES) {
                if (Arrays.asList(args).contains(image[2])) {
                    cursor.addRow(new Object[]{image[0], image[1]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheMaximumAndReturnsThemInTheOrderPicked() {
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LocalMatisse.from(host)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .maxSelectable(2)
                .capture(false)
                .countable(true)
                .isDrawing(false)
                .theme(R.style.Matisse_Zhihu)
                .captureStrategy(new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                .authority("com.jaltatia.tool.fileprovider")
                .imageEngine(new LocalGlideEngine())
                .forResult(23);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(23, started.requestCode);

        LocalMatisseActivity picker = Robolectric.buildActivity(LocalMatisseActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        click(grid, 0);
        click(grid, 1);
        click(grid, 0);
        click(grid, 2);
        click(grid, 0);
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_view).isEnabled());

        picker.findViewById(R.id.button_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Drawing> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_result_selection");
        assertEquals(2, picked.size());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), picked.get(0).uri);
        assertEquals("floor2.jpg", picked.get(0).getName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picked.get(1).uri);
        assertEquals("floor1.bmp", picked.get(1).getName());
    }

    private static void click(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
