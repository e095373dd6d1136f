/*
 * Base view for map drawing that decodes a fixed set of icon bitmaps in both constructors and
 * measures itself to the default size from its specs. It adds geometry helpers for pinch distance
 * and for angles from touch events or 3D points. Its drawing is View's default, and updateMap only
 * requests a redraw.
 */
package com.facebook.react.view.mapView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.ar.sceneform.math.Vector3;
import com.jaltatia.base.R;

public class MapView extends View {
    public static final String TAG = "MapView";

    protected static final int RSSI_GOOD = -65;
    protected static final int RSSI_BAD = -80;
    protected static final int RSSI_DISCONNECTED = -127;

    protected Paint pathPaint = new Paint();

    protected int width;
    protected int height;
    protected int canvasWidth;
    protected int canvasHeight;

    protected Bitmap pathArrowBitmap;
    protected Bitmap frequencyBitmap;
    protected Bitmap roamBitmap;
    protected Bitmap disturbBitmap;
    protected Bitmap photoBitmap;
    protected Bitmap pingBitmap;
    protected Bitmap netSpeedBitmap;

    /**
     * The arrow bitmap is scaled to a square of this many pixels per side.
     */
    protected int pathWidth = 15;

    protected Context mContext;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initDrawBitmap();
    }

    public MapView(Context context) {
        super(context);
        mContext = context;

        initDrawBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for AT_MOST or EXACTLY, and the suggested minimum
        // otherwise.
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected float getSpacing(MotionEvent event) {
        // The event needs at least two pointers, because index 1 is read directly.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    protected float getDegree(Vector3 point1, Vector3 point2) {
        // Only x and z are used, so the angle is taken in the horizontal x-z plane and y is
        // ignored.
        return getDegree(point1.x, point1.z, point2.x, point2.z);
    }

    /**
     * 根据一个多点触摸事件求两点的角度（相对于水平线）
     */
    protected float getDegree(MotionEvent event) {
        // Each pointer's y is passed as the first coordinate and its x as the second, so the
        // three-argument form computes atan2(dy, dx), the angle from the horizontal.
        return getDegree(event.getY(0), event.getX(0), event.getY(1), event.getX(1));
    }

    /**
     * 返回两点的相对于水平线的角度
     */
    protected float getDegree(float x1, float y1, float x2, float y2) {
        // atan2(first difference, second difference) gives degrees in the range -180 to 180, so
        // (1,0) against (0,0) gives 90.
        double radian = Math.atan2(x1 - x2, y1 - y2);
        return (float) Math.toDegrees(radian);
    }

    protected float getArrowRotation(float x1, float y1, float x2, float y2) {
        float degree = getDegree(x1, y1, x2, y2);
        //角度限制在-360度到360度之间
        if (degree > 360) {
            degree -= 360;
        }
        if (degree < -360) {
            degree += 360;
        }
        return degree;
    }

    protected void initDrawBitmap() {
        pathArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.path_arrow_white_normal);
        // The arrow is scaled to pathWidth by pathWidth, so a 60x60 source is scaled by 0.25 on
        // each axis.
        pathArrowBitmap = zoomImg(pathArrowBitmap, pathWidth, pathWidth);
        frequencyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_frequency);
        roamBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_roam);
        disturbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.operation_disturb_m);
        photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.operation_photo_m);
        pingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.operation_ping_m);
        netSpeedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.operation_speed_m);
    }

    protected Bitmap zoomImg(Bitmap bit, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bit.getWidth();
        // The axes are scaled independently, so the aspect ratio is not kept: 30x60 to 15x15 uses
        // scales of 0.5 and 0.25.
        int height = bit.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The filter flag passed to createBitmap below smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
    }

    public void updateMap() {
        invalidate();
    }
}
