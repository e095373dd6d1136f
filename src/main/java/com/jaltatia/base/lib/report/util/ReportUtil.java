/*
 * Holds one process-wide template directory and builds the font, image and temporary-image
 * directories by plain concatenation, so "/t/" yields "/t/font/". The stored path is expected to
 * end with a separator.
 */
package com.jaltatia.base.lib.report.util;

import java.io.File;

public class ReportUtil {
    private static String templatePath;

    public static String getTemplateDir() {
        return templatePath;
    }

    public static void setTemplatePath(String path) {
        templatePath = path;
    }

    public static String getFontDir() {
        return getTemplateDir() + "font" + File.separator;
    }

    public static String getImageDir() {
        return getTemplateDir() + "images" + File.separator;
    }

    public static String getImageTmpDir() {
        String tmpDirName = getImageDir() + "tmp" + File.separator;
        File tmpDir = new File(tmpDirName);
        if (!tmpDir.exists()) {
            // mkdir creates only the final "tmp" level, and its result is not checked.
            tmpDir.mkdir();
        }
        return tmpDirName;
    }
}
