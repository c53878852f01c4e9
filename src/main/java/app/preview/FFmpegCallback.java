package app.preview;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.status1.activity.Export2Screen;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;

/**
 * Shows the export progress and, once FFmpeg finishes, resets the export
 * state and shows the completion dialog. A failure closes the saving dialog with a message.
 */
public final class FFmpegCallback extends RxFFmpegSubscriber {

    public final Export2Screen screen;

    public FFmpegCallback(Export2Screen screen) { this.screen = screen; }

    @Override public void onError(String message) {
        // A failed render closes the saving dialog and says so, so the user can save again.
        if (screen.dialog != null && screen.dialog.isShowing()) {
            screen.dialog.cancel();
        }
        MyApp1.isExporting = Boolean.FALSE;
        Toast.makeText(screen, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(int p, long progTime) {

        try {

            // Example: progTime 5,000,000 with videoDuration 10 gives 500,000,000 / 10 /
            // 1,000,000 = 50 %. Any exception leaves the text unchanged.
            long percent = progTime * 100;

            int percentTimesMillion = (int) (percent / screen.videoDuration);

            screen.info.setText(percentTimesMillion / 1000000 + " %");
        } catch (Exception e) {}

    }

    @Override
    public void onCancel() { ; }

    @Override
    public void onFinish() {

        if (screen.dialog != null && screen.dialog.isShowing()) {
            screen.dialog.cancel();
        }

        try {

            screen.app.selectedImages.clear();
            screen.app.reset();

            // Clearing before replacing also empties the old lists for anything still holding
            // them.
            Export2Screen.previewPaths.clear();
            Export2Screen.imagePaths.clear();
            Export2Screen.croppedPaths.clear();

            Export2Screen.previewPaths = new ArrayList<>();
            Export2Screen.imagePaths = new ArrayList<>();
            Export2Screen.croppedPaths = new ArrayList<>();
            Export2Screen.selectedIndex = 0;
        } catch (Exception ex) {
        }

        // Reached even if the reset above throws, since that exception is swallowed.
        MyApp1.isExporting = Boolean.FALSE;

        // show the completion dialog
        final Dialog doneDialog = new Dialog(screen);
        doneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor outside taps close it; the ok button's listener moves on.
        doneDialog.setCancelable(false);
        doneDialog.setCanceledOnTouchOutside(false);
        doneDialog.setContentView(R.layout.congo_video_dialog);

        Button ok = (Button) doneDialog.findViewById(R.id.myBirthday2Id60);
        ok.setOnClickListener(new ShareClickListener(screen, doneDialog));

        doneDialog.show();
    }
}
