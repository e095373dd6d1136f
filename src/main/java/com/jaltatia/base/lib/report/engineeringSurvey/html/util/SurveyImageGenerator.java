/*
 * Produces PNG temporary files from floor-plan images for the survey report. Each image is read
 * through the content resolver from a content URI or a file path, decoded, and copied into a
 * mutable ARGB_8888 bitmap. generateTmpFileWithUri and generateTmpFileWithPath then scale the
 * pixels to fit a 640 or 320 pixel box. generate instead draws point markers, labels and
 * connecting lines on the full-size image, and returns the saved path together with the scaled
 * size at which it should be shown. Each successfully saved file is registered with the report
 * context via recordTmpImage, and every file name joins the unique id with the current time in
 * milliseconds.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.ApPointInfoDo;
import com.jaltatia.base.lib.report.util.ReportUtil;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.lib.report.util.TimeUtils;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class SurveyImageGenerator {


    /**
     * Bounding boxes in pixels: the 640 box is used when the scale flag is true, which generate
     * and generateTmpFile always pass, and the 320 box otherwise.
     */
    private static final double HIGH_QUALITY_MAX_WIDTH = 640d;
    private static final double HIGH_QUALITY_MAX_HEIGHT = 640d;
    private static final double LOW_QUALITY_MAX_WIDTH = 320d;
    private static final double LOW_QUALITY_MAX_HEIGHT = 320d;
    private static final String SUFFIX_PNG = "png";

    private static final String REG_EXP_NUM = "\\d+";
    private static final String REG_EXP_TEST_NUM = "\\d-\\d";
    private static Pattern numPattern = Pattern.compile(REG_EXP_NUM);
    private static Pattern testNumPattern = Pattern.compile(REG_EXP_TEST_NUM);


    /**
     * Always asks for the high-quality 640 pixel box.
     */
    public static String generateTmpFile(Context context, Long uniqueId, String imagePath, SurveyReportContext reportContext) {
        //使用高清晰度图片
        return generateTmpFileWithUri(context, uniqueId, imagePath, reportContext, true);
    }


    /**
     * Returns null when an IOException occurs while reading the image; otherwise returns the path
     * together with the display size.
     */
    public static GenImageInfo generate(Context context, Long uniqueId, String imagePath, List<SurveyPointInfo> pointInfos, SurveyReportContext reportContext) {
        String tmpImageName = getTmpImageName(uniqueId);
        String tmpFilePath = FileUtil.createFileIfNotExist(FileUtil.getRootPath(context), tmpImageName);

        try {
            Uri uri;
            // Any string containing "content:" is parsed as a URI; every other string is treated
            // as a file path and wrapped with Uri.fromFile, so both kinds go through
            // openInputStream.
            if (imagePath.contains("content:")) {
                uri = Uri.parse(imagePath);
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            //解码出来的图是不可修改的，因此需要再Copy成一个可修改的图
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            // Markers are drawn before any size is computed, so their positions use the
            // full-resolution width and height.
            bitmap = drawDrawingImage(context, bitmap, pointInfos);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // The saved bitmap keeps its full size; only the reported width and height are scaled.
            // A 1280x960 image gives 640/1280=0.5 and 640/960≈0.667, so the rate is 0.5 and the
            // reported size is 640x480.
            double rate = calculatePaintScaleRate(bitmapWidth, bitmapHeight, true);

            Boolean saved = saveBitmap(bitmap, new File(tmpFilePath));
            if (saved) {
                reportContext.recordTmpImage(tmpFilePath);
            }
            double imageWidth = bitmapWidth * rate;
            double imageHeight = bitmapHeight * rate;
            // intValue truncates toward zero, so a scaled height of 479.9 is reported as 479.
            return new GenImageInfo(tmpFilePath, Double.valueOf(imageWidth).intValue(), Double.valueOf(imageHeight).intValue());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param uniqueId       用于生成临时文件
     * @param bigBitmapPath  图片路径或content uri
     * @param reportContext  用于记录临时文件
     * @param bigBitmapScale 是否是超清图片
     * @return 图片的绝对路径
     */
    public static String generateTmpFileWithUri(Context context, Long uniqueId, String bigBitmapPath, SurveyReportContext reportContext, boolean bigBitmapScale) {
        String tmpImageName = getTmpImageName(uniqueId);
        String tmpFilePath = FileUtil.createFileIfNotExist(FileUtil.getRootPath(context), tmpImageName);
        try {
            Uri uri;
            if (bigBitmapPath.contains("content:")) {
                uri = Uri.parse(bigBitmapPath);
            } else {
                uri = Uri.fromFile(new File(bigBitmapPath));
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            //解码出来的图是不可修改的，因此需要再Copy成一个可修改的图
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            double rate = calculatePaintScaleRate(bitmapWidth, bitmapHeight, bigBitmapScale);

            // Unlike generate, this scales the pixels themselves, and the rate can exceed 1: a
            // 200x100 image gives min(3.2, 6.4)=3.2 and is enlarged to 640x320.
            bitmap = resizeImage(bitmap, Double.valueOf(rate).floatValue());
            Boolean saved = saveBitmap(bitmap, new File(tmpFilePath));
            if (saved) {
                reportContext.recordTmpImage(tmpFilePath);
            }
            // The path is returned whether or not saving succeeded; only the registration with the
            // report context depends on the save result.
            return tmpFilePath;
        } catch (IOException e) {
            Log.w("", e);
        }
        return null;
    }

    /**
     * Follows the same steps as generateTmpFileWithUri, including the treatment of "content:"
     * strings as URIs.
     */
    public static String generateTmpFileWithPath(Context context, Long uniqueId, String bigBitmapPath, SurveyReportContext reportContext, boolean bigBitmapScale) {
        String tmpImageName = getTmpImageName(uniqueId);
        String tmpFilePath = FileUtil.createFileIfNotExist(FileUtil.getRootPath(context), tmpImageName);
        try {
            Uri uri;
            if (bigBitmapPath.contains("content:")) {
                uri = Uri.parse(bigBitmapPath);
            } else {
                uri = Uri.fromFile(new File(bigBitmapPath));
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            //解码出来的图是不可修改的，因此需要再Copy成一个可修改的图
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            double rate = calculatePaintScaleRate(bitmapWidth, bitmapHeight, bigBitmapScale);

            bitmap = resizeImage(bitmap, Double.valueOf(rate).floatValue());
            Boolean saved = saveBitmap(bitmap, new File(tmpFilePath));
            if (saved) {
                reportContext.recordTmpImage(tmpFilePath);
            }
            return tmpFilePath;
        } catch (IOException e) {
            Log.w("", e);
        }
        return null;
    }


    /**
     * Draws onto inputBitmap in place and returns that same bitmap. Point positions are fractions
     * of the image size, so posX 0.25 on a 1000 pixel wide image gives x=250. The first element is
     * read directly, so the list must not be empty.
     */
    private static Bitmap drawDrawingImage(Context context, Bitmap inputBitmap, List<SurveyPointInfo> pointInfos) throws IOException {
        int bitmapWidth = inputBitmap.getWidth();
        int bitmapHeight = inputBitmap.getHeight();
        Canvas canvas = new Canvas(inputBitmap);
        Map<Long, SurveyPointInfo> pointInfoMap = new LinkedHashMap<>();
        SurveyPointInfo firstPoint = pointInfos.get(0);
        // The id lookup map is filled only when the first point is an attenuation AP or
        // attenuation test point; for other lists it stays empty and no connecting lines can be
        // found.
        if (firstPoint.getType().equals("attenuationAp") || firstPoint.getType().equals("attenuationTest")) {
            for (SurveyPointInfo pointInfo : pointInfos) {
                pointInfoMap.put(pointInfo.getId(), pointInfo);
            }
        }
        for (SurveyPointInfo pointInfo : pointInfos) {
            String name = pointInfo.getName();
            int x = (int) (pointInfo.getPosX() * bitmapWidth);
            int y = (int) (pointInfo.getPosY() * bitmapHeight);
            String pointImagePath = getPointImagePath(pointInfo);
            // The marker is decoded from disk for each point and copied into a mutable bitmap so
            // drawIndexInPoint can draw on it.
            Bitmap pointImage = BitmapFactory.decodeFile(pointImagePath);
            pointImage = pointImage.copy(Bitmap.Config.ARGB_8888, true);

            String index = getIndexByPoint(pointInfo);
            //在点图上画上点序号
            Bitmap bitmap = drawIndexInPoint(context, index, pointImage);
            bitmap = drawNameBelowPoint(context, name, bitmap);
            // Places the marker so the middle of its bottom edge sits on the point, with the name
            // below it.
            canvas.drawBitmap(bitmap, x - (bitmap.getWidth() >> 1), y - (pointImage.getHeight()), null);


            if (pointInfo.getType().equals("attenuationTest")) {

                Long connectingId = pointInfo.getConnectingId();
                // The connecting id is looked up as a server id; when StorageUtil maps it to a
                // local id, that local id replaces it before the map, which is keyed by getId, is
                // searched.
                Long localIdByServerId = StorageUtil.getLocalIdByServerId(String.valueOf(connectingId), "idTypePoint");
                if (connectingId != null || localIdByServerId != null) {
                    if (localIdByServerId != null) {
                        connectingId = localIdByServerId;
                    }
                    SurveyPointInfo apPoint = pointInfoMap.get(connectingId);
                    if (apPoint != null) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        int apX = (int) (apPoint.getPosX() * bitmapWidth);
                        int apY = (int) (apPoint.getPosY() * bitmapHeight);
                        // The line is green when the chosen marker is an "on" image and red
                        // otherwise.
                        if (isTestedPoint(pointImagePath)) {
                            paint.setColor(Color.GREEN);
                        } else {
                            paint.setColor(Color.RED);

                        }
                        // The line is drawn after this point's marker, so it lies over that marker
                        // and under any markers drawn later.
                        canvas.drawLine(x, y, apX, apY, paint);
                    }
                }
            }
        }
        return inputBitmap;
    }

    /**
     * 在图片上画上序号
     */
    private static Bitmap drawIndexInPoint(Context context, String indexString, Bitmap bitmap) {
        // Text size is 8 multiplied by the display density, so a density of 2.0 gives 16 pixel
        // text.
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect();
        Canvas canvas = new Canvas(bitmap);
        textPaint.setDither(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(density * 8);
        textPaint.setColor(0xFFFFFFFF);

        textPaint.getTextBounds(indexString, 0, indexString.length(), rect);
        float textWidth = textPaint.measureText(indexString);
        // x centres the measured text width; the baseline sits at (height + text bounds height) /
        // 2, which puts the text roughly in the vertical middle: a 40 pixel tall marker with 12
        // pixel bounds gives a baseline at 26.
        canvas.drawText(indexString, (int) (bitmap.getWidth() - textWidth) / 2, (bitmap.getHeight() + rect.height()) / 2, textPaint);

        return bitmap;
    }

    /**
     * 在点图下面话上点的名字
     * The name lies below the point image, so both go on a new bitmap: the point image centred at
     * its top and the name centred below, as wide as the wider of the two.
     */
    private static Bitmap drawNameBelowPoint(Context context, String name, Bitmap bitmap) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect();
        textPaint.setDither(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(density * 8);
        textPaint.setColor(0xFFFFFFFF);

        textPaint.getTextBounds(name, 0, name.length(), rect);
        float textWidth = textPaint.measureText(name);
        // Height is the marker height plus a fixed 40 pixel gap plus rect.bottom, the part of the
        // text below its baseline. A 40 pixel wide marker with text measuring 70.3 gives a width
        // of 71, and the marker is then drawn at x=(71-40)/2=15.
        Bitmap nameBitmap = Bitmap.createBitmap(Math.max(bitmap.getWidth(), (int) Math.ceil(textWidth)),
                bitmap.getHeight() + 40 + rect.bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(nameBitmap);
        canvas.drawBitmap(bitmap, (nameBitmap.getWidth() - bitmap.getWidth()) / 2, 0, null);
        canvas.drawText(name, (int) (nameBitmap.getWidth() - textWidth) / 2, bitmap.getHeight() + 40, textPaint);


        return nameBitmap;
    }


    /**
     * Uses the "off" marker when SurveyMergeDataUtil has no record for the point's id and the "on"
     * marker otherwise. AP points that have a record choose their icon by AP kind, unknown AP
     * kinds fall back to the off AP icon, and unknown point types fall back to the off test-point
     * icon. The result is prefixed with ReportUtil.getImageDir().
     */
    private static String getPointImagePath(SurveyPointInfo pointInfo) {
        Long id = pointInfo.getId();
        String pointImage = null;
        switch (pointInfo.getType()) {
            case "requirement":
                if (SurveyMergeDataUtil.getRequirementPointInfoById(pointInfo.getId()) == null) {
                    pointImage = "testpoint_off_m.png";
                } else {
                    pointImage = "testpoint_on_m.png";
                }
                break;
            case "interference":
                if (SurveyMergeDataUtil.getInterferPointInfoById(id) == null) {
                    pointImage = "testpoint_off_m.png";
                } else {
                    pointImage = "testpoint_on_m.png";
                }
                break;
            case "attenuationTest":
                if (SurveyMergeDataUtil.getAttenuationPointInfoById(id) == null) {
                    pointImage = "testpoint_off_m.png";
                } else {
                    pointImage = "testpoint_on_m.png";
                }
                break;
            case "attenuationAp":
                if (SurveyMergeDataUtil.getAttenuationPointInfoById(id) == null) {
                    pointImage = "appoint_off_m.png";
                } else {
                    pointImage = "appoint_on_m.png";
                }
                break;
            case "ap":
                ApPointInfoDo apPointInfo = SurveyMergeDataUtil.getApPointInfoById(id);
                if (apPointInfo == null) {
                    pointImage = "appoint_off_m.png";
                } else {
                    switch (apPointInfo.getType()) {
                        case "CEILINGMOUNTAP":
                            pointImage = "appoint_top_m.png";
                            break;
                        case "WALLJACKAP":
                            pointImage = "appoint_panel_m.png";
                            break;
                        case "OUTDOORAP":
                            pointImage = "appoint_outdoor_m.png";
                            break;
                        case "OTHERAP":
                            pointImage = "appoint_others_m.png";
                            break;
                        default:
                            pointImage = "appoint_off_m.png";
                            break;
                    }
                }
                break;
            default:
                pointImage = "testpoint_off_m.png";
                break;
        }
        pointImage = ReportUtil.getImageDir() + pointImage;
        return pointImage;
    }

    /**
     * Takes the piece after the first underscore and compares it with "on"; for testpoint_on_m.png
     * the pieces are testpoint, on and m.png, so the result is true.
     */
    private static boolean isTestedPoint(String pointImageName) {
        String[] split = pointImageName.split("_");
        String type = split[1];
        String tested = "on";
        return Objects.equals(type, tested);
    }

    // 图片按比例大小压缩方法
    private static Bitmap resizeImage(Bitmap bitmap, float rate) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 矩阵对象
        Matrix matrix = new Matrix();
        // 缩放尺寸
        matrix.postScale(rate, rate);
        // picture 原图bitmap
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    private static String getTmpImageName(Long uniqueId) {
        // For id 42 this gives "42-" followed by the millisecond time and ".png"; a null id is
        // concatenated as the text "null".
        return uniqueId + "-" + TimeUtils.currentTimeMillis() + "." + SUFFIX_PNG;
    }

    /**
     * The label drawn inside a marker comes from SurveyMergeDataUtil.getPointIndex, which receives
     * a category key and the point name. Both AP types share one key, attenuation test and
     * interference points share another, and any unknown type gets "1".
     */
    private static String getIndexByPoint(SurveyPointInfo pointInfo) {

        switch (pointInfo.getType()) {

            case "ap":
                return SurveyMergeDataUtil.getPointIndex("AP", pointInfo.getName());
            case "attenuationAp":
                return SurveyMergeDataUtil.getPointIndex("AP", pointInfo.getName());
            case "attenuationTest":
                return SurveyMergeDataUtil.getPointIndex("\u6d4b\u8bd5\u70b9", pointInfo.getName());
            case "requirement":
                return SurveyMergeDataUtil.getPointIndex("\u533a\u57df\u70b9", pointInfo.getName());
            case "interference":
                return SurveyMergeDataUtil.getPointIndex("\u6d4b\u8bd5\u70b9", pointInfo.getName());
            default:
                return "1";
        }
    }

    /**
     * Returns false for a null bitmap without opening the file, and returns false for any
     * exception while writing; PNG is lossless, so the quality value of 90 has no effect on the
     * output.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //将bitmap压缩成PNG编码，质量为90%存储
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Takes the smaller of the two ratios so that both sides fit the box. In the low-quality case
     * a 640x1280 image gives 0.5 and 0.25, so the rate is 0.25 and the result is 160x320.
     */
    private static double calculatePaintScaleRate(int bitmapWidth, int bitmapHeight, boolean bigBitmapScale) {
        double maxWidth = bigBitmapScale ? HIGH_QUALITY_MAX_WIDTH : LOW_QUALITY_MAX_WIDTH;
        double maxHeight = bigBitmapScale ? HIGH_QUALITY_MAX_HEIGHT : LOW_QUALITY_MAX_HEIGHT;
        double widthScale = maxWidth / bitmapWidth;
        double heightScale = maxHeight / bitmapHeight;
        return widthScale < heightScale ? widthScale : heightScale;
    }


}
