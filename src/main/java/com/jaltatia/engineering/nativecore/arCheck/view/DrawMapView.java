/*
 * Draws a walked track on top of the base map view, reading every point and per-point flag from
 * the ArCheckMapData singleton on each redraw. onDraw finds a scale that fits the recorded X/Z
 * bounds around the first point. DrawTrace then maps each point's x and z to canvas pixels with
 * the first point at the centre, draws the path in signal-strength colours, overlays marker icons
 * and finishes with a direction arrow at the newest point. scaleNum persists between draws and
 * only shrinks until cleanMapData resets it, and setPaint and isRssiChanged share colorFlag to
 * track the colour currently in the paint.
 */
package com.jaltatia.engineering.nativecore.arCheck.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.facebook.react.view.mapView.MapView;
import com.google.ar.sceneform.math.Vector3;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;

import java.util.List;

public class DrawMapView extends MapView {
    public static final String TAG = "DrawMapView";
    private Bitmap arrowBitmap;
    private Matrix matrix = new Matrix();
    private Matrix locMatrix = new Matrix();

    private float degree;
    private float latestDegree;
    private float rotation;

    protected List<Vector3> locList;
    private float moveX;
    private float moveY;
    /**
     * Pixels per world unit; starts at 100 and is lowered in steps of 2 by onDraw.
     */
    private int scaleNum = 100;
    /**
     * Band of the colour currently set on pathPaint: 1 green, 2 yellow, 3 red, 4 grey for no
     * reading.
     */
    private int colorFlag = 1;

    public DrawMapView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DrawMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        pathPaint.setStrokeWidth(pathWidth);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half sizes, so these hold the canvas centre, where the first point is placed.
        canvasHeight = canvas.getHeight() / 2;
        canvasWidth = canvas.getWidth() / 2;

        locList = ArCheckMapData.getInstance().getLocation();
        // An empty track draws only the base map.
        if (locList.size() == 0) {
            return;
        }
        if (locList != null && locList.size() > 0) {
            // The first point is the reference: its x becomes screen x and its z becomes screen y.
            moveX = locList.get(0).x;
            moveY = locList.get(0).z;
        }

        //缩放计算
        while (Math.abs((ArCheckMapData.getInstance().getMaxX() - moveX) * scaleNum) > (canvasWidth -20 )
                || Math.abs((ArCheckMapData.getInstance().getMaxZ() - moveY) * scaleNum) > (canvasHeight - 20)
                || Math.abs((ArCheckMapData.getInstance().getMinX() - moveX) * scaleNum) > (canvasWidth -20 )
                || Math.abs((ArCheckMapData.getInstance().getMinZ() - moveY) * scaleNum) > (canvasHeight - 20)) {
            // Shrinks until every bound's offset from the first point fits within half the canvas
            // less a 20 px margin. Example: with a half width of 500 and maxX 6 units right of the
            // first point, scale 100 gives 600, and the loop stops at 80, where 480 no longer
            // exceeds 480.
            scaleNum = scaleNum - 2;
        }
        // Stepping down from 100 by 2 can land on 0, which would collapse every point onto the
        // centre, so 1 is the floor.
        if (scaleNum == 0) {
            scaleNum = 1;
        }

        matrix.reset();
        if (locList != null && locList.size() >= 2) {
            latestDegree = getDegree(locList.get(0), locList.get(1));
            degree = 0;
            // The heading between the first two points, brought back by one 360 step when it
            // leaves the ±360 range.
            rotation = latestDegree - degree;
            if (rotation > 360) {
                rotation = rotation - 360;
            }
            if (rotation < -360) {
                rotation = rotation + 360;
            }
            DrawTrace(canvas);
        } else if (locList != null && locList.size() == 1) {
            // With one point there is no heading, so the arrow is drawn unrotated at the centre
            // and coloured by that point's signal.
            setArrowBitmap(0);
            //Translate to the center
            canvas.drawBitmap(arrowBitmap, canvasWidth - arrowBitmap.getWidth() * 0.5f, canvasHeight - arrowBitmap.getWidth() * 0.5f, new Paint());
        }
    }

    protected void DrawTrace(Canvas canvas) {
        if (locList != null) {
            // Flattens the points into x,z pairs so that one matrix call can transform them all.
            float[] locArray = new float[locList.size() * 2];
            int index = 0;
            for (Vector3 vector : locList) {
                locArray[index] = vector.x;
                index++;
                locArray[index] = vector.z;
                index++;
            }

            locMatrix.reset();
            //如果地图太大超出界面就缩小
            locMatrix.postScale(scaleNum, scaleNum);
            //Move the first point to the center
            if (locArray.length > 0) {
                // Scale comes first and translation second, so the first point lands exactly on
                // the centre. Example: first point (1.5, -2) at scale 80 becomes (120, -160) and
                // is then moved by (canvasWidth-120, canvasHeight+160). A point at (2, -2) then
                // ends 40 px right of centre.
                locMatrix.postTranslate(canvasWidth - locArray[0] * scaleNum, canvasHeight - locArray[1] * scaleNum);
            }
            locMatrix.mapPoints(locArray);

            Path path = new Path();
            if (locArray.length > 0) {
                path.moveTo(locArray[0], locArray[1]);
            }
            Integer rssi = ArCheckMapData.getInstance().getRssiMap().get(0);
            // The first segment takes the colour of point 0.
            setPaint(pathPaint, rssi);
            //Path
            for (int i = 0; i < locArray.length - 2; ) {
                // i is advanced before use, so the loop visits points 1 to n-1, and i/2 is that
                // point's index.
                i += 2;
                path.lineTo(locArray[i], locArray[i + 1]);
                Integer tempRssi = ArCheckMapData.getInstance().getRssiMap().get(i / 2);
                // On a band change, the path so far, ending at this point, is drawn in the old
                // colour and a new path starts here. Each segment is therefore coloured by the
                // point it leaves. Readings at or below -127 match no band and keep the current
                // colour.
                if (isRssiChanged(tempRssi)) {
                    canvas.drawPath(path, pathPaint);
                    setPaint(pathPaint, tempRssi);
                    path = new Path();
                    path.moveTo(locArray[i], locArray[i + 1]);
                }
            }
            // Draws the last open run, which is the whole track when the band never changes.
            canvas.drawPath(path,  pathPaint);

            //Draw some icons
            for (int i = 0; i < locList.size(); i++) {
                // Every fifth point gets a small arrow turned along the step from the previous
                // point; x values are negated before the angle is computed.
                if (i !=0 && i % 5 == 0) {
                    float x1 = -locArray[2 * (i-1)];
                    float y1 = locArray[2 * (i-1) + 1];
                    float x2 = -locArray[2 * i];
                    float y2 = locArray[2 * i + 1];
                    float degree = getArrowRotation(x1, y1, x2, y2);
                    Matrix drawMatrix = new Matrix();
                    drawMatrix.postRotate(degree, pathArrowBitmap.getWidth() * 0.5f, pathArrowBitmap.getHeight() * 0.5f);
                    drawMatrix.postTranslate(locArray[2 * i] - pathArrowBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - pathArrowBitmap.getWidth() * 0.5f);
                    canvas.drawBitmap(pathArrowBitmap, drawMatrix, new Paint());
                }

                Boolean frequency = ArCheckMapData.getInstance().getSignalBandMap().get(i);
                // Band and roam markers skip the starting point and are centred on their point.
                if (frequency != null && frequency &&i!=0) {
                    canvas.drawBitmap(frequencyBitmap, locArray[2 * i] - frequencyBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - frequencyBitmap.getHeight() * 0.5f, new Paint());
                }

                Boolean bssidRoam = ArCheckMapData.getInstance().getBssIdMap().get(i);
                if (bssidRoam != null && bssidRoam &&i!=0) {
                    canvas.drawBitmap(roamBitmap, locArray[2 * i] - roamBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - roamBitmap.getHeight() * 0.5f, new Paint());
                }

                Boolean photo = ArCheckMapData.getInstance().getPhotoMap().get(i);
                if (photo != null && photo) {
                    // Photo, speed, ping and interference markers sit above their point with the
                    // bottom edge on it, and they can also appear at the start.
                    canvas.drawBitmap(photoBitmap, locArray[2 * i] - photoBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - photoBitmap.getHeight(), new Paint());
                }

                Boolean speed = ArCheckMapData.getInstance().getNetSpeedMap().get(i);
                if (speed != null && speed) {
                    canvas.drawBitmap(netSpeedBitmap, locArray[2 * i] - netSpeedBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - netSpeedBitmap.getHeight(), new Paint());
                }

                Boolean ping = ArCheckMapData.getInstance().getPingMap().get(i);
                if (ping != null && ping) {
                    canvas.drawBitmap(pingBitmap, locArray[2 * i] - pingBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - pingBitmap.getHeight(), new Paint());
                }

                Boolean disturbance = ArCheckMapData.getInstance().getInterferenceMap().get(i);
                if (disturbance != null && disturbance) {
                    canvas.drawBitmap(disturbBitmap, locArray[2 * i] - disturbBitmap.getWidth() * 0.5f, locArray[2 * i + 1] - disturbBitmap.getHeight(), new Paint());
                }
            }

            //Draw latest arrow
            if (locArray.length >= 4) {
                float x1 = -locArray[locArray.length - 4];
                float y1 = (locArray[locArray.length - 3]);
                float x2 = -locArray[locArray.length - 2];
                float y2 = (locArray[locArray.length - 1]);
                float degree = getArrowRotation(x1, y1, x2, y2);
                Matrix bitmapMatrix = new Matrix();
                setArrowBitmap(locList.size() - 1);
                bitmapMatrix.postRotate(degree, arrowBitmap.getWidth() * 0.5f, arrowBitmap.getHeight() * 0.5f);
                bitmapMatrix.postTranslate(locArray[locArray.length - 2] - arrowBitmap.getWidth() * 0.5f,
                        locArray[locArray.length - 1] - arrowBitmap.getWidth() * 0.5f);

                canvas.drawBitmap(arrowBitmap, bitmapMatrix, new Paint());
            }
        }
    }

    /**
     * Decodes a fresh bitmap on each call, using the same thresholds as setPaint. A reading at or
     * below -127 leaves the previous bitmap in place.
     */
    private void setArrowBitmap(int index) {
        Integer rssi = ArCheckMapData.getInstance().getRssiMap().get(index);
        if (rssi == null) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_direction_56_grey_normal);
        } else if (rssi > -65) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_direction_56_green_normal);
        } else if (rssi > -80 && rssi <= -65) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_direction_56_yellow_normal);
        } else if (rssi <= -80 && rssi > -127) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_direction_56_red_normal);
        }
    }

    /**
     * Also records the band in colorFlag for isRssiChanged; at or below -127, both colour and flag
     * stay unchanged.
     */
    private void setPaint(Paint pathPaint, Integer rssi) {
        if (rssi == null) {
            colorFlag = 4;
            pathPaint.setColor(Color.parseColor("#999999"));
        } else if (rssi > -65) {
            colorFlag = 1;
            pathPaint.setColor(Color.parseColor("#24B353"));
        } else if (rssi > -80 && rssi <= -65) {
            colorFlag = 2;
            pathPaint.setColor(Color.parseColor("#FF9F00"));
        } else if (rssi <= -80 && rssi > -127) {
            colorFlag = 3;
            pathPaint.setColor(Color.parseColor("#FF4D5B"));
        }
    }

    /**
     * True when the reading's band differs from colorFlag. Example: with colorFlag 1, rssi -70
     * falls in band 2, so the result is true, while rssi -60 gives false.
     */
    private boolean isRssiChanged(Integer rssi) {
        if (rssi == null) {
            return colorFlag != 4;
        }
        if (rssi > -65 && colorFlag != 1) {
            return true;
        } else if (rssi > -80 && rssi <= -65 && colorFlag != 2) {
            return true;
        } else if (rssi <= -80 && rssi > -127 && colorFlag != 3) {
            return true;
        }
        return false;
    }

    /**
     * onDraw only ever lowers the scale, so this lets the next draw start again from 100.
     */
    public void cleanMapData() {
        scaleNum = 100;
    }

}
