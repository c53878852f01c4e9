/*
 * Turns a chosen image into a picture of the video's size, either by cropping it at a fixed aspect
 * ratio or by showing it in a frame with a blurred copy of itself. onCreate reads the image URI
 * from the intent, sizes the capture frame to the configured proportions and starts in ratio mode.
 * updateCropMode switches between the crop view and the blurred frame, and the seek bar changes
 * the blur radius in free mode. On save, SaveCropTask takes the crop view's output or renders the
 * frame, scales it to the video size, writes it as a JPEG under the .Crop folder and returns its
 * path to the caller.
 */
package com.dralatro.status1.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.crop1.view.ImageCropView;
import com.dralatro.status1.activity.Export2Screen;

import imagetools.BlurImageLoader;
import imagetools.CropConfig;
import imagetools.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.FileUtils;

public class CropScreen extends Activity {
    public MyApp1 app;
    public CropConfig cropConfig;
    public ImageCropView cropView;
    /**
     * croppedBitmap is reused: onPreExecute may fill it with the rendered frame, and
     * doInBackground then replaces it with the scaled image that onPostExecute saves.
     */
    public Bitmap croppedBitmap, originalBitmap;
    public FrameLayout captureFrame;
    public TextView ratioButton, freeButton;
    public ImageView backButton, saveButton, resultView, previewView;
    public ProgressDialog progressDialog;
    /**
     * True selects the fixed-ratio crop and false the blurred frame; SaveCropTask reads it to
     * choose its source bitmap.
     */
    public boolean ratioMode = true;
    public SeekBar zoomSeekBar;
    public RelativeLayout seekContainer;
    public Uri imageUri;
    /**
     * imagePath is imageUri.toString(); it is used as a file path for decoding and for the crop
     * view.
     */
    public String imagePath;

    /**
     * Resets both buttons to the unselected background, then highlights the active one and shows
     * only the matching view.
     */
    public final void updateCropMode(boolean ratio) {
        freeButton.setBackgroundResource(R.drawable.img_selector_27);
        ratioButton.setBackgroundResource(R.drawable.img_selector_27);
        if (ratio) {
            ratioButton.setBackgroundResource(R.drawable.img_selector_28);
            cropView.setVisibility(View.VISIBLE);
            seekContainer.setVisibility(View.GONE);
            cropView.setImageFilePath(imagePath);
            int width = cropConfig.width;
            int height = cropConfig.height;
            // Width and height come from cropConfig; a zero or negative value throws before the
            // aspect ratio is applied.
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            // The ratio is height over width, e.g. 1280 / 720 ≈ 1.78 for a 720 x 1280 config.
            cropView.aspectRatio = ((float) height) / ((float) width);
            cropView.aspectRatioSet = true;
            cropView.baseMatrix = new Matrix();
            // The fields are set directly, so the view is given a new matrix and scale and is then
            // redrawn and laid out again to use the new ratio.
            cropView.setImageMatrix(cropView.getImageViewMatrix());
            cropView.applyScale(1.0f);
            cropView.postInvalidate();
            cropView.requestLayout();
            return;
        }
        freeButton.setBackgroundResource(R.drawable.img_selector_28);
        cropView.setVisibility(View.GONE);
        seekContainer.setVisibility(View.VISIBLE);
        // Free mode restarts the bar at 10 but first blurs at radius 5; the bar's value only
        // applies once the user releases it.
        zoomSeekBar.setProgress(10);
        BlurImageLoader imageLoader = new BlurImageLoader(getApplicationContext());
        imageLoader.bitmap = originalBitmap;
        imageLoader.radius = 5.0f;
        imageLoader.blurEnabled = true;
        imageLoader.into(resultView);
        previewView.setImageURI(imageUri);
    }

    /**
     * A cancelled result carries an empty intent; otherwise the path goes under the key cropUrl.
     * The activity finishes in both cases.
     */
    public final void finishWithResult(String path, boolean cancelled) {
        Intent intent = new Intent();
        if (cancelled) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("cropUrl", path);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finishWithResult(null, true);
    }

    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.magic_crop_screen);
        ratioButton = findViewById(R.id.myBirthday3Id27);
        freeButton = findViewById(R.id.myBirthday3Id28);
        backButton = findViewById(R.id.myBirthday3Id26);
        cropView = findViewById(R.id.myBirthday3Id30);
        saveButton = findViewById(R.id.myBirthday3Id29);
        previewView = findViewById(R.id.myBirthday3Id34);
        resultView = findViewById(R.id.myBirthday3Id33);
        captureFrame = findViewById(R.id.myBirthday3Id32);
        seekContainer = findViewById(R.id.myBirthday3Id31);
        zoomSeekBar = findViewById(R.id.myBirthday3Id35);
        this.app = MyApp1.instance;
        imageUri = getIntent().getParcelableExtra("mUrl");
        // The file name is "image" plus Export2Screen.selectedIndex plus ".jpg", e.g. image3.jpg
        // for index 3, and cropConfig width and height later set the frame size and crop ratio.
        this.cropConfig = new CropConfig(this.app.videoHeight, "image" + Export2Screen.selectedIndex + ".jpg", this.app.videoWidth);
        imagePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) captureFrame.getLayoutParams();
        // The frame fills the shorter screen side at the config ratio. Portrait 1080 x 1920 with a
        // 720 x 1280 config gives width 1080 and height 1280 * 1080 / 720 = 1920.
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        if (widthPixels < heightPixels) {
            layoutParams.width = widthPixels;
            layoutParams.height = (this.cropConfig.height * widthPixels) / this.cropConfig.width;
        } else {
            layoutParams.width = (this.cropConfig.width * heightPixels) / this.cropConfig.height;
            layoutParams.height = heightPixels;
        }
        captureFrame.setLayoutParams(layoutParams);
        // Must run after the views are found and the frame is sized, since it touches the crop
        // view, the blur views and the seek container.
        updateCropMode(ratioMode);
        ratioButton.setOnClickListener(new RatioCropClickListener());
        freeButton.setOnClickListener(new FreeCropClickListener());
        saveButton.setOnClickListener(new SaveClickListener());
        backButton.setOnClickListener(new BackClickListener());
        // setMin exists only from API 26, so older devices can report progress 0, which
        // onStopTrackingTouch maps to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            zoomSeekBar.setMin(1);
        }
        zoomSeekBar.setMax(25);
        zoomSeekBar.setProgress(10);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Blur is applied only when the user lets go of the bar, so one drag makes a single new
     * blurred image.
     */
    public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            float radius;
            int progress = seekBar.getProgress();
            // Progress 0 becomes 1, so the radius is never 0.
            if (progress == 0) {
                progress = 1;
            }
            BlurImageLoader imageLoader = new BlurImageLoader(getApplicationContext());
            imageLoader.bitmap = originalBitmap;
            float value = progress;
            // The radius stays in 1..25: progress 1 to 24 is used as is, and 25, the bar's
            // maximum, falls to the else branch and also gives 25.
            if (value < 25.0f && value > 0.0f) {
                radius = value;
            } else {
                radius = 25.0f;
            }
            imageLoader.radius = radius;
            imageLoader.blurEnabled = true;
            imageLoader.into(resultView);
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            CropScreen.this.onBackPressed();
        }
    }

    public final class SaveClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // A new task starts on each tap; onPreExecute hides the save button, so a second tap
            // cannot start another.
            new SaveCropTask().execute();
        }
    }

    public final class FreeCropClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The bar is visible only in free mode, where it controls the blur.
            zoomSeekBar.setVisibility(View.VISIBLE);
            ratioMode = false;
            CropScreen.this.updateCropMode(false);
        }
    }

    public final class RatioCropClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            zoomSeekBar.setVisibility(View.GONE);
            ratioMode = true;
            CropScreen.this.updateCropMode(true);
        }
    }

    /**
     * Builds the final image in three steps: onPreExecute renders the frame on the UI thread in
     * free mode, doInBackground scales it, and onPostExecute writes the file and finishes.
     */
    public final class SaveCropTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (!ratioMode) {
                // Render the blurred frame into a bitmap, here on the UI thread that owns the view
                View view = captureFrame;
                // Measures again at the current size with EXACTLY specs and lays out at the same
                // position, so getWidth and getHeight match what is drawn.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
                croppedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croppedBitmap);
                // Shifting by the scroll offset draws the visible part of the frame at the
                // bitmap's origin.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                view.draw(canvas);
            }
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // cancels it.
            progressDialog.show();
            saveButton.setVisibility(View.GONE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            Bitmap bitmap;
            if (ratioMode) {
                // In ratio mode the crop view supplies the selected region.
                bitmap = cropView.getCroppedImage();
            } else {
                // The blurred frame, rendered in onPreExecute
                bitmap = croppedBitmap;
            }
            // Scaled with filtering to exactly app.videoWidth x app.videoHeight whatever the
            // source size, e.g. a 1080 x 1920 frame becomes 720 x 1280 for a 720 x 1280 video.
            croppedBitmap = Bitmap.createScaledBitmap(bitmap, app.videoWidth, app.videoHeight, true);
            return null;
        }

        @Override
        @SuppressLint("ShowToast")
        public final void onPostExecute(Void result) {
            String savedPath;
            super.onPostExecute(result);
            String fileName = cropConfig.fileName;
            File file = FileUtils.getAppDir(CropScreen.this);
            // Saves to the .Crop subfolder of the app directory, creating it if needed.
            File cropDir = new File(file, ".Crop");
            file = new File(cropDir.getAbsolutePath()).getAbsoluteFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, fileName);
            savedPath = null;
            try {
                // An existing file of the same name is deleted first, so each save replaces the
                // earlier image of that name.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                Logger.log(fileName + " == " + outputFile.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                // Quality 100 is the highest JPEG setting; an exception skips the close and leaves
                // savedPath null.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                savedPath = outputFile.getAbsolutePath();
                Logger.log("Image : " + savedPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null path means the write failed, so the caller gets RESULT_CANCELED instead of a
            // path.
            finishWithResult(savedPath, savedPath == null);
            // finish only requests the end of the activity, so the dialog can still be cancelled
            // afterwards.
            if ((progressDialog != null) | progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
