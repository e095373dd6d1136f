/*
 * Opens the survey's drawing manager for a new project under Robolectric and imports images
 * through the picker twice. The picker reads a ContentProvider registered under MediaStore's
 * authority, which answers the image query from IMAGES. The first import checks that only wanted
 * types are offered. The second checks the 9-image cap and how repeated names are stored. The pick
 * helper drives the picker and hands its result back; draws reads what was stored, in id order.
 */
package com.jaltatia.matisse.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.matisse.R;
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The image picker as the survey's drawing manager opens it (import, at most 9 images), over a
 * MediaStore that holds ten still images and a GIF.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMatisseTest {

    /** MediaStore's images, newest first: id, display name, MIME type. */
    private static final Object[][] IMAGES = {
            {11L, "floor11.png", "image/png"},
            {10L, "anim.gif", "image/gif"},
            {9L, "floor9.jpg", "image/jpeg"},
            {8L, "floor8.bmp", "image/x-ms-bmp"},
            {7L, "floor7.webp", "image/webp"},
            {6L, "floor6.png", "image/png"},
            {5L, "floor5.jpg", "image/jpeg"},
            {4L, "floor4.bmp", "image/bmp"},
            {3L, "floor3.png", "image/png"},
            {2L, "floor2.jpg", "image/jpeg"},
            {1L, "floor1.png", "image/png"},
    };

    /**
     * Answers only the image query; the other operations do nothing.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any other uri gets no cursor.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            // Each row has two values, id then display name. MatrixCursor refuses a row whose
            // length differs from the column count, so the picker's projection must have exactly
            // two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] image : IMAGES) {
                // The selection arguments are taken as the accepted MIME types, and null arguments
                // would throw here. Both BMP types are counted, so 10 of the 11 images come back
                // and only the GIF is left out.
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
    public void drawManagerImportsThePickedImagesUpToTheMaximum() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under MediaStore.AUTHORITY, so queries on EXTERNAL_CONTENT_URI reach
        // MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        Long projectId = StorageUtil.addEngineeringProject("Office", null, null);
        Intent intent = new Intent(app, DrawManagerActivity.class).putExtra("engineeringProjectId", projectId);
        DrawManagerActivity browser = Robolectric.buildActivity(DrawManagerActivity.class, intent).setup().get();

        // Two picked from the empty project's import: floor8.bmp, then floor11.png. The GIF is not offered.
        LocalMatisseActivity picker = pick(browser, com.jaltatia.engineering.R.id.rl_empty_view, 2, 0);
        // Offered in order without the GIF: position 0 is floor11, 1 is floor9, 2 is floor8, and
        // so on down to 9, floor1.
        assertEquals(10, ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // Stored in the order picked, so position 2's floor8 comes before position 0's floor11.
        assertEquals(Arrays.asList("floor8.bmp " + image(8), "floor11.png " + image(11)), draws(projectId));

        // All ten picked from the toolbar's import: the tenth is refused.
        pick(browser, com.jaltatia.engineering.R.id.btn_upload_drawing, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("You can select up to 9 images", ShadowToast.getTextOfLatestToast());
        List<String> draws = draws(projectId);
        // Two from the first import plus nine accepted now: positions 0 to 8 are stored and
        // position 9 (floor1) is refused.
        assertEquals(11, draws.size());
        // The first drawing of the second import is floor11 again; since that name already exists,
        // it is stored with "(1)" appended.
        assertEquals("floor11.png(1) " + image(11), draws.get(2));
        // The last drawing stored is position 8, floor2.
        assertEquals("floor2.jpg " + image(2), draws.get(10));
    }

    /**
     * Opens the picker from the browser's import button, checks the items at positions in turn,
     * applies, and hands the picker's result back to the browser.
     */
    private static LocalMatisseActivity pick(DrawManagerActivity browser, int importButton, int... positions) {
        browser.findViewById(importButton).performClick();
        // The import starts the picker for a result; the intent carries the browser's settings to
        // the picker.
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        LocalMatisseActivity picker = Robolectric.buildActivity(LocalMatisseActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        for (int position : positions) {
            // Scrolling and idling the main looper lays out the item, so
            // findViewHolderForAdapterPosition finds a holder even for positions off the screen.
            grid.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        picker.findViewById(R.id.button_apply).performClick();
        // Passes the picker's result code and intent back to the browser, which stores the
        // drawings; the idle after it lets that finish before draws reads them.
        shadowOf(browser).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The project's drawings in the order stored: name and image uri. */
    private static List<String> draws(Long projectId) {
        // Copied into a new list before sorting; sorting by id gives the order in which the
        // drawings were stored.
        List<DrawEntity> draws = new ArrayList<>(StorageUtil.getSurveyDrawsByProjectId(projectId));
        draws.sort(Comparator.comparing(DrawEntity::getId));
        List<String> names = new ArrayList<>();
        for (DrawEntity draw : draws) {
            names.add(draw.getDrawName() + " " + draw.getImgSrc());
        }
        return names;
    }

    private static Uri image(long id) {
        // EXTERNAL_CONTENT_URI with the image's id appended: the uri that each stored drawing is
        // expected to keep.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
