/*
 * Renders an area's construction drawing with its check-point markers into a temporary PNG and
 * returns that file's path, or null on an I/O failure. generateTmpFile decodes the drawing, makes
 * a mutable copy and hands it to drawDrawingImage. For each point, drawDrawingImage picks a pass
 * or fail marker image, writes the point's index inside it via drawIndexInPoint and its name under
 * it via drawNameBelowPoint, then paints the result onto the drawing. The written file is recorded
 * in the report context only when compression succeeds.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.TestResultDo;
import com.jaltatia.base.lib.report.util.ReportUtil;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.lib.report.util.TimeUtils;
import com.jaltatia.base.util.storage.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 执行流程：
 * 1、读取施工图图片，并复制为可编辑的位图；
 * 2、在施工图上绘制各验收点；
 * 3、将生成的图片保存为静态图片文件
 */

public class CheckImageGenerator {

    private static final double LOW_QUALITY_MAX_HEIGHT = 360;
    private static final double LOW_QUALITY_MAX_WIDTH = 360;
    private static final double HIGH_QUALITY_MAX_HEIGHT = 720;
    private static final double HIGH_QUALITY_MAX_WIDTH = 720;
    private static final String SUFFIX_PNG = "png";

    /**
     * The PNG is created under the app's root storage path with a name from getTmpImageName. The
     * path is returned even when compress reports failure, and in that case it is not recorded in
     * reportContext.
     */
    public static String generateTmpFile(Context appContext, Long areaId, File areaFile,
                                        CheckReportContext reportContext, List<CheckPointInfo> pointInfos,
                                        boolean isHighResoluMode) {

        // 静态图片保存路径
        String tmpFilePath = FileUtil.createFileIfNotExist(FileUtil.getRootPath(appContext), getTmpImageName(areaId));

        try {
            ContentResolver contentResolver = appContext.getContentResolver();
            // The drawing is read as a stream through the ContentResolver with a file URI; the
            // finally block closes the stream whether or not decoding succeeds.
            InputStream inputStream = contentResolver.openInputStream(Uri.fromFile(areaFile));
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }

            // Bitmaps decoded from a stream are normally immutable, and a Canvas can only draw
            // into a mutable bitmap, so the markers are painted onto a mutable ARGB_8888 copy.
            Bitmap rawBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // 绘制图纸
            rawBitmap = drawDrawingImage(appContext, rawBitmap, pointInfos);

            File tmpFile = new File(tmpFilePath);
            FileOutputStream outputStream = new FileOutputStream(tmpFile);
            try {
                // PNG is lossless, so the quality argument 100 has no effect; the file is recorded
                // for the report only when compress returns true.
                if (rawBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    outputStream.flush();
                    outputStream.close();
                    reportContext.recordTmpImage(tmpFilePath);
                }
            } finally {
                // This close in finally also releases the stream when compress fails or throws;
                // closing a FileOutputStream that is already closed has no effect.
                outputStream.close();
            }
        } catch (IOException e) {
            // Any I/O error while reading or writing is logged and reaches the caller as a null
            // path.
            Log.w("", e);
            return null;
        }
        return tmpFilePath;
    }

    private static String getTmpImageName(Long areaId) {
        // Appending the current time in milliseconds separates files made for the same area,
        // giving names such as "12-<millis>.png" for area 12.
        return areaId + "-" + TimeUtils.currentTimeMillis() + "." + SUFFIX_PNG;
    }

    /**
     * Point positions are fractions of the drawing size: posX 0.25 on a drawing 2000 px wide gives
     * x = 500. Markers are painted straight onto rawBitmap, so the returned bitmap is the same
     * instance that was passed in.
     */
    private static Bitmap drawDrawingImage(Context appContext, Bitmap rawBitmap, List<CheckPointInfo> pointInfos) throws IOException {
        int drawingWidth = rawBitmap.getWidth();
        int drawingHeight = rawBitmap.getHeight();
        Canvas drawingCanvas = new Canvas(rawBitmap);
        // Each marker is drawn with its bottom-centre at the point, so the tip of the pin marks
        // the spot and its name hangs below it. A 40x60 marker at (500, 300) is drawn from
        // (480, 240).
        for (CheckPointInfo checkPointInfo : pointInfos) {
            String pointName = checkPointInfo.getName();
            int posX = (int) (checkPointInfo.getPosX() * drawingWidth);
            int posY = (int) (checkPointInfo.getPosY() * drawingHeight);
            // A marker image is decoded from disk for every point and copied to a mutable bitmap,
            // because drawIndexInPoint draws the index text into it.
            Bitmap pointBitmap = BitmapFactory.decodeFile(getPointImagePath(checkPointInfo));
            Bitmap bitmapCopy = pointBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap indexBitmap = drawIndexInPoint(appContext, getIndexByPoint(checkPointInfo), bitmapCopy);
            pointBitmap = drawNameBelowPoint(appContext, pointName, indexBitmap);
            // 绘制验收点
            drawingCanvas.drawBitmap(pointBitmap, posX - (pointBitmap.getWidth() >> 1), posY - indexBitmap.getHeight(), null);
        }
        return rawBitmap;
    }

    /**
     * Draws the index text into pointBitmap itself and returns that same bitmap. Text size is 8
     * scaled by screen density, so 16 px at density 2. The baseline (height + text height) / 2
     * centres the text vertically: for a marker 60 px tall and text 10 px tall it lies at y = 35,
     * so the glyphs span about 25 to 35.
     */
    private static Bitmap drawIndexInPoint(Context appContext, String index, Bitmap pointBitmap) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        Canvas canvas = new Canvas(pointBitmap);
        paint.setDither(true);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(8 * scale);
        paint.setColor(Color.WHITE);

        paint.getTextBounds(index, 0, index.length(), bounds);
        int startX = (int) (pointBitmap.getWidth() - paint.measureText(index)) / 2;
        int startY = (pointBitmap.getHeight() + bounds.height()) / 2;
        canvas.drawText(index, startX, startY, paint);

        return pointBitmap;
    }

    /**
     * The name lies below the marker, so both go on a new bitmap: the marker centred at its top
     * and the name centred below, as wide as the wider of the two.
     */
    private static Bitmap drawNameBelowPoint(Context appContext, String name, Bitmap pointBitmap) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        paint.setDither(true);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(8 * scale);
        paint.setColor(Color.WHITE);

        paint.getTextBounds(name, 0, name.length(), bounds);
        // The name's baseline sits 40 px below the marker's bottom, and the bitmap height adds
        // bounds.bottom so descenders below the baseline are not cut off.
        int startY = pointBitmap.getHeight()  + 40;
        // Example: a 40x60 marker with a name measuring 90.3 px gives a bitmap 91 px wide, with
        // the marker drawn at x = (91 - 40) / 2 = 25 and the name at x = 0.
        Bitmap nameBitmap = Bitmap.createBitmap(Math.max(pointBitmap.getWidth(), (int) Math.ceil(paint.measureText(name))),
                startY + bounds.bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(nameBitmap);
        canvas.drawBitmap(pointBitmap, (nameBitmap.getWidth() - pointBitmap.getWidth()) / 2, 0, null);
        int startX = (int) (nameBitmap.getWidth() - paint.measureText(name)) / 2;
        canvas.drawText(name, startX, startY, paint);

        return nameBitmap;
    }

    /**
     * A point with a passing result gets the "on" marker; a failing result and a point with no
     * result both get the "off" marker.
     */
    private static String getPointImagePath(CheckPointInfo checkPointInfo) {
        TestResultDo resultDo = checkPointInfo.getTestResultDo();
        if (resultDo != null) {
            if (resultDo.getIsPassed() == ReportConstant.IS_PASSED_TRUE) {
                return ReportUtil.getImageDir() + "testpoint_on_m.png";
            } else {
                return ReportUtil.getImageDir() +  "testpoint_off_m.png";
            }
        } else {
            return ReportUtil.getImageDir() + "testpoint_off_m.png";
        }
    }

    /**
     * The label "验收点" and the point name go to SurveyMergeDataUtil, and its returned string is the
     * text drawn inside the marker.
     */
    private static String getIndexByPoint(CheckPointInfo checkPointInfo) {
        return SurveyMergeDataUtil.getPointIndex("验收点",
                checkPointInfo.getName());
    }

}
