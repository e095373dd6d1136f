/*
 * Finds files and class-output directories, copies files, and writes byte arrays to disk. getFile
 * tries class-loader resources, first under the given relative path and then under "conf/". It
 * then tries the caller's class directory from getClassPath, and finally the path relative to the
 * working directory. getClassPath finds that directory by asking the class's own loader for its
 * .class resource and cutting the resource name, or the jar name, off the URL path. copyFile and
 * writeToFile work on their own and overwrite the target.
 */
package com.jaltatia.base.lib.report.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;

public class FileUtil {

    public static boolean isFileExist(final String path) {
        return isFileExist(new File(path));
    }

    /**
     * A null file counts as not existing instead of causing an exception.
     */
    public static boolean isFileExist(final File file) {
        return file != null && file.exists();
    }

    /**
     * The first candidate that exists wins. The last fallback, the bare relative path resolved
     * against the working directory, is returned even when it does not exist, so callers still
     * need to check exists().
     */
    public static File getFile(String relativePath, Class caller) {

        URL url = getUrlByClassLoader(relativePath);
        if (url == null) {
            url = getUrlByClassLoader("conf/" + relativePath);
        }
        File returnFile = null;
        if (url != null) {
            // new File(URI) only accepts hierarchical file: URIs, so a resource found inside a jar
            // throws IllegalArgumentException. That exception is swallowed and the search moves on
            // to the next candidate.
            try {
                returnFile = new File(url.toURI());
            } catch (URISyntaxException | IllegalArgumentException e) {
            }
        }
        if (returnFile != null && returnFile.exists()) {
            return returnFile;
        }

        // For example, a class loaded from "/x/classes" and relativePath "a.txt" give "/x/classes"
        // + separator + "a.txt".
        final String classPath = getClassPath(caller) + File.separator
                + relativePath;
        returnFile = new File(classPath);
        if (returnFile != null && returnFile.exists()) {
            return returnFile;
        }

        returnFile = new File(relativePath);
        return returnFile;

    }

    public static File getFile(String relativePath) {
        return getFile(relativePath, FileUtil.class);
    }

    // 依次通过线程上下文、本类、系统类加载器查找资源
    private static URL getUrlByClassLoader(String relativePath) {

        URL url = Thread.currentThread().getContextClassLoader().getResource(relativePath);
        if (url == null) {
            url = FileUtil.class.getClassLoader().getResource(relativePath);
        }
        if (url == null) {
            url = ClassLoader.getSystemClassLoader().getResource(relativePath);
        }
        return url;
    }

    /**
     * 获取类编译文件的目录
     *
     * @param clazz 目标类，通过该类获取类加载器
     * @return 类编译文件的目录 [当参数异常时，返回null]
     */
    public static String getClassPath(Class clazz) {

        if (clazz == null) {
            return null;
        }
        // 类加载器
        ClassLoader currnetLoader = clazz.getClassLoader();

        // 类路径
        String classPackage = clazz.getName();
        // For com.a.B this gives "com.a.B.class", and the package strip below reduces it to
        // "B.class"; a class without a package keeps its full name.
        classPackage += ".class";
        final Package pack = clazz.getPackage();
        if (pack != null)
            classPackage = classPackage.substring(pack.getName().length() + 1);// 去掉包名和"."，只保留类文件名

        String path = "";
        if (pack != null) {// java.*和Javax.*是java提供的核心包，它们不是由用户的类加载器所加载，所以取得的URL值为null
            final String packageName = pack.getName();
            if (packageName.startsWith("java.") || packageName.startsWith("javax."))
                return null;

            // A single-segment package such as "pkg" simply becomes "pkg/".
            if (packageName.indexOf(".") < 0) {
                path += packageName + "/";
            } else {

                // Each dot-separated segment is appended with a trailing slash, so "com.a" becomes
                // "com/a/" and the resource name becomes "com/a/B.class".
                int index = packageName.indexOf("."), segmentStart = 0;
                final StringBuilder sb = new StringBuilder(path);
                while (index != -1) {
                    sb.append(packageName.substring(segmentStart, index) + "/");
                    segmentStart = index + 1;
                    index = packageName.indexOf(".", segmentStart);
                }
                sb.append(packageName.substring(segmentStart) + "/");
                path = sb.toString();
            }
        }

        path += classPackage;// 类的全名
        final String classResource = path;
        // 获取类文件的URL
        URL url = currnetLoader.getResource(path);

        // For a class on disk the path looks like "/x/classes/com/a/B.class". For a jar it looks
        // like "file:/x/lib.jar!/com/a/B.class", which is why "file:" is stripped next.
        path = url.getPath();


        int beginPos = path.indexOf("file:");
        if (beginPos > -1) {

            beginPos = beginPos + 5;// 去掉file:字符串
            path = path.substring(beginPos);
        }

        // 去掉最后所跟的路径
        path = path.substring(0, path.indexOf(classResource) - 1);

        // In the jar case, cutting off "/com/a/B.class" leaves "/x/lib.jar!", and this step keeps
        // only the directory "/x" that holds the jar.
        if (path.endsWith("!")) {
            path = path.substring(0, path.lastIndexOf("/"));
        }

        // Decodes %20 and similar escapes. A literal "+" is escaped first so it is kept.
        try {
            path = URLDecoder.decode(path.replace("+", "%2B"),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return path;

    }

    /**
     * FileOutputStream truncates any existing target, and transferFrom copies the whole source
     * size starting at position 0.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(sourceFile).getChannel();
            dstChannel = new FileOutputStream(targetFile).getChannel();
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            if (srcChannel != null) {
                srcChannel.close();
            }
            if (dstChannel != null) {
                dstChannel.close();
            }
        }
    }

    /**
     * Missing parent directories are created first, and failing to create them raises IOException.
     * An empty array still creates or truncates the file.
     */
    public static void writeToFile(String filePath, byte[] data) throws IOException {
        final File targetFile = new File(filePath);
        final File targetDir = targetFile.getParentFile();
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Make " + targetDir.getPath() + " directories failed");
        }
        try (OutputStream outputStream = new FileOutputStream(targetFile)) {
            int remainedDataLen = data.length;
            final int originDataLen = remainedDataLen;
            int onceWriteLen;
            // Writes in chunks of at most 8192 bytes at offset originDataLen - remainedDataLen.
            // For example, 20000 bytes go out as 8192, 8192 and 3616.
            while (remainedDataLen > 0) {
                onceWriteLen = Math.min(remainedDataLen, 1024 * 8);
                outputStream.write(data, originDataLen - remainedDataLen, onceWriteLen);
                remainedDataLen -= onceWriteLen;
            }
        }
    }
}
