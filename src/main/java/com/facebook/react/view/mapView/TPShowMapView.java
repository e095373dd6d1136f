/*
 * Renders a stored walk-test track as a zoomable, rotatable map. setData loads a project's points,
 * and initData derives their bounding box, the link-speed band width, the BSSID colour indices and
 * the raw coordinate array. onDraw then maps those coordinates through locMatrix to paint the
 * coloured trace, the icons, the scale bar and the legend. The trace is split into colour runs
 * according to type; the runs are tracked in the shared colorFlag and curBssId fields, which
 * drawTrace, drawBssidName and the paint helpers overwrite in that draw order. Touch gestures edit
 * locMatrix, and taps are hit-tested against the last drawn screen positions to emit
 * ARCheckClickPointEvent or open the link-speed bubble.
 */
package com.facebook.react.view.mapView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示地图的自定义 View
 */
public class TPShowMapView extends MapView {
    public static final String TAG = TPShowMapView.class.getSimpleName();
    /**
     * Keys of pointTypes. drawTrace casts each looked-up value straight to Boolean, so any map
     * passed to setPointTypes needs all six keys with Boolean values.
     */
    private static final String PHOTO_POINT = "photoPoint";
    private static final String PING_POINT = "pingPoint";
    private static final String INTERFERENCE_POINT = "interferencePoint";
    private static final String FREQUENCY_POINT = "frequencyPoint";
    private static final String ROAM_POINT = "roamPoint";
    private static final String SPEED_POINT = "speedPoint";
    protected Context mContext;

    /**
     * Its colour is reassigned for every run of the trace by the setXxxPaint helpers; init turns
     * it into a 10px centred stroke.
     */
    protected Paint pathPaint = new Paint(Color.RED);
    protected Paint marKPaint = new Paint(Color.BLACK);
    protected Paint layerPaint = new Paint();
    /**
     * Cumulative pixels per map unit. It is replaced by the fit scale on the first multi-point
     * draw, multiplied by each accepted pinch factor, and read by drawMark to size the scale bar;
     * 100 stays in effect when the fit comes out infinite.
     */
    private float totalScale = 100;  //地图压缩倍数
    /**
     * Maps raw positions to screen pixels. It is built on the first draw and afterwards changed
     * only by touch gestures and updateMap(int).
     */
    private Matrix locMatrix = new Matrix();   //压缩矩阵
    /**
     * Screen positions from the latest draw, interleaved as x,y, so point k sits at [2k] and
     * [2k+1]. Tap handling hit-tests against these same values.
     */
    private float[] matrixLoc;
    /**
     * Raw positions from initData in the same interleaved layout. They are cloned before every
     * mapping, so the stored values are never transformed in place.
     */
    private float[] originLoc;
    private float proportionalScale;
    /**
     * Finger position of the last accepted drag step, so each ACTION_MOVE translates only by the
     * delta since then.
     */
    private float translationX;    //初次点击的位置
    private float translationY;
    private float rotation;    //旋转的角度
    /**
     * Cleared after the first draw sets up locMatrix. No code in this class sets it back to true,
     * so later setData calls keep the current view transform.
     */
    private boolean isFistDrawShow = true;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Where the finger went down; ACTION_UP compares against it to tell a tap from a drag.
     */
    private float clickX, clickY;
    /**
     * Finger spacing at the last accepted pinch step; the next step's scale factor is measured
     * relative to it.
     */
    private float distance = 0;
    private float degree;
    /**
     * 0 after a second finger lifts, which makes ACTION_MOVE do nothing until the next
     * ACTION_DOWN.
     */
    private int moveType;   //1为移动，2为缩放
    /**
     * Code of the colour band the current trace run uses. The numbering depends on type: rssi uses
     * 1 to 4, linkSpeed 1 to 6 and signalBand 1 to 3. The isXxxChanged checks compare the next
     * point against it.
     */
    private int colorFlag = 1;

    private float scale;    //缩放率
    private float latestDegree;    //最新的角度
    private float latestDistance;  //最新的两指间尺寸
    private String type = "rssi";
    /**
     * BSSID of the current run or of the roam-icon tracker. drawTrace, drawBssidName and the bssid
     * paint helpers each overwrite it in turn during one draw.
     */
    private String curBssId;    //当前点的bssId
    private String curSignalBand;   //当前点的频带
    private HashMap<String, Object> pointTypes = new HashMap<>();
    /**
     * Maps each BSSID to a Boolean. initData adds true for each new BSSID, and drawName picks the
     * darker label background when the value is true.
     */
    private HashMap<String, Object> bssidMap = new HashMap<>();
    private long displayPointId;   //点击详情展示的点

    private Paint greyPaint = new Paint(Color.GRAY);
    /**
     * Width in Mbps of one link-speed colour band, derived in initData from the fastest point.
     */
    private int linkSpeedUnit;
    private boolean isNeedShowLinkSpeed = false;   //是否需要显示连接速率气泡
    /**
     * Index into testPoints of the point whose bubble is shown; it is only read while
     * isNeedShowLinkSpeed is true.
     */
    private int linkSpeedIndex = -1;    //需要显示连接速率的index

    private boolean isThumbnail = false;    //是否是缩略图
    /**
     * When true, icons are drawn only for the point whose id equals displayPointId; the trace
     * itself is still drawn in full.
     */
    private boolean isDisplayOnePoint = false;  //是否展示的点的详情

    /**
     * Colour index per BSSID, numbered in order of first appearance in testPoints.
     */
    private HashMap<String, Integer> bssIDIndex = new HashMap<>();
    /**
     * Bounding box shared by two users. initData fills it from the raw positions for the first
     * fit, and drawBssidName reuses it per run in screen pixels.
     */
    private float maxX = -Float.MAX_VALUE;
    private float maxY = -Float.MAX_VALUE;
    private float minY = Float.MAX_VALUE;
    private float minX = Float.MAX_VALUE;
    private List<ARPointEntity> testPoints = new ArrayList<>();
    /**
     * Hit-box sizes in pixels for tap detection: bitmapWidth and bitmapHeight serve the test
     * icons, and bitmapWidthHeight serves the roam and band icons.
     */
    private float bitmapHeight = 44f;
    private float bitmapWidth = 33.5f;
    private float bitmapWidthHeight = 33f;

    public TPShowMapView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TPShowMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Every icon kind starts visible. These entries also keep the Boolean casts in drawTrace
        // from meeting a missing key.
        pointTypes.put(INTERFERENCE_POINT, true);
        pointTypes.put(PING_POINT, true);
        pointTypes.put(PHOTO_POINT, true);
        pointTypes.put(FREQUENCY_POINT, true);
        pointTypes.put(SPEED_POINT, true);
        pointTypes.put(ROAM_POINT, true);
        pathPaint.setColor(Color.RED);
        pathPaint.setStrokeWidth(10);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setTextAlign(Paint.Align.CENTER);
        greyPaint.setStrokeWidth(10);
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas size is cached here because touch handling, updateMap(int) and drawMark all
        // compute centres and widths from it.
        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
        canvas.drawColor(Color.parseColor("#F2F2F2"));
        // With no points only the background is painted.
        if (testPoints == null || testPoints.size() == 0) {
            return;
        }
        // The trace must be drawn first, because it computes matrixLoc, which the marks, the
        // bubble and the labels all read.
        drawTrace(canvas);
        // Thumbnails show only the trace and its icons.
        if (!isThumbnail) {
            drawMark(canvas);
            if ("linkSpeed".equals(type) && isNeedShowLinkSpeed) {
                drawLinkSpeedView(canvas);
            }
            if ("bssid".equals(type)) {
                drawBssidName(canvas);
            }
        }
    }


    /**
     * Walks the same colour runs as drawTrace does in bssid mode, growing a bounding box per run
     * in screen pixels and labelling each run at the box centre. When point k starts a new run,
     * the previous box is labelled and a fresh box starts at k, so k counts toward both runs.
     * Example: for BSSIDs A, A, B, the label for A is centred over points 0 to 2, and B's box
     * starts at point 2.
     */
    private void drawBssidName(Canvas canvas) {
        // This overwrites the shared min/max fields, which is why drawTrace reads them earlier in
        // the same onDraw.
        initMaxvalue();
        if (matrixLoc.length > 0) {
            addValue(matrixLoc[0], matrixLoc[1]);
        }
        String bssId = testPoints.get(0).getBssId();
        curBssId = bssId;
        for (int i = 0; i < matrixLoc.length - 2; i = i + 2) {
            addValue(matrixLoc[i + 2], matrixLoc[i + 3]);
            if (isPaintNeedBeChanged(i / 2 + 1)) {
                drawName(canvas, bssId);
                initMaxvalue();
                bssId = testPoints.get(i / 2 + 1).getBssId();
                curBssId = bssId;
                addValue(matrixLoc[i + 2], matrixLoc[i + 3]);
            }
        }
        drawName(canvas, bssId);
    }

    private void initMaxvalue() {
        maxX = -Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
    }

    public void addValue(float x, float y) {
        maxX = x > maxX ? x : maxX;
        maxY = y > maxY ? y : maxY;
        minX = x < minX ? x : minX;
        minY = y < minY ? y : minY;
    }

    /**
     * Labels a run at the centre of the current bounding box; a null BSSID gets no label. The text
     * starts 130px left of centre, and a 36px-thick line from x-132 to x+150, raised 10px, forms
     * the background bar behind the glyphs.
     */
    private void drawName(Canvas canvas, String bssId) {
        if (bssId == null) {
            return;
        }
        float x = (maxX + minX) / 2;
        float y = (maxY + minY) / 2;
        Paint textPait = new Paint();
        textPait.setTextSize(36);
        textPait.setColor(Color.WHITE);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(36);
        // bssidMap must hold a Boolean for every BSSID drawn here. initData puts true for each
        // one, and setRoamPath may replace the whole map.
        if ((Boolean) bssidMap.get(bssId)) {
            backgroundPaint.setColor(Color.parseColor("#70000000"));
        } else {
            backgroundPaint.setColor(Color.parseColor("#30000000"));
        }
        canvas.drawLine(x - 132, y - 10, x + 150, y - 10, backgroundPaint);
        canvas.drawText(bssId, x - 130, y, textPait);
    }

    /**
     * Draws a speech bubble above point linkSpeedIndex: a 240x100 rounded box spanning y-120 to
     * y-20, plus a triangle whose tip touches the point. The shapes are first stroked in black,
     * then filled in white. The path is closed only before the fill pass, so the triangle fills
     * solid.
     */
    private void drawLinkSpeedView(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // The speed is read again from storage by point id rather than taken from testPoints.
        ARPointEntity arPointEntity = StorageUtil.getARPointById(testPoints.get(linkSpeedIndex).getId());
        float x = matrixLoc[linkSpeedIndex * 2];
        float y = matrixLoc[linkSpeedIndex * 2 + 1];
        RectF bubbleRect = new RectF(x - 120, y - 120, x + 120, y - 20);
        canvas.drawRoundRect(bubbleRect, 10, 10, paint);
        Path path = new Path();
        path.moveTo(x - 20, y - 20);
        path.lineTo(x, y);
        path.lineTo(x + 20, y - 20);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(bubbleRect, 10, 10, paint);
        path.close();
        canvas.drawPath(path, paint);
        Paint linkSpeedPaint = new Paint();
        linkSpeedPaint.setTextSize(50);
        linkSpeedPaint.setFakeBoldText(true);
        // Centres the number roughly by its digit count. For 300 the length is 3, so the text
        // starts (3+4)*12 = 84px left of the point, and "Mbps" follows at x+20.
        int length = String.valueOf(arPointEntity.getLinkSpeed()).length();
        String linkSpeedText = "" + arPointEntity.getLinkSpeed();
        canvas.drawText(linkSpeedText, x - (length + 4) * 12, y - 55, linkSpeedPaint);

        linkSpeedPaint.setFakeBoldText(false);
        linkSpeedPaint.setTextSize(36);
        canvas.drawText("Mbps", x + 20, y - 55, linkSpeedPaint);
    }

    /**
     * 绘制刻度尺
     *
     * @param canvas 画布
     */
    private void drawMark(Canvas canvas) {
        marKPaint.setTextSize(36);
        marKPaint.setColor(Color.BLACK);
        marKPaint.setStrokeWidth(1);
        // The translucent panel behind the bottom legend is skipped in bssid mode, which has no
        // legend.
        if (!type.equals("bssid")) {
            layerPaint.setColor(Color.parseColor("#95F2F2F2"));
            layerPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(20, canvasHeight - 130, canvasWidth - 20, canvasHeight - 40), 5, 5, layerPaint);
        }
        // getZoom picks a round length so the bar stays between 80 and 300px. With totalScale 25
        // the zoom is 0.2, the bar is 25/0.2 = 125px and the label reads 5. With totalScale 1000
        // the zoom is 10, the bar is 100px and the label reads 0.1.
        proportionalScale = totalScale;
        float zoom = getZoom(proportionalScale);
        float centimeters = proportionalScale / zoom;
        String unit = "米";
        String scaleText;
        if (zoom <= 1) {
            scaleText = (int) (1 / zoom) + unit;
        } else {
            scaleText = 1 / zoom + "米";
        }
        canvas.drawText(scaleText, 30, 80, marKPaint);
        canvas.drawLine(30, 95, 30, 100, marKPaint);
        canvas.drawLine(30, 100, 30 + centimeters, 100, marKPaint);
        canvas.drawLine(30 + centimeters, 100, 30 + centimeters, 95, marKPaint);
        // Legend bars start at x=30 and span the width minus 30px margins, split into equal bands.
        // For example, canvasWidth 1080 gives an rssi step of 340, with labels shifted by step/10
        // = 34.
        switch (type) {
            case "rssi":
                int step = (canvasWidth - 60) / 3;
                int offset = step / 10;
                int bottom = canvasHeight - 60;
                canvas.drawText("弱：< -80dBm", 30 + offset * 2, bottom - 20, marKPaint);
                canvas.drawText("中：-80～-65dBm", 30 + offset + step, bottom - 20, marKPaint);
                canvas.drawText("强：> -65dBm", 30 + offset * 2 + step * 2, bottom - 20, marKPaint);
                marKPaint.setColor(Color.parseColor("#FF4D5B"));
                marKPaint.setStrokeWidth(4);
                canvas.drawLine(30, bottom, 30 + step, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#FEBF00"));
                canvas.drawLine(30 + step, bottom, 30 + step * 2, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#47CC74"));
                canvas.drawLine(30 + step * 2, bottom, 30 + step * 3, bottom, marKPaint);
                break;
            case "linkSpeed":
                step = (canvasWidth - 60) / 5;
                offset = step / 10;
                bottom = canvasHeight - 60;
                canvas.drawText("0Mbps", 30 + offset * 2, bottom - 20, marKPaint);
                // Labels step by linkSpeedUnit, the same thresholds setLinkSpeedPaint uses, and
                // the five bands repeat its colours from slowest to fastest. With a unit of 90
                // they read 0, 90, 180, 270 and 360.
                canvas.drawText(linkSpeedUnit * 1 + "Mbps", 30 + step + offset, bottom - 20, marKPaint);
                canvas.drawText(linkSpeedUnit * 2 + "Mbps", 30 + step * 2 + offset, bottom - 20, marKPaint);
                canvas.drawText(linkSpeedUnit * 3 + "Mbps", 30 + step * 3 + offset, bottom - 20, marKPaint);
                canvas.drawText(linkSpeedUnit * 4 + "Mbps", 30 + step * 4 + offset, bottom - 20, marKPaint);
                marKPaint.setStrokeWidth(4);
                marKPaint.setColor(Color.parseColor("#FF4D5B"));
                canvas.drawLine(30, bottom, 30 + step, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#FF8000"));
                canvas.drawLine(30 + step, bottom, 30 + step * 2, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#FEBF00"));
                canvas.drawLine(30 + step * 2, bottom, 30 + step * 3, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#47CC74"));
                canvas.drawLine(30 + step * 3, bottom, 30 + step * 4, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#21A34C"));
                canvas.drawLine(30 + step * 4, bottom, 30 + step * 5, bottom, marKPaint);
                break;
            case "signalBand":
                step = (canvasWidth - 60) / 2;
                offset = step / 7;
                bottom = canvasHeight - 60;
                canvas.drawText("2.4G", 30 + offset * 3, bottom - 20, marKPaint);
                canvas.drawText("5G", 30 + step + offset * 3, bottom - 20, marKPaint);
                marKPaint.setStrokeWidth(4);
                marKPaint.setColor(Color.parseColor("#00CCCC"));
                canvas.drawLine(30, bottom, 30 + step, bottom, marKPaint);
                marKPaint.setColor(Color.parseColor("#0088FF"));
                canvas.drawLine(30 + step, bottom, 30 + step * 2, bottom, marKPaint);
                break;
            case "bssid":
                break;
            default:
        }
    }

    /**
     * 绘制所有测试点
     *
     * @param canvas 画布
     */
    protected void drawTrace(Canvas canvas) {
        if (testPoints != null) {
            // Always maps a fresh copy of originLoc, so gestures only ever change locMatrix.
            matrixLoc = originLoc.clone();
            // Colours the first run from point 0 and sets colorFlag or curBssId to match; the
            // change checks below depend on that starting state.
            initPaint();
            pathPaint.setStrokeWidth(pathWidth);
            // A single point is only translated by half the canvas size and drawn as a dot; no fit
            // scaling is applied.
            if (testPoints.size() == 1) {
                if (isFistDrawShow) {
                    locMatrix.reset();
                    locMatrix.postTranslate(canvasWidth / 2, canvasHeight / 2);
                    isFistDrawShow = false;
                }
                locMatrix.mapPoints(matrixLoc);
                canvas.drawPoint(matrixLoc[0], matrixLoc[1], pathPaint);
            } else {

                // First fit: shift the box to the origin, scale it to fit inside width-100 by
                // height-200, then offset it by (50,100). Example: a 10x20 box in a 1080x1920 view
                // gives scales 98 and 86, so 86 is used. If both extents are zero, the scale is
                // infinite and the previous totalScale stays.
                if (isFistDrawShow) {
                    locMatrix.reset();
                    if (matrixLoc.length > 0) {
                        locMatrix.postTranslate(-minX, -minY);
                    }
                    float xLength = maxX - minX;
                    float yLength = maxY - minY;
                    float suitableWidth = width - 100;  //单位像素
                    float suitableHeight = height - 200;
                    float xScale = suitableWidth / xLength;
                    float yScale = suitableHeight / yLength;
                    float fitScale = xScale < yScale ? xScale : yScale;
                    if (!Float.isInfinite(fitScale)) {
                        totalScale = fitScale;
                    }
                    locMatrix.postScale(totalScale, totalScale);
                    locMatrix.postTranslate(50, 100);
                    isFistDrawShow = false;

                }
                locMatrix.mapPoints(matrixLoc);
                Path path = new Path();
                if (matrixLoc.length > 0) {
                    path.moveTo(matrixLoc[0], matrixLoc[1]);
                }
                // Points are joined into one path until point k changes colour band. The path is
                // then stroked, the paint is switched for k, and a new path starts at k, so
                // neighbouring runs share that boundary point. Example in rssi mode: if the first
                // two points are strong and the third is medium, the first stroke covers points 0
                // to 2.
                for (int i = 0; i < matrixLoc.length - 2; i = i + 2) {
                    path.lineTo(matrixLoc[i + 2], matrixLoc[i + 3]);
                    if (isPaintNeedBeChanged(i / 2 + 1)) {
                        canvas.drawPath(path, pathPaint);
                        setPaint(i / 2 + 1);
                        path = new Path();
                        path.moveTo(matrixLoc[i + 2], matrixLoc[i + 3]);
                    }
                }
                canvas.drawPath(path, pathPaint);
            }
            //重新对点的状态变量赋初值
            curBssId = testPoints.get(0).getBssId();
            // The icon trackers restart from point 0 on each draw. The bssid paint helpers have
            // just moved curBssId, so it is reset as well.
            curSignalBand = testPoints.get(0).getSignalBand();
            for (int i = 0; i < testPoints.size(); i++) {
                //绘制路径中的方向箭头
                if (i != 0 && i % 5 == 0) {
                    // Every fifth point gets an arrow turned toward the direction from the
                    // previous point. The x values are negated before the inherited angle helper
                    // runs, and the bitmap is rotated about its centre and then offset by half its
                    // width on both axes.
                    float degree = getArrowRotation(-matrixLoc[(i - 1) * 2], matrixLoc[(i - 1) * 2 + 1], -matrixLoc[i * 2], matrixLoc[i * 2 + 1]);
                    Matrix pathArrowMatrix = new Matrix();
                    pathArrowMatrix.postRotate(degree, pathArrowBitmap.getWidth() * 0.5f, pathArrowBitmap.getHeight() * 0.5f);
                    pathArrowMatrix.postTranslate(matrixLoc[i * 2] - pathArrowBitmap.getWidth() * 0.5f,
                            matrixLoc[i * 2 + 1] - pathArrowBitmap.getWidth() * 0.5f);
                    canvas.drawBitmap(pathArrowBitmap, pathArrowMatrix, new Paint());
                }

                //摘录频率图标
                if (i != 0 && (Boolean) pointTypes.get(FREQUENCY_POINT)) {
                    // A band icon marks each point whose band differs from the last non-null band
                    // seen. A null band neither draws nor resets the tracker, and the first
                    // non-null band after a leading null only seeds it. Example: 2.4G, null, 5G
                    // draws the icon at the third point.
                    String signalBand = testPoints.get(i).getSignalBand();
                    if (signalBand != null && curSignalBand == null) {
                        curSignalBand = signalBand;
                    } else if (signalBand != null && !signalBand.equals(curSignalBand)) {
                        curSignalBand = signalBand;
                        if (!isDisplayOnePoint || testPoints.get(i).getId().equals(displayPointId)) {
                            canvas.drawBitmap(frequencyBitmap, matrixLoc[2 * i] - frequencyBitmap.getWidth() * 0.5f,
                                    matrixLoc[2 * i + 1] - frequencyBitmap.getHeight() * 0.5f, new Paint());
                        }
                    }
                }

                //摘录漫游图标
                if (i != 0 && (Boolean) pointTypes.get(ROAM_POINT)) {
                    // Same rule for BSSIDs: A, null, A draws nothing, while A, B draws the icon at
                    // B.
                    String bssId = testPoints.get(i).getBssId();
                    if (bssId != null && curBssId == null) {
                        curBssId = bssId;
                    } else if (bssId != null && !bssId.equals(curBssId)) {
                        curBssId = bssId;
                        if (!isDisplayOnePoint || testPoints.get(i).getId().equals(displayPointId)) {
                            canvas.drawBitmap(roamBitmap, matrixLoc[2 * i] - roamBitmap.getWidth() * 0.5f,
                                    matrixLoc[2 * i + 1] - roamBitmap.getHeight() * 0.5f, new Paint());
                        }
                    }
                }

                if (!isDisplayOnePoint || testPoints.get(i).getId().equals(displayPointId)) {
                    //摘录照片图标
                    if ((Boolean) pointTypes.get(PHOTO_POINT) && testPoints.get(i).getIsTakePhoto()) {
                        // Test icons are anchored bottom-centre, so they stand above their point;
                        // findThePoint's hit box reaches 2*bitmapHeight above the point to cover
                        // them.
                        canvas.drawBitmap(photoBitmap, matrixLoc[2 * i] - photoBitmap.getWidth() * 0.5f,
                                matrixLoc[2 * i + 1] - photoBitmap.getHeight(), new Paint());
                    }
                    //摘录网速图标
                    if ((Boolean) pointTypes.get(SPEED_POINT) && testPoints.get(i).getNetSpeedTestJson() != null) {
                        canvas.drawBitmap(netSpeedBitmap, matrixLoc[2 * i] - netSpeedBitmap.getWidth() * 0.5f,
                                matrixLoc[2 * i + 1] - netSpeedBitmap.getHeight(), new Paint());
                    }
                    //摘录 ping 测试图标
                    if ((Boolean) pointTypes.get(PING_POINT) && testPoints.get(i).getPingTestJson() != null) {
                        canvas.drawBitmap(pingBitmap, matrixLoc[2 * i] - pingBitmap.getWidth() * 0.5f,
                                matrixLoc[2 * i + 1] - pingBitmap.getHeight(), new Paint());
                    }
                    //摘录干扰测试图标
                    if ((Boolean) pointTypes.get(INTERFERENCE_POINT) && testPoints.get(i).getInterferenceTestJson() != null) {
                        canvas.drawBitmap(disturbBitmap, matrixLoc[2 * i] - disturbBitmap.getWidth() * 0.5f,
                                matrixLoc[2 * i + 1] - disturbBitmap.getHeight(), new Paint());
                    }
                }

            }

        }
    }

    /**
     * 根据第一个点初始化画笔颜色
     */
    private void initPaint() {
        // bssIDIndex holds every non-null BSSID of testPoints because initData built it from the
        // same list. The modulo keeps the index within 0 to 29, so the 31st distinct BSSID reuses
        // the first index.
        switch (type) {
            case "rssi":
                setRssiPaint(pathPaint, testPoints.get(0).getRssi());
                break;
            case "linkSpeed":
                setLinkSpeedPaint(pathPaint, testPoints.get(0).getLinkSpeed());
                break;
            case "signalBand":
                setSignalBandPaint(pathPaint, testPoints.get(0).getSignalBand());
                break;
            case "bssid":
                curBssId = testPoints.get(0).getBssId();
                if (curBssId != null) {
                    pathPaint.setColor(Constants.CHART_COLORS[bssIDIndex.get(curBssId) % 30]);
                } else {
                    pathPaint.setColor(Color.parseColor("#999999"));
                }
                break;
            default:
        }
    }

    /**
     * Switches pathPaint to point i's band and records that band in colorFlag or curBssId, so the
     * next isPaintNeedBeChanged call compares against point i.
     */
    private void setPaint(int i) {
        switch (type) {
            case "rssi":
                setRssiPaint(pathPaint, testPoints.get(i).getRssi());
                break;
            case "linkSpeed":
                setLinkSpeedPaint(pathPaint, testPoints.get(i).getLinkSpeed());
                break;
            case "signalBand":
                setSignalBandPaint(pathPaint, testPoints.get(i).getSignalBand());
                break;
            case "bssid":
                setBssIDPaint(pathPaint, testPoints.get(i).getBssId());
                break;
            default:
        }
    }

    /**
     * 判断是否需要改变画笔的颜色
     *
     * @param i 用于判断的点的下表
     * @return 是否需要改变画笔的颜色
     */
    private boolean isPaintNeedBeChanged(int i) {
        switch (type) {
            case "rssi":
                return isRssiChanged(testPoints.get(i).getRssi());
            case "linkSpeed":
                return isLinkSpeedChanged(testPoints.get(i).getLinkSpeed());
            case "signalBand":
                return issignalBandChanged(testPoints.get(i).getSignalBand());
            case "bssid":
                return isBssIDChanged(testPoints.get(i).getBssId());
            default:
        }
        // Any other type never splits the trace, so it stays in one run.
        return false;
    }

    /**
     * 根据 rssi 值设置画笔颜色
     *
     * @param paint 画笔
     * @param rssi  rssi
     */
    private void setRssiPaint(Paint paint, Integer rssi) {
        // Bands are: above RSSI_GOOD; above RSSI_BAD up to RSSI_GOOD; and above RSSI_DISCONNECTED
        // up to RSSI_BAD. A value at or below RSSI_DISCONNECTED matches no band and leaves both
        // the colour and colorFlag unchanged.
        if (rssi == null) {
            colorFlag = 4;
            pathPaint.setColor(Color.parseColor("#999999"));
        } else if (rssi > RSSI_GOOD) {
            colorFlag = 1;
            pathPaint.setColor(Color.parseColor("#24B353"));
        } else if (rssi > RSSI_BAD && rssi <= RSSI_GOOD) {
            colorFlag = 2;
            pathPaint.setColor(Color.parseColor("#FF9F00"));
        } else if (rssi > RSSI_DISCONNECTED && rssi <= RSSI_BAD) {
            colorFlag = 3;
            pathPaint.setColor(Color.parseColor("#FF4D5B"));
        }
    }

    /**
     * Mirrors the ranges in setRssiPaint. A value at or below RSSI_DISCONNECTED reports no change,
     * so such points extend whatever run they fall in.
     */
    private boolean isRssiChanged(Integer rssi) {
        if (rssi == null) {
            return colorFlag != 4;
        } else if (rssi > RSSI_GOOD && colorFlag != 1) {
            return true;
        } else {
            if (rssi <= RSSI_GOOD && rssi > RSSI_BAD && colorFlag != 2) {
                return true;
            } else {
                return rssi > RSSI_DISCONNECTED && rssi <= RSSI_BAD && colorFlag != 3;
            }
        }
    }

    /**
     * 根据 linkSpeed 值设置画笔颜色
     *
     * @param paint     画笔
     * @param linkSpeed linkSpeed
     */
    private void setLinkSpeedPaint(Paint paint, Integer linkSpeed) {
        // Defines five bands of width linkSpeedUnit, with the top band open-ended. With a unit of
        // 90, a speed of 200 falls in [180,270) and gets flag 3. Negative speeds match no band and
        // leave the paint unchanged.
        if (linkSpeed == null) {
            colorFlag = 6;
            pathPaint.setColor(Color.parseColor("#999999"));
        } else if (linkSpeed >= linkSpeedUnit * 4) {
            colorFlag = 1;
            pathPaint.setColor(Color.parseColor("#21A34C"));
        } else if (linkSpeed >= linkSpeedUnit * 3 && linkSpeed < linkSpeedUnit * 4) {
            colorFlag = 2;
            pathPaint.setColor(Color.parseColor("#47CC74"));
        } else if (linkSpeed >= linkSpeedUnit * 2 && linkSpeed < linkSpeedUnit * 3) {
            colorFlag = 3;
            pathPaint.setColor(Color.parseColor("#FEBF00"));
        } else if (linkSpeed >= linkSpeedUnit && linkSpeed < linkSpeedUnit * 2) {
            colorFlag = 4;
            pathPaint.setColor(Color.parseColor("#FF8000"));
        } else if (linkSpeed >= 0 && linkSpeed < linkSpeedUnit) {
            colorFlag = 5;
            pathPaint.setColor(Color.parseColor("#FF4D5B"));
        }
    }

    /**
     * Uses the same bands as setLinkSpeedPaint, so a negative speed never starts a new run.
     */
    private boolean isLinkSpeedChanged(Integer linkSpeed) {
        if (linkSpeed == null) {
            return colorFlag != 6;
        }
        if (linkSpeed >= linkSpeedUnit * 4 && colorFlag != 1) {
            return true;
        }
        if (linkSpeed >= linkSpeedUnit * 3 && linkSpeed < linkSpeedUnit * 4 && colorFlag != 2) {
            return true;
        }
        if (linkSpeed >= linkSpeedUnit * 2 && linkSpeed < linkSpeedUnit * 3 && colorFlag != 3) {
            return true;
        }
        if (linkSpeed >= linkSpeedUnit && linkSpeed < linkSpeedUnit * 2 && colorFlag != 4) {
            return true;
        }
        return linkSpeed >= 0 && linkSpeed < linkSpeedUnit && colorFlag != 5;
    }

    /**
     * 根据 signalBand 值设置画笔颜色
     *
     * @param paint      画笔颜色
     * @param signalBand signalBand
     */
    private void setSignalBandPaint(Paint paint, String signalBand) {
        // Only the exact strings "2.4G" and "5G" get colours. Any other non-null string leaves the
        // paint and colorFlag unchanged, and issignalBandChanged treats it as no change.
        if ("2.4G".equals(signalBand)) {
            colorFlag = 1;
            pathPaint.setColor(Color.parseColor("#00CCCC"));
        } else if ("5G".equals(signalBand)) {
            colorFlag = 2;
            pathPaint.setColor(Color.parseColor("#0088FF"));
        } else if (signalBand == null) {
            colorFlag = 3;
            pathPaint.setColor(Color.parseColor("#999999"));
        }
    }

    private boolean issignalBandChanged(String signalBand) {
        if ("2.4G".equals(signalBand) && colorFlag != 1) {
            return true;
        }
        if ("5G".equals(signalBand) && colorFlag != 2) {
            return true;
        }
        return (signalBand == null && colorFlag != 3);
    }

    /**
     * 根据 bssId 值设置画笔颜色
     *
     * @param paint  画笔颜色
     * @param bssId bssId
     */
    private void setBssIDPaint(Paint paint, String bssId) {
        // curBssId keeps the last BSSID that was coloured. A null BSSID clears it, so the next
        // non-null one always starts a new run.
        if (bssId == null) {
            curBssId = null;
            pathPaint.setColor(Color.parseColor("#999999"));
        } else if (!bssId.equals(curBssId)) {
            curBssId = bssId;
            pathPaint.setColor(Constants.CHART_COLORS[bssIDIndex.get(bssId) % 30]);
        }
    }

    /**
     * A null following a non-null value, or any different non-null value, counts as a change; two
     * nulls in a row do not.
     */
    private boolean isBssIDChanged(String bssId) {
        if (bssId != null) {
            return !bssId.equals(curBssId);
        }
        return curBssId != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent");
        // Masking the action lets secondary pointer downs and ups reach their own cases. Every
        // event is consumed.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting a drag resets the movement anchor and records the tap origin.
                moveType = 1;
                translationX = event.getX();
                translationY = event.getY();
                rotation = 0f;
                clickX = event.getX();
                clickY = event.getY();

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch mode; the current spacing and angle become the
                // baseline for the first scale and rotation step.
                moveType = 2;
                distance = getSpacing(event);//两点间距离
                degree = getDegree(event);
                rotation = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {
                    // Each transform is tried on a copy of locMatrix and kept only if isMatrixGood
                    // still finds a point on screen. A rejected drag keeps the old anchor, so the
                    // next move retries with the full offset since the last accepted step.
                    Matrix translateMatrix = new Matrix(locMatrix);
                    translateMatrix.postTranslate(event.getX() - translationX, event.getY() - translationY);
                    if (isMatrixGood(translateMatrix)) {
                        //移动
                        locMatrix.postTranslate(event.getX() - translationX, event.getY() - translationY);
                        //重新给移动的初始位置定义
                        translationX = event.getX();
                        translationY = event.getY();
                        invalidate();
                    }
                } else if (moveType == 2) {
                    latestDistance = getSpacing(event);
                    // Scale is measured against the last accepted spacing. Example: spacing going
                    // from 200 to 220 gives 1.1, and at totalScale 86 the new total of 94.6 lies
                    // within (0.1, 100000), so the scale is applied around the canvas centre.
                    scale = latestDistance / distance;
                    if ((totalScale * scale) < 100000 && (totalScale * scale) > 0.1) {
                        Matrix scaleMatrix = new Matrix(locMatrix);
                        scaleMatrix.postScale(scale, scale, canvasWidth / 2, canvasHeight / 2);
                        if (isMatrixGood(scaleMatrix)) {
                            totalScale = totalScale * scale;
                            distance = latestDistance;
                            locMatrix.postScale(scale, scale, canvasWidth / 2, canvasHeight / 2);
                        }
                    }
                    latestDegree = getDegree(event);
                    // Rotation is the angle change since the last accepted step, folded back by
                    // 360 when it passes plus or minus 360, and applied about the canvas centre.
                    rotation = latestDegree - degree;
                    if (rotation > 360) {
                        rotation = rotation - 360;
                    }
                    if (rotation < -360) {
                        rotation = rotation + 360;
                    }
                    Matrix rotationMatrix = new Matrix(locMatrix);
                    rotationMatrix.postRotate(rotation, canvasWidth / 2, canvasHeight / 2);
                    if (isMatrixGood(rotationMatrix)) {
                        degree = latestDegree;
                        locMatrix.postRotate(rotation, canvasWidth / 2, canvasHeight / 2);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; the remaining finger's moves are
                // ignored.
                moveType = 0;
                break;
            case MotionEvent.ACTION_UP:
                // An up event counts as a tap when it lands within 10px of the down point (squared
                // distance under 100). A tap hides any bubble and then hit-tests the points.
                if (isClick(event.getX(), event.getY())) {
                    isNeedShowLinkSpeed = false;
                    if (testPoints != null && testPoints.size() > 0) {
                        findThePoint(event.getX(), event.getY());
                    }
                    invalidate();
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Maps every raw point through the candidate matrix and accepts it as soon as one point lands
     * strictly inside the canvas. An empty track is therefore always rejected.
     */
    private boolean isMatrixGood(Matrix matrix) {
        float[] matrixLoc;
        matrixLoc = originLoc.clone();
        matrix.mapPoints(matrixLoc);
        for (int i = 0; i < matrixLoc.length; i = i + 2) {
            if (matrixLoc[i] > 0 && matrixLoc[i] < canvasWidth) {
                if (matrixLoc[i + 1] > 0 && matrixLoc[i + 1] < canvasHeight) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans points in track order and stops at the first hit. For each point it tries, in turn: a
     * test icon's box, then a roam or band icon's box, then, in linkSpeed mode, a 30px radius.
     * Icon hits send the point's id with getBeforePoint's id and centre the map on the point. A
     * tap that hits nothing sends the event with null.
     */
    private void findThePoint(float x, float y) {
        for (int i = 0; i < matrixLoc.length; i = i + 2) {
            ARPointEntity arPointEntity = testPoints.get(i / 2);
            if (arPointEntity.getIsTakePhoto() || arPointEntity.getPingTestJson() != null || arPointEntity.getInterferenceTestJson() != null || arPointEntity.getNetSpeedTestJson() != null) {
                // The test-icon box spans x within plus or minus 33.5px of the point and y from
                // 88px above the point down to the point itself.
                if (x >= matrixLoc[i] - bitmapWidth && x <= matrixLoc[i] + bitmapWidth) {
                    if (y >= matrixLoc[i + 1] - (2 * bitmapHeight) && y <= matrixLoc[i + 1]) {
                        if (arPointEntity.getIsTakePhoto()) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("currentPoint", testPoints.get(i / 2).getId());
                            // Photo points and other test points send the same map; the photo
                            // check simply runs first.
                            map.put("beforePoint", getBeforePoint(i / 2).getId());
                            EventEmitter.sendEvent("ARCheckClickPointEvent", map);
                            updateMap(i);
                            return;
                        } else if (arPointEntity.getPingTestJson() != null || arPointEntity.getInterferenceTestJson() != null
                                || arPointEntity.getNetSpeedTestJson() != null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("currentPoint", testPoints.get(i / 2).getId());
                            map.put("beforePoint", getBeforePoint(i / 2).getId());
                            EventEmitter.sendEvent("ARCheckClickPointEvent", map);
                            updateMap(i);
                            return;
                        }
                    }

                }
            }
            // The roam or band hit box is plus or minus 33px around the point. It requires
            // non-null BSSIDs on both points, but a band change alone still counts once both are
            // set.
            if (i != 0) {
                ARPointEntity beforePoint = getBeforePoint(i / 2);
                if (arPointEntity.getBssId() != null && beforePoint != null && beforePoint.getBssId() != null) {
                    if (!arPointEntity.getBssId().equals(beforePoint.getBssId()) || !TextUtils.equals(arPointEntity.getSignalBand(), beforePoint.getSignalBand())) {
                        if (x >= matrixLoc[i] - bitmapWidthHeight && x <= matrixLoc[i] + bitmapWidthHeight) {
                            if (y >= matrixLoc[i + 1] - bitmapWidthHeight && y <= matrixLoc[i + 1] + bitmapWidthHeight) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("currentPoint", arPointEntity.getId());
                                map.put("beforePoint", beforePoint.getId());
                                EventEmitter.sendEvent("ARCheckClickPointEvent", map);
                                updateMap(i);
                                return;
                            }
                        }
                    }
                }
            }
            // Any tap within 30px of a point ends the search, even when that point has no link
            // speed and so no bubble opens; the null event is then not sent.
            if (type.equals("linkSpeed")) {
                if (isPoint(matrixLoc[i], matrixLoc[i + 1], x, y)) {
                    if (testPoints.get(i / 2).getLinkSpeed() != null) {
                        isNeedShowLinkSpeed = true;
                        linkSpeedIndex = i / 2;
                    }
                    return;
                }
            }
        }
        EventEmitter.sendEvent("ARCheckClickPointEvent", null);
    }

    /**
     * Returns the nearest earlier point with a non-null BSSID, or point 0 when i is 0 or no such
     * point exists. Example: for BSSIDs A, null, null, B and i=3, indices 2 and 1 are skipped and
     * point 0 is returned.
     */
    private ARPointEntity getBeforePoint(int i) {
        int beforeIndex = 0;
        if (i < 1) {
            beforeIndex = 0;
        } else {
            for (int m = i - 1; m >= 0; m--) {
                if (testPoints.get(m).getBssId() == null) {
                    continue;
                }
                beforeIndex = m;
                break;
            }
        }
        return testPoints.get(beforeIndex);
    }

    /**
     * Takes an index into matrixLoc (the x slot, equal to 2 times the point index), not a point
     * index. It pans so that point lands at the canvas centre, unless the pan would leave no point
     * visible.
     */
    public void updateMap(int i) {
        Matrix translateMatrix = new Matrix(locMatrix);
        translateMatrix.postTranslate((canvasWidth / 2) - matrixLoc[i], (canvasHeight / 2) - matrixLoc[i + 1]);
        if (isMatrixGood(translateMatrix)) {
            locMatrix.postTranslate((canvasWidth / 2) - matrixLoc[i], (canvasHeight / 2) - matrixLoc[i + 1]);
            invalidate();
        }
    }

    private boolean isClick(float x, float y) {
        return Math.pow(x - clickX, 2) + Math.pow(y - clickY, 2) < 100;
    }

    /**
     * True when the two positions are less than 30px apart.
     */
    private boolean isPoint(float x1, float y1, float x2, float y2) {
        return Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) < Math.pow(30, 2);
    }

    @Override
    public float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 对页面中的一些变量进行初始化
     */
    private void initData() {
        int linkSpeedMax = -999;
        int i = 0;
        int j = 0;
        for (ARPointEntity arPointEntity : testPoints) {
            addValue(arPointEntity.getPosX(), arPointEntity.getPosY());
            Integer linkSpeed = arPointEntity.getLinkSpeed();
            if (linkSpeed != null && linkSpeed > linkSpeedMax) {
                linkSpeedMax = linkSpeed;
            }
            if (arPointEntity.getBssId() != null && !bssIDIndex.containsKey(arPointEntity.getBssId())) {
                bssIDIndex.put(arPointEntity.getBssId(), j);
                bssidMap.put(arPointEntity.getBssId(), true);
                j++;
            }
        }
        // Rounds a fifth of the top speed up to a multiple of 10, or of 50 above 500. Example: 433
        // gives 433/5 = 86, then (86+9)/10*10 = 90; 866 gives 173, then (173+49)/50*50 = 200.
        // Below 50, or when no point has a speed (the max stays -999), the width is 10.
        if (linkSpeedMax < 50) {
            linkSpeedUnit = 10;
        } else if (linkSpeedMax <= 500) {
            linkSpeedUnit = (linkSpeedMax / 5 + 9) / 10 * 10;
        } else {
            linkSpeedUnit = (linkSpeedMax / 5 + 49) / 50 * 50;
        }
        // Coordinates are stored as interleaved x,y pairs in point order, the layout that every
        // mapping and every index*2 lookup in this class assumes.
        originLoc = new float[testPoints.size() * 2];
        for (ARPointEntity arPointEntity : testPoints) {
            originLoc[i++] = arPointEntity.getPosX();
            originLoc[i++] = arPointEntity.getPosY();
        }
        EventEmitter.sendEvent("ARCheckBssIdIndexMapEvent",bssIDIndex);
    }

    /**
     * 缩略图模式下，对参数进行调整
     */
    protected void reduceParameters() {
        pathWidth = 8;
        pathArrowBitmap = zoomImg(pathArrowBitmap, pathWidth, pathWidth);
        frequencyBitmap = zoomImg(frequencyBitmap, 15, 15);
        roamBitmap = zoomImg(roamBitmap, 15, 15);
        disturbBitmap = zoomImg(disturbBitmap, 15, 15);
        photoBitmap = zoomImg(photoBitmap, 15, 15);
        pingBitmap = zoomImg(pingBitmap, 15, 15);
        netSpeedBitmap = zoomImg(netSpeedBitmap, 15, 15);
    }

    /**
     * The new type changes the runs, legend and labels drawn next; initPaint resets colorFlag for
     * it on the next draw.
     */
    public void setType(String type) {
        this.type = type;
        updateMap();
    }

    /**
     * Long.parseLong throws on a non-decimal id. The points are loaded and all derived state is
     * rebuilt before updateMap runs.
     */
    public void setData(String arProjectId) {
        testPoints = StorageUtil.getARPointsByProjectId(Long.parseLong(arProjectId));
        initData();
        updateMap();
    }

    public void setPointTypes(HashMap<String, Object> pointTypes) {
        this.pointTypes = pointTypes;
        updateMap();
    }

    public void setRoamPath(HashMap<String, Object> bssidMap) {
        this.bssidMap = bssidMap;
        updateMap();
    }

    /**
     * Besides limiting icons to the chosen point, this switches type to bssid if that point's
     * BSSID differs from its predecessor's, or else to signalBand if its band does. The first
     * point, or one with no change, keeps the current type.
     */
    public void setDisplayPointId(String arPointId) {
        displayPointId = Long.parseLong(arPointId);
        isDisplayOnePoint = true;
        if (testPoints != null) {
            for (int i = 0; i < testPoints.size(); i++) {
                ARPointEntity arPointEntity = testPoints.get(i);
                if (arPointEntity.getId().equals(displayPointId)) {
                    if (i == 0) {
                        break;
                    }
                    if (!TextUtils.equals(testPoints.get(i - 1).getBssId(), arPointEntity.getBssId())) {
                        type = "bssid";
                        break;
                    }
                    if (!TextUtils.equals(testPoints.get(i - 1).getSignalBand(), arPointEntity.getSignalBand())) {
                        type = "signalBand";
                        break;
                    }
                }
            }
        }
        updateMap();
    }

    /**
     * reduceParameters runs only when switching to thumbnail mode; turning the mode off leaves the
     * reduced sizes in place.
     */
    public void setIsThumbnail(boolean isThumbnail) {
        this.isThumbnail = isThumbnail;
        if (isThumbnail) {
            reduceParameters();
        }
        updateMap();
    }

    /**
     * Raises a power of ten until total/zoom drops below 300, then steps zoom down by a factor of
     * 2, 5 or 10 until total/zoom exceeds 80. The bar therefore represents 1, 2 or 5 times a power
     * of ten units and spans between 80 and 300px. total must be positive for the second loop to
     * end.
     */
    private float getZoom(float total) {
        float zoom = 1;
        while (!(total / zoom < 300)) {
            zoom *= 10;
        }
        do {
            if (total / zoom > 80) {
                break;
            }
            if (total * 2 / zoom > 80) {
                zoom = zoom / 2;
                break;
            }
            if (total * 5 / zoom > 80) {
                zoom = zoom / 5;
                break;
            }
            zoom = zoom / 10;
        } while (true);
        return zoom;
    }
}
