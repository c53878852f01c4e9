/*
 * Each constant holds its resources and the list of transitions it uses in turn. drawFrame clears
 * the canvas to black and lets the change number pick a Transition, which draws both pictures for
 * the given progress from 0 to 1. Every transition draws both bitmaps at the top-left corner and
 * moves, scales or clips only by the canvas size.
 */
package model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

/**
 * Transition themes of the photo slideshow: each has a title, a thumbnail, its own music and the
 * transitions drawn between two pictures (used in turn, one per change of picture).
 */
public enum Theme {
    /**
     * The transitions are used in the listed order; Shine has only one, so every change uses it.
     */
    Shine("Shine", R.drawable.theme_shine, R.raw.theme_song1, Transition.FADE),
    Slide("Slide", R.drawable.theme_slide, R.raw.theme_song2, Transition.SLIDE_LEFT, Transition.SLIDE_UP),
    Zoom("Zoom", R.drawable.theme_zoom, R.raw.theme_song3, Transition.ZOOM_IN, Transition.FADE),
    Wipe("Wipe", R.drawable.theme_wipe, R.raw.theme_song4, Transition.WIPE_RIGHT, Transition.CIRCLE);

    public final String title;
    private final int thumbnailId;
    private final int audioId;
    private final Transition[] transitions;

    Theme(String title, int thumbnailId, int audioId, Transition... transitions) {
        this.title = title;
        this.thumbnailId = thumbnailId;
        this.audioId = audioId;
        this.transitions = transitions;
    }

    /** Drawable of the theme's thumbnail. */
    public int thumbnailResId() {
        return thumbnailId;
    }

    /** Raw resource of the theme's music. */
    public int audioResId() {
        return audioId;
    }

    /**
     * Draws the frame of the change from one picture to the next; progress goes from 0 (only
     * from) to 1 (only to). The change number picks the transition.
     */
    public void drawFrame(Canvas canvas, Bitmap from, Bitmap to, int change, float progress) {
        // Black fills whatever the pictures leave uncovered, such as the edges while the zoom is
        // still small.
        canvas.drawColor(Color.BLACK);
        // For Slide, change 0 uses SLIDE_LEFT, 1 uses SLIDE_UP and 2 uses SLIDE_LEFT again.
        transitions[change % transitions.length].draw(canvas, from, to, progress);
    }

    /** How the next picture comes over the last one. */
    public enum Transition {
        FADE, SLIDE_LEFT, SLIDE_UP, ZOOM_IN, WIPE_RIGHT, CIRCLE;

        void draw(Canvas canvas, Bitmap from, Bitmap to, float p) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // Bitmap filtering smooths the pictures when the zoom scales them.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            switch (this) {
                case FADE:
                    canvas.drawBitmap(from, 0, 0, paint);
                    // p = 0.5 gives alpha 128, since Math.round(127.5) = 128.
                    paint.setAlpha(Math.round(255 * p));
                    canvas.drawBitmap(to, 0, 0, paint);
                    break;
                case SLIDE_LEFT:
                    // Both pictures move together: at p = 0.25 on a 1000 px canvas the old one
                    // starts at -250 and the new one at 750.
                    canvas.drawBitmap(from, -w * p, 0, paint);
                    canvas.drawBitmap(to, w * (1 - p), 0, paint);
                    break;
                case SLIDE_UP:
                    canvas.drawBitmap(from, 0, -h * p, paint);
                    canvas.drawBitmap(to, 0, h * (1 - p), paint);
                    break;
                case ZOOM_IN:
                    canvas.drawBitmap(from, 0, 0, paint);
                    canvas.save();
                    // Scales about the centre from 0 to full size, so at p = 0 the new picture is
                    // not seen.
                    canvas.scale(p, p, w / 2f, h / 2f);
                    canvas.drawBitmap(to, 0, 0, paint);
                    canvas.restore();
                    break;
                case WIPE_RIGHT:
                    canvas.drawBitmap(from, 0, 0, paint);
                    canvas.save();
                    // The visible strip grows from the left edge: at p = 0.5 the left half shows
                    // the new picture.
                    canvas.clipRect(0, 0, w * p, h);
                    canvas.drawBitmap(to, 0, 0, paint);
                    canvas.restore();
                    break;
                case CIRCLE:
                    canvas.drawBitmap(from, 0, 0, paint);
                    Path circle = new Path();
                    // The radius grows to half the diagonal so the circle covers the corners at p
                    // = 1; 1080×1920 gives about 1101 px.
                    circle.addCircle(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f * p, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(circle);
                    canvas.drawBitmap(to, 0, 0, paint);
                    canvas.restore();
                    break;
            }
        }
    }
}
