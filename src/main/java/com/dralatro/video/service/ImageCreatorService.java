/*
 * onStartCommand raises the static run number, clears MyApp1.imagePaths and starts a thread that
 * runs makeFrames with that number. makeFrames checks the number before each frame, and again
 * under the class lock just before appending. A replaced or destroyed run therefore stops without
 * adding frames to the newer run's list. Only the thread that still holds the current number
 * clears running, sets isImageComplete and stops the service with its start id.
 */
package com.dralatro.video.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.IBinder;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import model.ImageItem;
import model.Theme;
import storage.FileUtils;
import util.BitmapUtils;

/**
 * Makes the slideshow frames: for each change from one chosen picture to the next, 30 frames of
 * the theme's transition (extra "selected_theme"), written as files under the frames folder and
 * added in play order to MyApp1.imagePaths, up to MyApp1.imageLimit. A new start replaces the
 * run in progress, and a stop ends it.
 */
public class ImageCreatorService extends Service {
    /** Frames per change of picture. */
    public static final int FRAMES_PER_CHANGE = 30;
    /** Frames that show the last picture still before the change starts. */
    public static final int HOLD_FRAMES = 10;

    /**
     * running is true from a start until the current run ends or the service is destroyed.
     * isImageComplete is true only when the last run made every frame. Both are volatile so other
     * threads see them.
     */
    public static volatile boolean running;
    public static volatile boolean isImageComplete;

    /** Number of the current run; older runs stop when it changes. */
    private static volatile int run;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String name = intent == null ? null : intent.getStringExtra("selected_theme");
        // With no extra the current theme is used. An unknown name makes Theme.valueOf throw
        // IllegalArgumentException.
        final Theme theme = name == null ? MyApp1.instance.currentTheme : Theme.valueOf(name);
        final int current;
        synchronized (ImageCreatorService.class) {
            // The raise and the clear share the lock used for each append. An older run's frame
            // either lands before the clear or sees the new number and is dropped.
            current = ++run;
            // The list is the new run's: no frame of a replaced run may come after this.
            MyApp1.instance.imagePaths.clear();
        }
        running = true;
        isImageComplete = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean complete = makeFrames(theme, current);
                // Only the current run reports, so a replaced run's false result never overwrites
                // the flags of the run that replaced it.
                if (current == run) {
                    isImageComplete = complete;
                    running = false;
                    // stopSelf(startId) stops the service only if no later start has arrived.
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (ImageCreatorService.class) {
            // Raising the number makes the thread stop at its next check.
            run++;
        }
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** True when every frame was made. */
    private boolean makeFrames(Theme theme, int current) {
        MyApp1 app = MyApp1.instance;
        // A copy, so changes to the chosen list during the run do not change the loop.
        ArrayList<ImageItem> images = new ArrayList<>(app.selectedImages);
        // One folder per theme. File names repeat between runs, so a new run overwrites the old
        // files of the same theme.
        File folder = new File(FileUtils.getFramesDir(this), theme.toString());
        folder.mkdirs();
        int size = BitmapUtils.VIDEO_SIZE;
        // One bitmap is reused for every frame, and the theme draws on it through the canvas.
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Each change decodes only the next picture, and the old one is recycled after its frames,
        // so at most two pictures are held. With zero or one picture the loop never runs and the
        // result is true with no frames.
        Bitmap from = images.isEmpty() ? null : picture(images.get(0).path);
        // n pictures make n-1 changes. For example, 4 pictures give 3 changes and 90 frames.
        for (int change = 0; change + 1 < images.size(); change++) {
            Bitmap to = picture(images.get(change + 1).path);
            for (int i = 0; i < FRAMES_PER_CHANGE; i++) {
                // Reaching imageLimit ends the run as incomplete. For example, a limit of 45 stops
                // after frame_44.
                if (current != run || app.imagePaths.size() >= app.imageLimit) {
                    return false;
                }
                // Frames i = 0..9 all give 0 and hold the old picture. i = 10 gives 1/20 = 0.05
                // and i = 29 gives 20/20 = 1, so the last frame shows the change finished.
                float progress = Math.max(0, i - HOLD_FRAMES + 1) / (float) (FRAMES_PER_CHANGE - HOLD_FRAMES);
                theme.drawFrame(canvas, from, to, change, progress);
                // The frame number counts across changes: change 2, frame 5 gives frame_65.
                File file = new File(folder, "frame_" + (change * FRAMES_PER_CHANGE + i) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    return false;
                }
                synchronized (ImageCreatorService.class) {
                    if (current != run) {
                        return false;
                    }
                    // The run number is rechecked under the lock, so no frame of a replaced run is
                    // added after the new run's clear.
                    app.imagePaths.add(file.getAbsolutePath());
                }
            }
            from.recycle();
            from = to;
        }
        return true;
    }

    /** The picture fitted, centred, into a black video-sized square. */
    private static Bitmap picture(String path) {
        int size = BitmapUtils.VIDEO_SIZE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the bounds, filling outWidth and outHeight without reading pixels.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while both halved sides stay at least size. Example with size
        // 1000 and a 4000x3000 photo: at 2, 4000/4 is 1000 but 3000/4 is 750, so the sample stays
        // 2 and the decoded image is 2000x1500. An unreadable file gives negative bounds, so the
        // loop never runs.
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // For 2000x1500 into 1000 the scale is min(0.5, 0.667) = 0.5, giving 1000x750. That is
            // centred with (1000 - 750) / 2 = 125 px of black above and below.
            float scale = Math.min(size / (float) bitmap.getWidth(), size / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate((size - bitmap.getWidth() * scale) / 2, (size - bitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            bitmap.recycle();
        }
        // A file that cannot be decoded still gives the black square.
        return square;
    }
}
