package app.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import util.BitmapUtils;
import storage.FileUtils;

import java.io.FileOutputStream;

public final class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int frameResId;
    public final int frameIndex;

    public FrameClickListener(FrameAdapter adapter, int frameResId, int frameIndex) {
        this.adapter = adapter;
        this.frameResId = frameResId;
        this.frameIndex = frameIndex;
    }

    @Override
    public final void onClick(View view) {
        // Check if the selected frame is different from the current frame
        if (frameResId != adapter.previewScreen.app.selectedFrame) {
            // Tapping the frame that is already selected does nothing. -1 is the no-frame entry:
            // it clears the preview and moves the tick; the saved frame file stays, as export
            // skips it for -1.
            if (frameResId == -1) {
                // If no frame is selected, clear the frame view
                adapter.previewScreen.frameView.setImageDrawable(null);
            } else {
                // Set the frame view to the selected frame
                adapter.previewScreen.frameView.setImageResource(frameResId);
            }
            // Update the current frame in the app
            adapter.previewScreen.app.selectedFrame = frameResId;
            // Refresh the previously and the newly selected items
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.notifyItemChanged(frameIndex);
            adapter.selectedPosition = frameIndex;
            if (frameResId != -1) {
                // Delete the existing frame file
                FileUtils.deleteFile(FileUtils.getFrameFile(adapter.previewScreen));
                try {
                    // Decode the selected frame and save it to a file
                    Bitmap frame = BitmapFactory.decodeResource(adapter.previewScreen.getResources(), frameResId);
                    Bitmap scaled = BitmapUtils.scaleBitmap(frame);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(FileUtils.getFrameFile(adapter.previewScreen))) {
                        // PNG keeps the frame's transparency; PNG ignores the quality value 100.
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                    scaled.recycle();
                    System.gc();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
