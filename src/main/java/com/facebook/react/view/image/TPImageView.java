/*
 * Shows an image loaded from a file URI or a drawable resource name, and can then either rotate
 * the whole view about a pivot ("SELF") or paint a translucent mask over all but a wedge of it
 * ("MASK"). The setters store the centre, angle, colour and type and invalidate. onDraw records
 * the canvas size and then dispatches on type, so the geometry always uses the size from the
 * latest draw. The centre is given as fractions of the canvas size, and -1 on either axis means
 * the middle.
 */
package com.facebook.react.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.jaltatia.base.home.BaseApplication;

public class TPImageView extends AppCompatImageView {

    private static final String FILE_SCHEME = "file";

    public static final String SELF_ROTATE = "SELF";
    public static final String MASK_ROTATE = "MASK";


    private String uri;
    private Double centralX = null;
    private Double centralY = null;
    /**
     * The angle is in degrees, and -1 is its value until setAngle is called.
     */
    private float angle = -1;
    /**
     * This ARGB string is parsed by Color.parseColor on each mask draw.
     */
    private String color = "#C0000000";
    private String type = null;
    //内部绘制区域的长宽
    private int canvasWidth = 0;
    private int canvasHeight = 0;

    public TPImageView(Context context) {
        super(context);
        // A software layer makes the DST_OUT paint in maskRotate cut into the pixels that
        // super.onDraw has just drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setSource(ReadableArray array) {
        if (array != null && array.size() != 0) {
            ReadableMap map = array.getMap(0);
            uri = map.getString("uri");
            setImageDrawable(loadImage(uri));
        }
    }

    private void update() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // selfRotate and generatePath read these fields, so they see no size before the first
        // draw.
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        // A null type matches neither branch, so only the plain image is drawn.
        if (MASK_ROTATE.equalsIgnoreCase(type)) {
            maskRotate(canvas);
        } else if (SELF_ROTATE.equalsIgnoreCase(type)) {
            selfRotate();
        }
    }

    private void maskRotate(Canvas canvas) {
        Path path = generatePath(canvasWidth, canvasHeight);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(color));
        paint.setAntiAlias(true);
        // With DST_OUT, destination pixels under the path keep (1 - paint alpha) of their alpha,
        // so only the alpha of color decides how strongly the image is masked.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(path, paint);
    }

    /**
     * 自身旋转
     */
    private void selfRotate() {
        // Nothing happens until a draw has recorded a non-zero size and setCentral has supplied a
        // centre.
        if (canvasHeight == 0 || canvasWidth == 0) {
            return;
        }
        if (centralX == null || centralY == null) {
            return;
        }
        int x;
        int y;
        // For example, a width of 200 with centralX 0.25 puts the pivot at x = 50, and centralX -1
        // puts it at 100.
        x = (int) (canvasWidth * (centralX == -1 ? 0.5 : centralX));
        y = (int) (canvasHeight * (centralY == -1 ? 0.5 : centralY));
        setPivotX(x);
        setPivotY(y);
        setRotation(angle);
    }

    /**
     * 蒙版旋转
     */
    private Path generatePath(int canvasWidth, int canvasHeight) {
        // With no centre set, the path covers the whole canvas, so the full image is masked.
        Path result = new Path();
        if (centralX == null || centralY == null) {
            result.moveTo(0, 0);
            result.lineTo(0, canvasHeight + 10);
            result.lineTo(canvasWidth, canvasHeight);
            result.lineTo(canvasWidth, 0);
            result.close();
            return result;
        }
        //将坐标映射到画布上
        int x;
        int y;
        // The fractions map to pixels in the same way as in selfRotate.
        x = (int) (canvasWidth * (centralX == -1 ? 0.5 : centralX));
        y = (int) (canvasHeight * (centralY == -1 ? 0.5 : centralY));
        //向下的一条线
        result.moveTo(x, y);
        result.lineTo(x, canvasHeight);
        // The path runs from the centre straight down and then around the canvas edges, so the
        // unmasked wedge sweeps clockwise from the downward ray by angle degrees. For example, on
        // a 200x200 canvas with centre (100,100) and angle 45, the path is
        // (100,100),(100,200),(200,200),(200,0),(0,0),(0,200), which leaves only the triangle
        // below and to the left of the centre uncovered.
        double tan = Math.tan(Math.toRadians(angle));
        // The clamp keeps the edge intersection points bounded when angle is near 90 or 270
        // degrees.
        if (tan < -100000) {
            tan = -100000;
        }
        if (tan > 100000) {
            tan = 100000;
        }
        //第四象限
        if (angle > 270) {
            // Above 270 only the wedge between the downward ray and the angle's ray is covered,
            // and the ratio test picks whether that ray exits through the right edge or the bottom
            // edge.
            int ww = canvasWidth - x;
            int hh = canvasHeight - y;
            if ((double) ww / hh > -tan) {
                //穿过最右
                result.lineTo(canvasWidth, y - (int) (ww / tan));
            } else {
                //穿过最下
                result.lineTo((float) (x - hh * tan), canvasHeight);
            }
        } else if (180 < angle && angle <= 270) {
            //第三象限
            result.lineTo(canvasWidth, canvasHeight);
            int ww = canvasWidth - x;
            if ((double) ww / y < tan) {
                //穿过最上
                result.lineTo((float) (x + y * tan), 0);
            } else {
                //穿过最右
                result.lineTo(canvasWidth, (float) (y - ww / tan));
            }
        } else if (90 < angle && angle <= 180) {
            //第二象限
            result.lineTo(canvasWidth, canvasHeight);
            result.lineTo(canvasWidth, 0);
            if ((double) x / y < -tan) {
                //穿过最上
                result.lineTo((float) (x + y * tan), 0);
            } else {
                //穿过最左
                result.lineTo(0, (float) (y + x / tan));
            }
        } else if (angle <= 90) {
            //第一象限
            result.lineTo(canvasWidth, canvasHeight);
            result.lineTo(canvasWidth, 0);
            result.lineTo(0, 0);
            int hh = canvasHeight - y;
            if ((float) x / hh > tan) {
                //穿过最左
                result.lineTo(0, (float) (y + x / tan));
            } else {
                //穿过最下
                result.lineTo((float) (x - hh * tan), canvasHeight);
            }
        }
        result.close();
        return result;
    }


    /**
     * A null or empty uri gives null, a "file" scheme is decoded from its path, and any other
     * string is looked up as a drawable resource name.
     */
    public static Drawable loadImage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        } else {
            Uri parsedUri = Uri.parse(uri);
            if (isLocalFile(parsedUri)) {
                return loadFile(parsedUri);
            } else {
                return loadResource(uri);
            }
        }
    }

    private static boolean isLocalFile(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    private static Drawable loadFile(Uri uri) {
        Bitmap bit = BitmapFactory.decodeFile(uri.getPath());
        return new BitmapDrawable(BaseApplication.getAppContext().getResources(), bit);
    }

    private static Drawable loadResource(String name) {
        return ResourceDrawableIdHelper.getInstance().getResourceDrawable(BaseApplication.getAppContext(), name);
    }

    public void setCentral(ReadableMap central) {
        if(null == central) {
            return;
        }
        // Both keys are read as fractions of the canvas size, with -1 standing for the middle.
        this.centralX = central.getDouble("x");
        this.centralY = central.getDouble("y");
        update();
    }

    public void setAngle(int angle) {
        // Setting an unchanged angle skips the redraw.
        if (angle == this.angle) {
            return;
        }
        this.angle = angle;
        update();
    }

    public void setColor(String color) {
        // null restores the default mask colour.
        this.color = color == null ? "#C0000000" : color;
        update();
    }

    public void setType(String type) {
        // Values other than SELF or MASK, in any case, are ignored and the previous type stays, so
        // type cannot be reset to null.
        if (!SELF_ROTATE.equalsIgnoreCase(type) && !MASK_ROTATE.equalsIgnoreCase(type)) {
            return;
        } else {
            this.type = type;
            update();
            return;
        }
    }
}
