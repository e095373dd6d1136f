/*
 * Static helpers for the app's on-disk files: choosing storage roots, creating and listing
 * directories, reading and writing text, bytes and bitmaps, copying files and resolving a Uri to a
 * filesystem path. The path helpers build on each other: getRootPath appends the app name to
 * getDiskCacheDir, and getUploadCache builds on getRootPath. Text I/O goes through readString and
 * writeString, which convert with a caller-given charset and hand the bytes to the private
 * readBytes and writeBytes. Most failures are logged through TPLog or printed, then reported as
 * null or false instead of being thrown, so callers must check return values.
 */
package com.jaltatia.base.util.storage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltatia.base.R;
import com.jaltatia.base.home.TPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for file handling.
 */
public class FileUtil {

    /**
     * Tag passed to TPLog by each logging call in this class.
     */
    private static final String TAG = FileUtil.class.getSimpleName();
    /**
     * Binary size units used by getShowFileSize: 1 KB is 1024 bytes and 1 MB is 1024 * 1024 =
     * 1048576 bytes.
     */
    private static final float UNIT_KB = 1024f;
    private static final float UNIT_MB = 1024f * 1024f;

    /**
     * check if sd card exist
     */
    private static boolean checkSDExist() {
        // True only in the mounted read-write state; read-only, removed or unmounted media all
        // count as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * get path of attachment files cache.
     */
    public static String getDiskCacheDir(Context context) {

        String cachePath;
        // External app-specific storage is used when it is mounted or is built in rather than
        // removable; getExternalFilesDir can still return null when that storage is unavailable,
        // so the internal files dir is the fallback in both branches.
        if (checkSDExist() || !Environment.isExternalStorageRemovable()) {
            File f = context.getExternalFilesDir(null);
            cachePath = (f != null) ? f.getPath() : context.getFilesDir().getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * sd card path, or the app files dir if no sd card is mounted
     */
    public static String getSDPath(Context context) {
        // Falls back to internal app storage, so callers get a path even when no external storage
        // is mounted.
        return checkSDExist() ? Environment.getExternalStorageDirectory().toString() : context.getFilesDir().getPath();
    }

    public static String getGalleryPath() {
        // Builds the shared DCIM path directly, without checking that external storage is mounted
        // or that the folder exists.
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
    }

    public static String getRootPath(Context context) {
        // The app name comes from a string resource, so the root folder name follows the resource
        // value for the current configuration.
        return getDiskCacheDir(context)
                + File.separator + context.getString(R.string.base_app_name);
    }

    /**
     * Ensures dir exists, creates an empty file named filename in it if none is there, and returns
     * the joined path; the path is returned even when directory or file creation failed, since
     * those failures are only logged.
     */
    public static String createFileIfNotExist(String dir, String filename) {

        createDir(dir);

        File file = new File(dir, filename);

        if (!file.exists()) {

            try {
                file.createNewFile(); // create file.

            } catch (Exception e) {

                TPLog.e(TAG, e.getMessage() + " Create file failed." + dir + File.separator + filename);
            }

        }

        return dir + File.separator + filename;
    }

    /**
     * create directory by dir path.
     * <li>if directory already exist, return true;</li>
     * <li>or then create it and return</li>
     */
    public static boolean createDir(String path) {
        // mkdirs also creates any missing parent directories and returns false if creation fails;
        // an existing plain file at path also counts as success here because only exists() is
        // checked.
        File dir = new File(path);
        if (dir.exists()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    public static String getUploadCache(Activity activity) {
        return getRootPath(activity)
                + "upload_cache";
    }


    /**
     * check if current file already exists.
     */
    public static boolean isExist(String path) {
        // A null path is reported as not existing instead of reaching the File constructor, which
        // would throw.
        return path != null && new File(path).exists();
    }


    /**
     * get the document files in the folder, the latest modified first
     */
    public static List<File> getFiles(String folderPath) {
        List<File> fileLists = new ArrayList<File>();
        File file = new File(folderPath);
        // A missing path or a plain file gives an empty list, never null.
        if (!file.exists() || file.isFile()) {
            return fileLists;
        }
        // folder exits and is not a file;
        if (file.isDirectory()) {
            // if is directory
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or missing permission, which also gives an
            // empty list.
            if (files == null) {
                return fileLists;
            }
            for (File f : files) {
                String filename = f.getName();
                // Example: a file last modified 800 ms ago is left out; one modified 1500 ms ago
                // is kept if its extension matches.
                if (System.currentTimeMillis() - f.lastModified() <= 1000) {
                    // skip files modified within the last 1000ms
                    continue;
                }
                // Only regular files whose names end with one of these lowercase extensions are
                // kept; the match is case-sensitive, so REPORT.PDF is not listed.
                if ((filename.endsWith(".docx") || filename.endsWith(".doc")
                        || filename.endsWith(".docm")
                        || filename.endsWith(".pdf")
                        || filename.endsWith(".txt")
                        || filename.endsWith(".xlsx")
                        || filename.endsWith(".xls") || filename
                        .endsWith(".xlsm")) && f.isFile()) {
                    fileLists.add(f);
                }

            }
        }
        // Sorts by last-modified time, newest first; equal timestamps compare as 0 and keep their
        // listing order because Collections.sort is stable.
        Collections.sort(fileLists, (lhs, rhs) -> {
            if (lhs.lastModified() > rhs.lastModified()) {
                return -1;
            } else if (lhs.lastModified() == rhs.lastModified()) {
                return 0;
            }
            return 1;
        });
        return fileLists;
    }

    /**
     * format the file size, 1MB = 1024KB
     */
    public static String getShowFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        double dsize = size * 1.0f;
        double sizePN = 0;
        String showSize;
        // Picks the largest unit the size reaches and formats with one decimal: 2621440 bytes
        // gives 2621440 / 1048576 = 2.5, so "2.5MB"; 1536 bytes is at least 1024 but below
        // 1048576, giving 1536 / 1024 = 1.5, so "1.5KB"; 500 bytes gives "500.0B".
        if (dsize >= UNIT_MB) {
            sizePN = dsize / UNIT_MB;
            showSize = decimalFormat.format(sizePN) + "MB";
        } else if (dsize >= UNIT_KB) {
            sizePN = dsize / UNIT_KB;
            showSize = decimalFormat.format(sizePN) + "KB";
        } else if (dsize < UNIT_KB) {
            sizePN = dsize;
            showSize = decimalFormat.format(sizePN) + "B";
        } else {
            showSize = "0KB";
        }
        return showSize;
    }

    /**
     * Delete files
     */
    public static boolean deleteFile(File rootPath, final boolean deleteItself) {
        // A missing path returns false before anything is touched.
        if (!rootPath.exists()) {
            TPLog.e(TAG, "delete file failed,file is not exist.");
            return false;
        }
        if (rootPath.isFile()) {
            // A plain file is deleted regardless of deleteItself.
            return rootPath.delete();
        }
        if (rootPath.isDirectory()) {
            File[] files = rootPath.listFiles();
            // For a non-empty directory each child is deleted recursively, the children's results
            // are ignored and true is returned; the directory itself is not removed in this branch
            // even when deleteItself is true.
            if (files != null && files.length != 0) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    deleteFile(files[i], deleteItself);
                }

                return true;
            } else {
                // An empty directory is removed only when deleteItself is true; otherwise the
                // result is false.
                if (deleteItself) {
                    return rootPath.delete();
                }

                return false;
            }
        }
        // Reached when the path exists but is neither a regular file nor a directory.
        TPLog.e(TAG, "delete file failed,file is not exist.");
        return false;

    }

    /**
     * delete old files when the number of files is larger than 100
     */
    public static boolean deleteOldFile(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File file[] = dir.listFiles();
            // Deletes at most one entry per call, the first one listFiles returns, and only when
            // the directory holds more than 100 entries; with 100 or fewer it returns false and
            // leaves the folder as it is.
            if (file != null && file.length > 100) {
                return file[0].delete();
            }
        }
        return false;
    }

    /**
     * save String data as text-file.
     */
    public static boolean writeString(String path, String content, String charsetName) {
        boolean success = false;
        try {
            // getBytes throws for an unknown charset name and a null content throws as well; both
            // are caught and reported as false.
            byte[] data = content.getBytes(charsetName);
            success = writeBytes(path, data);

        } catch (Exception e) {

            TPLog.e(TAG, e.getMessage() + " Write String failed." + path);
        }

        return success;
    }


    /**
     * read String from text-file.
     */
    public static String readString(String path, String charsetName) {
        String content = null;
        // readBytes returns null when the file cannot be opened or read, and null is then returned
        // here too.
        byte[] data = readBytes(path);

        if (data != null) {
            try {
                content = new String(data, charsetName);
            } catch (Exception e) {
                TPLog.e(TAG, e.getMessage() + " Read String failed." + path);
            }
        }

        return content;
    }

    public static List<String> readFileContentsInDir(final String dir) {

        // Returns null, not an empty list, for an empty dir string, a missing directory or a
        // failed listing; an existing empty folder gives an empty list.
        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        File root = new File(dir);

        if (!root.exists()) {
            return null;
        }

        File[] files = root.listFiles();
        if (files == null) {
            return null;
        }

        List<String> contents = new ArrayList<String>();
        for (File file : files) {
            if (!file.isDirectory()) {
                // createFileIfNotExist only builds dir/name here, since the file was just listed
                // and exists; each entry is decoded as UTF-8 and is null if reading failed, so the
                // list can hold null elements.
                contents.add(readString(createFileIfNotExist(dir, file.getName()),
                        "utf-8"));
            }
        }

        return contents;
    }

    public static List<String> readSubFileNamesInDir(final String dir) {

        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        File root = new File(dir);

        if (!root.exists()) {
            return null;
        }

        List<String> names = new ArrayList<String>();

        File[] files = root.listFiles();
        if (files == null) {
            return null;
        }
        // Names of subdirectories are included as well as file names, in listFiles order.
        for (File file : files) {
            names.add(file.getName());
        }

        return names;
    }

    /**
     * get the file path of a uri.
     * if the uri is in the path of content://com.jaltatia.tool.fileprovider/camera_photos,
     * the path is taken from the uri string, otherwise it is queried from the content resolver.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String filePath = null;
        String scheme = uri.getScheme();
        // A Uri without a scheme, or with the file scheme, is treated as a plain path.
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Uris under the camera_photos file-provider prefix are mapped by removing that prefix
            // from the Uri string; e.g. the prefix followed by /sdcard/a.jpg gives /sdcard/a.jpg.
            if (uri.toString().startsWith("content://com.jaltatia.tool.fileprovider/camera_photos")) {
                filePath = uri.toString().replace("content://com.jaltatia.tool.fileprovider/camera_photos", "");
            } else {
                // Other content Uris are resolved through the MediaStore DATA column of the first
                // row; the path stays null when the query gives no cursor, no rows or no such
                // column.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    // Closing releases the provider's cursor once the first row has been read.
                    cursor.close();
                }
            }

        }
        // Any other scheme, such as http, leaves the path null.
        return filePath;
    }

    /**
     * copy the file of the uri to dstFile, returns the path of dstFile
     * or null if the source can not be read or the copy failed.
     */
    public static String copyFile(Context context, Uri uri, File dstFile) {
        InputStream inStream = null;
        OutputStream outStream = null;
        // The source must resolve to an existing, readable regular file; otherwise null is
        // returned before the destination is opened, so dstFile is left untouched.
        String srcFileName = FileUtil.getFilePath(context, uri);
        if (srcFileName == null) {
            return null;
        }
        File srcFile = new File(srcFileName);
        if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
            return null;
        }
        try {
            inStream = new FileInputStream(srcFileName);
            // FileOutputStream creates or truncates dstFile; its parent directory must already
            // exist, or the IOException leads to null.
            outStream = new FileOutputStream(dstFile.getPath());
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes both streams again; closing an already closed file stream
            // has no effect, and this path also releases them when the copy threw midway.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dstFile.getPath();
    }


    /**
     * Copies a file. If destFile exists, the copy method automatic
     * cover the file without prompting the user.
     *
     * @param srcFile  The file to copy
     * @param destFile The file to copy the image to
     * @return if the image was copied successfully
     */
    public static boolean copyImageFile(File srcFile, File destFile) {
        // try-with-resources closes both streams even if the copy throws; destFile is created or
        // overwritten, and any failure to open or copy gives false.
        try (InputStream in = new FileInputStream(srcFile);
                OutputStream out = new FileOutputStream(destFile)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * write txt to file
     */
    public static File writeTxtToFile(String strcontent, String filePath,
            String fileName) {

        //生成文件夹之后，再生成文件，不然会出错
        if (!createDir(filePath)) {

            // Returns null when the target directory cannot be created.
            return null;
        }

        String strFilePath = filePath + File.separator + fileName;
        File file = null;
        try {
            file = new File(strFilePath);
            if (!file.exists()) {
                TPLog.d(TAG, "Create the file:" + strFilePath);
                file.createNewFile();
            }
            // "rwd" writes the content to the device synchronously, over the emptied file.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                // Truncating to zero length first means shorter new text does not leave the tail
                // of older, longer content behind.
                raf.setLength(0);
                raf.seek(0);
                // getBytes without a charset encodes with the platform default charset.
                raf.write(strcontent.getBytes());
                raf.close();
            }
        } catch (Exception e) {
            TPLog.e(TAG, "Error on write File:" + e);
        }
        // The File object is returned even when writing failed, since errors are only logged; null
        // comes back only when the directory could not be made.
        return file;
    }

    /**
     * write photo to file
     */
    public static String writeBitmapToImageFile(Bitmap bitmap, String filePath, String fileName) {

        if (!createDir(filePath)) {

            // Returns null when the target directory cannot be created.
            return null;
        }

        String strFilePath = filePath + File.separator + fileName;

        File file = new File(strFilePath);
        if (file.exists()) {
            // Any existing file at the path is removed before the new image is written.
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // Open or write failures return null without being logged.
            return null;
        }

        return file.getPath();
    }

    /**
     * save byte[] as file
     */
    private static boolean writeBytes(String filePath, byte[] data) {
        boolean success = false;
        // FileOutputStream creates the file or truncates an existing one, so data replaces any
        // earlier content; a missing parent directory makes this fail and return false.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(data);
            fos.close();
            success = true;

        } catch (Exception e) {

            TPLog.e(TAG, e.getMessage() + " Write bytes failed." + filePath);
        }

        return success;
    }

    /**
     * get byte[] from the file
     */
    private static byte[] readBytes(String filePath) {
        byte[] data = null;
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // The buffer length is taken from available() and the buffer is filled with a single
            // read call.
            data = new byte[fis.available()];
            fis.read(data);
            fis.close();

        } catch (Exception e) {

            TPLog.e(TAG, e.getMessage() + " Read bytes failed." + filePath);
        }

        // Null when the file cannot be opened or read.
        return data;
    }
}
