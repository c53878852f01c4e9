package com.dralatro.status1.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.Objects;

import storage.FileUtils;

public class CropScreen extends Activity {
    public MyApp1 app;
    public CropConfig cropConfig;
    public ImageCropView cropView;
    public Bitmap croppedBitmap, originalBitmap;
    public FrameLayout captureFrame;
    public TextView ratioButton, freeButton;
    public ImageView backButton, saveButton, resultView, previewView;
    public ProgressDialog progressDialog;
    public boolean ratioMode = true;
    public SeekBar zoomSeekBar;
    public RelativeLayout seekContainer;
    public Uri imageUri;
    public String imagePath;

    public final void updateCropMode(boolean z) {
        freeButton.setBackgroundResource(R.drawable.img_selector_27);
        ratioButton.setBackgroundResource(R.drawable.img_selector_27);
        if (z) {
            ratioButton.setBackgroundResource(R.drawable.img_selector_28);
            cropView.setVisibility(View.VISIBLE);
            seekContainer.setVisibility(View.GONE);
            cropView.setImageFilePath(imagePath);
            ImageCropView imageCropView = cropView;
            int width = cropConfig.width;
            int height = cropConfig.height;
            Objects.requireNonNull(imageCropView);
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            imageCropView.aspectRatio = ((float) height) / ((float) width);
            imageCropView.aspectRatioSet = true;
            imageCropView.baseMatrix = new Matrix();
            imageCropView.setImageMatrix(imageCropView.getImageViewMatrix());
            imageCropView.applyScale(1.0f);
            imageCropView.postInvalidate();
            imageCropView.requestLayout();
            return;
        }
        freeButton.setBackgroundResource(R.drawable.img_selector_28);
        cropView.setVisibility(View.GONE);
        seekContainer.setVisibility(View.VISIBLE);
        zoomSeekBar.setProgress(10);
        Context applicationContext = getApplicationContext();
        BlurImageLoader imageLoader = new BlurImageLoader(applicationContext);
        imageLoader.bitmap = originalBitmap;
        imageLoader.radius = 5.0f;
        imageLoader.blurEnabled = true;
        imageLoader.into(resultView);
        previewView.setImageURI(imageUri);
    }

    public final void finishWithResult(String str, boolean z) {
        Intent intent = new Intent();
        if (z) {
            setResult(0, intent);
        } else {
            intent.putExtra("cropUrl", str);
            setResult(-1, intent);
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
        ratioButton = (TextView) findViewById(R.id.myBirthday3Id27);
        freeButton = (TextView) findViewById(R.id.myBirthday3Id28);
        backButton = (ImageView) findViewById(R.id.myBirthday3Id26);
        cropView = (ImageCropView) findViewById(R.id.myBirthday3Id30);
        saveButton = (ImageView) findViewById(R.id.myBirthday3Id29);
        previewView = (ImageView) findViewById(R.id.myBirthday3Id34);
        resultView = (ImageView) findViewById(R.id.myBirthday3Id33);
        captureFrame = (FrameLayout) findViewById(R.id.myBirthday3Id32);
        seekContainer = (RelativeLayout) findViewById(R.id.myBirthday3Id31);
        zoomSeekBar = (SeekBar) findViewById(R.id.myBirthday3Id35);
        this.app = MyApp1.instance;
        imageUri = (Uri) getIntent().getParcelableExtra("mUrl");
        this.cropConfig = new CropConfig(this.app.videoHeight, "image" + Export2Screen.selectedIndex + ".jpg", this.app.videoWidth);
        imagePath = imageUri.toString();
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) captureFrame.getLayoutParams();
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        if (widthPixels < heightPixels) {
            layoutParams.width = widthPixels;
            layoutParams.height = (this.cropConfig.height * widthPixels) / this.cropConfig.width;
        } else {
            layoutParams.width = (this.cropConfig.width * heightPixels) / this.cropConfig.height;
            layoutParams.height = heightPixels;
        }
        CropConfig cropConfig = this.cropConfig;
        int configWidth = cropConfig.width;
        int configHeight = cropConfig.height;
        int frameWidth = layoutParams.width;
        captureFrame.setLayoutParams(layoutParams);
        updateCropMode(ratioMode);
        ratioButton.setOnClickListener(new RatioCropClickListener());
        freeButton.setOnClickListener(new FreeCropClickListener());
        saveButton.setOnClickListener(new SaveClickListener());
        backButton.setOnClickListener(new BackClickListener());
        if (Build.VERSION.SDK_INT >= 26) {
            zoomSeekBar.setMin(1);
        }
        zoomSeekBar.setMax(25);
        zoomSeekBar.setProgress(10);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener());
        ProgressDialog dialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.progressDialog = dialog;
        dialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            float radius;
            int progress = seekBar.getProgress();
            if (progress == 0) {
                progress = 1;
            }
            Context applicationContext = CropScreen.this.getApplicationContext();
            BlurImageLoader imageLoader = new BlurImageLoader(applicationContext);
            imageLoader.bitmap = originalBitmap;
            float value = (float) progress;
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
            new SaveCropTask().execute(new Void[0]);
        }
    }

    public final class FreeCropClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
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

    public final class SaveCropTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (!ratioMode) {
                // Render the blurred frame into a bitmap, here on the UI thread that owns the view
                View view = captureFrame;
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
                croppedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croppedBitmap);
                canvas.translate((float) (-view.getScrollX()), (float) (-view.getScrollY()));
                view.draw(canvas);
            }
            progressDialog.show();
            saveButton.setVisibility(View.GONE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            Bitmap bitmap;
            if (ratioMode) {
                bitmap = cropView.getCroppedImage();
            } else {
                // The blurred frame, rendered in onPreExecute
                bitmap = croppedBitmap;
            }
            croppedBitmap = Bitmap.createScaledBitmap(bitmap, app.videoWidth, app.videoHeight, true);
            return null;
        }

        @Override
        @SuppressLint("ShowToast")
        public final void onPostExecute(Void result) {
            String savedPath;
            super.onPostExecute(result);
            CropConfig config = cropConfig;
            String fileName = config.fileName;
            Bitmap bitmap = croppedBitmap;
            File file = FileUtils.getAppDir(CropScreen.this);
            File cropDir = new File(file, ".Crop");
            file = new File(cropDir.getAbsolutePath()).getAbsoluteFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, fileName);
            savedPath = null;
            try {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                Logger.log(fileName + " == " + outputFile.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                savedPath = outputFile.getAbsolutePath();
                Logger.log("Image : " + savedPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finishWithResult(savedPath, savedPath == null);
            if ((progressDialog != null) | progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
