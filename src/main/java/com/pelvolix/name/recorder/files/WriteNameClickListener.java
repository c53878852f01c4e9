/*
 * On click, makes sure a write_my_name folder exists under the app's external files directory. It
 * then deletes any earlier file named songName plus the songdwn_txt8 suffix and starts
 * DwnNameScreen's DownloadTask to fetch songUrl to that same path.
 */
package com.pelvolix.name.recorder.files;

import android.view.View;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;

public final class WriteNameClickListener implements View.OnClickListener {
    public final DwnNameScreen screen;
    public WriteNameClickListener(DwnNameScreen screen) { this.screen = screen; }
    @Override
    public final void onClick(View view) {
        File folder = new File(screen.getExternalFilesDir("") + "/write_my_name");
        if (!folder.exists()) { folder.mkdirs(); }
        File tempFile = new File(folder.getPath() + File.separator + screen.songName + screen.getResources().getString(R.string.songdwn_txt8));
        if (tempFile.exists()) { tempFile.delete(); }
        screen.new DownloadTask(folder.getPath() + File.separator +screen.songName+ screen.getResources().getString(R.string.songdwn_txt8), screen.songUrl).execute();
    }
}
