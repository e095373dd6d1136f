/*
 * Calls ShareModule's methods through JsSide with one JSON string argument, and parses the JSON
 * string each resolves with to read errorCode and errorMsg. Tests install a platform's package in
 * Robolectric's package manager when needed, then inspect the intents started from MainActivity,
 * or the content resolver's inserts and the app's broadcasts. setUp points external storage at the
 * folder above both AppConstants folders and empties FileProvider's root cache, so each test's
 * files land in its own fresh storage. The result codes checked are 0 for success, -1 when the app
 * is not installed and -3 when the image path cannot be read.
 */
package com.jaltatia.base.rncore.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fasterxml.jackson.databind.JsonNode;
import androidx.core.content.FileProvider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.ipc.MainActivity;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The shadow replaces MediaStore.Images.Media.insertImage for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareModuleTest.ShadowImagesMedia.class)
public class ShareModuleTest {

    /**
     * Robolectric's ImageDecoder can't read a file without its native graphics (not built for Arm):
     * the image is read as SDK 28's insertImage did, then stored by the SDK's own code.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
                throws FileNotFoundException {
            // Decoding happens here, in the shadow, before anything touches the content resolver.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // A null bitmap means the path could not be decoded, for example a missing file, and
            // is reported as FileNotFoundException with the path.
            if (bitmap == null) {
                throw new FileNotFoundException(imagePath);
            }
            // The Bitmap overload is not shadowed, so its insert reaches the ContentResolver whose
            // insert statements the gallery test reads.
            return MediaStore.Images.Media.insertImage(cr, bitmap, name, description);
        }
    }

    /**
     * These platform numbers are sent in the JSON "platform" field, and the tests install the
     * package each platform expects.
     */
    private static final int QQ = 1;
    private static final int WEIXIN = 4;
    private static final int DINGTALK = 7;

    /**
     * The module is made at field initialisation, before setUp. The activity reaches ShareModule
     * only through initSocialSDK.
     */
    private final ShareModule module = new ShareModule(JsSide.context());
    private Activity activity;
    private File storage;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test new storage folders, while AppConstants keeps those of the test
        // that loaded it and FileProvider the roots it read first: the device's storage is the folder
        // that holds AppConstants' folders again, and FileProvider reads it anew.
        storage = new File(AppConstants.IMAGE_TEMP_FOLDER);
        // Walks up from the temp folder to the first folder that is a proper ancestor of the
        // download folder. For temp /s/a/img and download /s/b/dl, the walk goes /s/a/img, /s/a,
        // /s. The trailing separator stops /s/a from matching a sibling such as /s/ab.
        while (!AppConstants.DOWNLOAD_FOLDER.startsWith(storage.getPath() + File.separator)) {
            storage = storage.getParentFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Reflection reaches FileProvider's private static "sCache". If that field were renamed,
        // getDeclaredField would throw and every test would fail in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // initSocialSDK is given this activity, and every test reads the intents it started
        // through shadowOf(activity).
        ShareModule.initSocialSDK(activity);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo with only its packageName set is enough for the module to see the app as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private JsonNode share(String method, String params) throws Exception {
        // The params string is JSON-encoded again, so the bridge's argument array holds it as one
        // string: {"a":1} becomes ["{\"a\":1}"]. The module's reply is itself a JSON string and is
        // parsed into a tree.
        Result result = JsSide.call(module, method, "[" + new ObjectMapper().writeValueAsString(params) + "]").await();
        return new ObjectMapper().readTree((String) result.value);
    }

    private File image() throws Exception {
        // The file sits in the storage root, outside IMAGE_TEMP_FOLDER, so a copy into the temp
        // folder can be told apart from the original.
        File file = new File(storage, "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG, so the shadow's BitmapFactory.decodeFile succeeds on it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void shareImageFileCopiesTheImageToTheTempFolderAndSendsIt() throws Exception {
        install("com.tencent.mm");
        File image = image();
        JsonNode shared = share("shareImageFile", "{\"img\":\"file://" + image + "\",\"platform\":" + WEIXIN + "}");
        assertEquals(0, shared.get("errorCode").asInt());
        File copy = new File(AppConstants.IMAGE_TEMP_FOLDER, "shot.png");
        // The copy keeps the file name and has the same byte length as the source.
        assertEquals(image.length(), copy.length());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // EXTRA_STREAM carries a file: Uri of the copy in the temp folder, not of the original.
        assertEquals(Uri.fromFile(copy), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // A plain path to a file that does not exist is reported as -3.
        JsonNode missing = share("shareImageFile", "{\"img\":\"/nowhere/a.png\",\"platform\":" + WEIXIN + "}");
        assertEquals(-3, missing.get("errorCode").asInt());
    }

    @Test
    public void shareURLSendsTheLinkOrTellsThatTheAppIsMissing() throws Exception {
        String link = "{\"weburl\":\"https://example.com/report\",\"title\":\"Report\",\"text\":\"See\",\"platform\":" + QQ + "}";
        // The QQ package is not installed yet, so the share reports -1.
        assertEquals(-1, share("shareURL", link).get("errorCode").asInt());

        install("com.tencent.mobileqq");
        assertEquals(0, share("shareURL", link).get("errorCode").asInt());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The shared text is the "text" field, a space, then the link.
        assertEquals("See https://example.com/report", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTxtWritesTheTextFileForThePlatformsShareScreen() throws Exception {
        JsonNode shared = share("shareTxt", "{\"txt\":\"ping 1 ms\",\"title\":\"ping\",\"platform\":" + WEIXIN + "}");
        assertEquals(0, shared.get("errorCode").asInt());
        // The text file is named after the title plus ".txt" and is written into
        // IMAGE_TEMP_FOLDER. No package is installed for this share.
        File file = new File(AppConstants.IMAGE_TEMP_FOLDER, "ping.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("ping 1 ms"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser that wraps the send intent aimed at the platform's share
        // screen.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());

        JsonNode unsupported = share("shareTxt", "{\"txt\":\"x\",\"title\":\"x\",\"platform\":" + DINGTALK + "}");
        // DINGTALK has no text share, and the failure is given in errorMsg.
        assertEquals("not support platform", unsupported.get("errorMsg").asText());
    }

    @Test
    public void downloadImageAddsAnExistingImageToTheGallery() throws Exception {
        assertEquals(0, share("downloadImage", "{\"img\":\"file://" + image() + "\"}").get("errorCode").asInt());
        // The first insert in the content resolver carries the file's name as DISPLAY_NAME.
        ContentValues stored = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", stored.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        // The insert is followed by a media scanner broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // An unreadable path ends in the shadow's FileNotFoundException, which surfaces as -3.
        assertEquals(-3, share("downloadImage", "{\"img\":\"/nowhere/a.png\"}").get("errorCode").asInt());
    }

    @Test
    public void downloadTxtSavesIntoTheDownloadFolder() throws Exception {
        share("downloadTxt", "{\"txt\":\"rssi -40 on channel 36\",\"title\":\"scan\"}");
        // A shorter text under the same title replaces the whole file.
        JsonNode saved = share("downloadTxt", "{\"txt\":\"rssi -40\",\"title\":\"scan\"}");
        // errorMsg carries a path for display, which differs from AppConstants.DOWNLOAD_FOLDER,
        // where the file is actually read back.
        assertEquals("/根目录/Download/WifiTool/scan.txt", saved.get("errorMsg").asText());
        File file = new File(AppConstants.DOWNLOAD_FOLDER, "scan.txt");
        // The file holds exactly the second text, with no tail left over from the longer first
        // one.
        assertEquals("rssi -40", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void isPlatformExistAsksWhetherItsAppIsInstalled() throws Exception {
        // A JSON array holding one string, which is itself the escaped JSON object {"platform":4}.
        String weixin = "[\"{\\\"platform\\\":" + WEIXIN + "}\"]";
        // No await is needed, because isPlatformExist resolves during the call, and with a Boolean
        // rather than a JSON string.
        assertEquals(false, JsSide.call(module, "isPlatformExist", weixin).value);
        install("com.tencent.mm");
        assertEquals(true, JsSide.call(module, "isPlatformExist", weixin).value);
    }
}
