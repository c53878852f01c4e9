/*
 * into shows bitmap as it is, or a blurred small copy made by blur. blur scales the source down,
 * then makes three passes, each a box blur along rows into one array and then along columns back
 * into the other, and writes the result into the copy. With no bitmap, into leaves the view
 * unchanged.
 */
package imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a bitmap in an ImageView, blurred when blurEnabled. The blur (a box blur run three times,
 * close to a gaussian one) works on a copy at most SIZE pixels wide or high, which the view scales
 * up again.
 */
public class BlurImageLoader {
    public static final int SIZE = 240;

    public Context context;
    public Bitmap bitmap;
    /** Blur radius in pixels of the small copy, 1 to 25. */
    public float radius = 5.0f;
    public boolean blurEnabled;

    public BlurImageLoader(Context context) {
        this.context = context;
    }

    public void into(ImageView view) {
        if (bitmap == null) {
            return;
        }
        // The radius is rounded and kept in 1 to 25: 0.4 becomes 1 and 30 becomes 25.
        view.setImageBitmap(blurEnabled ? blur(bitmap, Math.max(1, Math.min(25, Math.round(radius)))) : bitmap);
    }

    public static Bitmap blur(Bitmap source, int radius) {
        // A 1080×1920 picture gets scale 240 / 1920 = 0.125 and becomes 135×240; the cap at 1
        // keeps small pictures from being enlarged.
        float scale = Math.min(1f, (float) SIZE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // A mutable ARGB_8888 copy, so setPixels can write into it.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // After each pass the result is back in pixels, which is the array written out below.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /** Averages each pixel with its radius neighbours along rows (or columns) into out. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        int step = rows ? 1 : w;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            long a = 0, r = 0, g = 0, b = 0;
            // The first window repeats the edge pixel for the places before the row, because clamp
            // maps outside indices to the edge.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            // Each of A, R, G and B is averaged on its own over 2 × radius + 1 pixels.
            int n = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                // Slides the window: adds the pixel coming in and drops the one going out, so each
                // pixel costs the same whatever the radius.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
