/*
 * Writes report rows into .xls files with the jxl library. It builds either a fresh sheet whose
 * last column per row is placed as an image, or a copy of a bundled template with device rows
 * inserted. Both writers build a name from the project id and current time and create the report
 * folder. Both report to the optional ReportListener, calling onFinished with the folder path or
 * onFailed with a localized message. The template is read from the app assets through a copy in
 * the cache folder, and images are decoded and re-encoded to PNG before jxl embeds them.
 */
package com.jaltatia.base.lib.report.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportExcelUtil {

    /**
     * This path is relative to the assets root, and getTemplateFile copies it out before jxl reads
     * it.
     */
    private static final String excelTemplateFilePath = "template" + File.separator
            + "device_list_template.xls";

    /**
     * 导出表格报告，每行最后一个字段作为图片路径插入图片
     *
     * @param context     context
     * @param sheetName   表名
     * @param projectId   项目ID
     * @param datas       报告的内容
     * @param eventResult 报告结果监听器
     */
    public static void exportPlanListExcelReport(Context context, Long projectId, String sheetName,
            List<List<String>> datas, ReportListener eventResult) {
        try {
            // Empty data returns without calling the listener at all. Null data throws inside the
            // try, so the listener's onFailed is called.
            if (datas.isEmpty()) {
                return;
            }

            // The name is appended to REPORT_STORAGE_PATH with no separator added. onFinished
            // later receives the folder, not the full file path.
            String fileName = "Project:" + projectId + TransformUtil.msToDate(getRecentTime()) + ".xls";
            String storePath = StorageConstants.REPORT_STORAGE_PATH;

            boolean isSuc = FileUtil.createDir(storePath);
            if (!isSuc) {
                if (eventResult != null) {
                    eventResult.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
                }
                return;
            }
            WritableWorkbook workbook = Workbook.createWorkbook(new File(storePath + fileName));
            // The finally block closes the workbook even when writing a cell or image fails. The
            // exception still reaches the outer catch, which then reports failure.
            try {
                WritableSheet sheet = workbook.createSheet(sheetName, 0);
                for (int i = 0; i < datas.size(); i++) {
                    List<String> datasList = datas.get(i);
                    for (int j = 0; j < datasList.size(); j++) {
                        // The last value in each row is taken as an image file path and placed at
                        // that cell instead of as text; the break ends the row there.
                        if (j == datasList.size() - 1) {
                            addImageLabel(context, datasList.get(j), sheet, j, i);
                            break;
                        }
                        sheet.addCell(new Label(j, i, datasList.get(j)));
                    }
                }
                workbook.write();
            } finally {
                workbook.close();
            }
            if (eventResult != null) {
                eventResult.onFinished(storePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (eventResult != null) {
                eventResult.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
            }
        }
    }

    public static void exportDeviceListReportWithTemplate(Context context, Long projectId, String projectName, List<List<String>> datas, ReportListener listener) {
        // Called outside the try, but getTemplateFile catches its own IO errors. If the copy
        // fails, Workbook.getWorkbook fails on the stale or missing file and the catch below
        // reports it.
        File file = getTemplateFile(context);
        FileOutputStream fileOutputStream = null;
        try {
            Workbook templateWorkbook = Workbook.getWorkbook(file);

            String fileName = "Project:" + projectId + TransformUtil.msToDate(getRecentTime()) + ".xls";
            String storePath = StorageConstants.REPORT_STORAGE_PATH;

            boolean isSuc = FileUtil.createDir(storePath);
            if (!isSuc) {
                if (listener != null) {
                    listener.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
                }
                return;
            }
            fileOutputStream = new FileOutputStream(storePath + fileName);
            WorkbookSettings workbookSettings = new WorkbookSettings();
            workbookSettings.setWriteAccess(null);
            // The new workbook starts as a copy of the template, so the template's layout and
            // cells are kept and only the first sheet is filled.
            WritableWorkbook workbook = Workbook.createWorkbook(fileOutputStream, templateWorkbook,
                    workbookSettings);
            WritableSheet sheet = workbook.getSheet(0);
            // Inserts n - 1 rows at index 3 for n data rows, then fills rows 3 through n + 2. For
            // example, with 3 rows, two inserts push old row 4 to row 6, and the data fills 3, 4
            // and 5. Old row 3 ends up at n + 2 and is overwritten by the last row. Empty data
            // inserts nothing and writes the template copy unchanged.
            for (int i = 0; i < datas.size() - 1; i++) {
                sheet.insertRow(3);
            }

            for (int i = 0; i < datas.size(); i++) {
                List<String> datasList = datas.get(i);
                for (int j = 0; j < datasList.size(); j++) {
                    // Columns 4 and 5 are written as numbers, and every other column as text. A
                    // value that is not an integer throws NumberFormatException, so the export
                    // fails through the catch.
                    if (j == 4 || j == 5) {
                        jxl.write.Number number = new jxl.write.Number(j, i + 3,
                                Integer.valueOf(datasList.get(j)).intValue());
                        number.setCellFormat(getBorderFormat());
                        sheet.addCell(number);
                    } else {
                        Label label = new Label(j, i + 3, datasList.get(j));
                        label.setCellFormat(getBorderFormat());
                        sheet.addCell(label);
                    }
                }
            }
            workbook.write();
            workbook.close();
            if (listener != null) {
                listener.onFinished(storePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
            }
        } finally {
            // The stream is closed here on both success and failure. On success the workbook has
            // already been written and closed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The image spans one cell at the given column and row. If it cannot be read or encoded,
     * nothing is added and the row keeps only its text cells.
     */
    private static void addImageLabel(Context context, String imagePath, WritableSheet sheet, Integer xPosition,
            Integer yPosition) {
        Uri uri = Uri.fromFile(new File(imagePath));
        byte[] imageData = imageToPng(context, uri);
        if (imageData != null) {
            WritableImage image = new WritableImage(xPosition, yPosition, 1, 1, imageData);
            sheet.addImage(image);
        }
    }

    /**
     * Every image is re-encoded to PNG in memory, so each row keeps its own image data and no
     * cache file is left behind.
     */
    private static byte[] imageToPng(Context context, Uri uri) {
        // Returns null when the file cannot be opened, when BitmapFactory cannot decode it, or
        // when PNG compression reports failure. Quality 100 is ignored for PNG, which is lossless.
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                return outputStream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static File getTemplateFile(Context context) {
        // The cached copy is overwritten on every call, so it always comes from the current asset.
        // On an IO error the same File is still returned, whether or not it exists.
        File templateFile = new File(context.getCacheDir(), "device_list_template.xls");
        AssetManager assetManager = context.getAssets();

        try {
            InputStream inputStream = assetManager.open(excelTemplateFilePath);
            FileOutputStream fileOutputStream = new FileOutputStream(templateFile);
            byte[] buffer = new byte[1024];
            int nLen = 0;

            while ((nLen = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, nLen);
            }
            fileOutputStream.close();
            inputStream.close();
            return templateFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return templateFile;
    }

    private static WritableCellFormat getBorderFormat() {
        // A new format object is built for each cell that uses it.
        WritableCellFormat borderFormat = new WritableCellFormat();

        try {
            borderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return borderFormat;
    }

    private static WritableCellFormat getBorderFormatWithDoller() {
        NumberFormat numberFormat = new NumberFormat("￥#");
        WritableCellFormat borderFormat = new WritableCellFormat(numberFormat);

        try {
            borderFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return borderFormat;
    }


    /**
     * Returns the current time in epoch milliseconds, which is used in the report file names.
     */
    private static long getRecentTime() {
        Date currentDate = new Date();
        return currentDate.getTime();
    }
}
