/*
 * Two matrices place the picture. baseMatrix, set by fitBase, scales it so it just covers the
 * centred crop frame, and suppMatrix holds the user's zoom and pans. Every change to suppMatrix,
 * whether from setImageFilePath, applyScale, a pinch or a drag, ends in keepCovered, which clamps
 * the zoom, slides the picture back over the frame and pushes the product of the two matrices to
 * the ImageView. getCroppedImage inverts that product to map the frame back into picture pixels.
 */
package com.dralatro.crop1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture under a crop frame of a set aspect ratio (the largest that fits the view). The
 * user moves the picture with one finger and zooms it with two; it always covers the frame.
 * getCroppedImage gives the part of the picture inside the frame.
 */
public class ImageCropView extends AppCompatImageView {
    /** Largest side a picture is decoded with. */
    public static final int MAX_SIZE = 2048;
    /**
     * Ceiling that keepCovered puts on suppMatrix's scale; the floor is 1, where the picture just
     * covers the frame.
     */
    public static final float MAX_ZOOM = 5f;

    /** Height of the frame over its width. */
    public float aspectRatio = 1f;
    public boolean aspectRatioSet;
    /** Places the picture so that it just covers the frame. */
    public Matrix baseMatrix = new Matrix();
    /** The user's zoom and moves on top of baseMatrix. */
    public Matrix suppMatrix = new Matrix();

    /**
     * Reused by getImageViewMatrix, so a caller that keeps its result sees it change on the next
     * call.
     */
    private final Matrix displayMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Centre of the pointers at the previous touch event, used to turn moves into pans.
     */
    private float lastX, lastY;

    public ImageCropView(Context context) {
        super(context);
        init(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without the MATRIX scale type the ImageView would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the pinch focus keeps the point under the fingers in place before
                // keepCovered makes its corrections.
                suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    /** Shows the picture of the file, zoomed to cover the frame. */
    public void setImageFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits: 5000x3000 gives 5000, then 2500,
        // then 1250 at size 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IllegalArgumentException("Cannot read the picture " + path);
        }
        bitmap = decoded;
        setImageBitmap(bitmap);
        // Drops any earlier zoom and pan so the new picture starts fitted.
        applyScale(1.0f);
    }

    /** baseMatrix followed by suppMatrix: where the picture is drawn. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Fits the picture to the frame again, zoomed by scale around the frame's centre. */
    public void applyScale(float scale) {
        fitBase();
        suppMatrix.setScale(scale, scale, cropRect.centerX(), cropRect.centerY());
        keepCovered();
    }

    /** The part of the picture inside the frame, at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // An empty frame is rebuilt and the user's zoom dropped, so there is a frame to map.
        if (cropRect.isEmpty()) {
            fitBase();
            suppMatrix.reset();
        }
        Matrix inverse = new Matrix();
        getImageViewMatrix().invert(inverse);
        RectF area = new RectF(cropRect);
        // Worked case: a 1000x800 picture in a 600x600 view gets scale 0.75 and an x offset of
        // -75, so the frame maps back to 100,0 through 900,800, an 800x800 crop.
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        // Clamping keeps the crop inside the picture and at least one pixel wide and tall for
        // createBitmap.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(area.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(area.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the frame, so the picture is fitted again and the zoom reset.
        applyScale(1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // On ACTION_POINTER_UP the lifting finger is left out of the centre, so the picture does
        // not jump when one of two fingers leaves.
        int last = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != last) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= Math.max(1, count);
        y /= Math.max(1, count);
        // Only moves pan; every other event just resets lastX and lastY to the current centre, so
        // an added finger starts from where it is.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            suppMatrix.postTranslate(x - lastX, y - lastY);
            keepCovered();
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        Path shade = new Path();
        // Even-odd fill of the view rectangle with the frame inside it shades only the area
        // outside the frame.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    /**
     * Sets the frame (the largest rectangle of aspectRatio inside the padding, centred; inside the
     * picture itself while the view has no size yet) and the matrix that makes the picture cover it.
     */
    private void fitBase() {
        baseMatrix.reset();
        if (bitmap == null) {
            return;
        }
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        float left = laidOut ? getPaddingLeft() : 0;
        float top = laidOut ? getPaddingTop() : 0;
        float width = laidOut ? getWidth() - getPaddingLeft() - getPaddingRight() : bitmap.getWidth();
        float height = laidOut ? getHeight() - getPaddingTop() - getPaddingBottom() : bitmap.getHeight();
        // Largest frame of the ratio: a 1080x1920 area with ratio 1 gives a 1080 square whose top
        // sits 420 down.
        float frameWidth = Math.min(width, height / aspectRatio);
        float frameHeight = frameWidth * aspectRatio;
        cropRect.set(left + (width - frameWidth) / 2, top + (height - frameHeight) / 2,
                left + (width + frameWidth) / 2, top + (height + frameHeight) / 2);
        // max rather than min, so the picture covers the frame and overflows it on one axis.
        float scale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2, cropRect.centerY() - bitmap.getHeight() * scale / 2);
    }

    /** Keeps the zoom between 1 and MAX_ZOOM and the frame covered, then shows the picture so. */
    private void keepCovered() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only suppMatrix, so 1 means the base cover size; the scale is the same on both
        // axes here.
        float zoom = values[Matrix.MSCALE_X];
        if (zoom < 1f || zoom > MAX_ZOOM) {
            // Rescales about the frame centre back to the bound: a zoom of 6 is multiplied by 5/6.
            float fix = (zoom < 1f ? 1f : MAX_ZOOM) / zoom;
            suppMatrix.postScale(fix, fix, cropRect.centerX(), cropRect.centerY());
        }
        if (bitmap != null) {
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageViewMatrix().mapRect(shown);
            // With a zoom of at least 1 the shown picture is no smaller than the frame, so on each
            // axis at most one side can be uncovered and one shift fixes it.
            float dx = shown.left > cropRect.left ? cropRect.left - shown.left : Math.max(0, cropRect.right - shown.right);
            float dy = shown.top > cropRect.top ? cropRect.top - shown.top : Math.max(0, cropRect.bottom - shown.bottom);
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }
}
