/*
 * Shows three lists over MyApp1's shared picture state: folders, the current folder's pictures,
 * and the tray of chosen ones. The adapters are linked only through the changeListener callbacks
 * set in onCreate, so a change in one list refreshes the next. onResume refreshes the pictures and
 * the tray because another screen can change the shared list meanwhile. Edit and Done both need
 * two chosen pictures first, and in edit mode back behaves as Done, so the screen cannot be left
 * with fewer than two.
 */
package com.dralatro.video.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import app.picker.FolderImageAdapter;
import app.picker.FolderListAdapter;
import app.picker.ImagePickerAdapter;

/**
 * Photo picker: the gallery folders, the photos of the chosen folder (a tap adds one) and the
 * tray of chosen photos (a tap on remove takes one out). Done opens PreviewScreen; opened from
 * PreviewScreen with "extra_from_preview" (edit mode), Done and back return RESULT_OK to it.
 * Edit opens ImageScreen to arrange the chosen photos.
 */
public class AlbumScreen extends AppCompatActivity {
    public MyApp1 app;
    /** Opened from PreviewScreen to change the photos of the video being made. */
    public boolean editMode;
    public FolderListAdapter folderAdapter;
    public FolderImageAdapter imageAdapter;
    public ImagePickerAdapter pickerAdapter;
    public RecyclerView imageList;
    public RecyclerView selectedList;

    /** Forgets the gallery folder chosen last, so the album opens on its first folder again. */
    public static void clearSelection() {
        // Static, so it works without a screen, but MyApp1.instance must already be set by the
        // application's onCreate.
        MyApp1.instance.selectedFolder = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_album_screen);
        setTitle(R.string.video_album_title);
        app = MyApp1.instance;
        // Only the presence of the extra counts, not its value.
        editMode = getIntent().hasExtra("extra_from_preview");

        folderAdapter = new FolderListAdapter(this);
        imageAdapter = new FolderImageAdapter(this);
        pickerAdapter = new ImagePickerAdapter(this);
        // A new folder shows its photos; an added photo goes to the tray; a removed one lowers
        // the count shown on its photo.
        folderAdapter.changeListener = () -> {
            imageAdapter.notifyDataSetChanged();
            imageList.scrollToPosition(0);
        };
        imageAdapter.changeListener = () -> {
            pickerAdapter.notifyDataSetChanged();
            // Scrolls to the last position, where the newly added photo sits.
            selectedList.scrollToPosition(app.selectedImages.size() - 1);
        };
        // Removing a photo redraws the grid so that photo's count goes down.
        pickerAdapter.changeListener = () -> imageAdapter.notifyDataSetChanged();

        RecyclerView folderList = findViewById(R.id.albumFolders);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderList.setAdapter(folderAdapter);
        imageList = findViewById(R.id.albumImages);
        // Three columns for the folder's photos and five for the tray.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(imageAdapter);
        selectedList = findViewById(R.id.albumSelected);
        selectedList.setLayoutManager(new GridLayoutManager(this, 5));
        selectedList.setAdapter(pickerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ImageScreen may have removed or moved photos meanwhile.
        imageAdapter.notifyDataSetChanged();
        pickerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu is used by SongScreen, which removes the Edit item.
        getMenuInflater().inflate(R.menu.option_view_1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myBirthday5Id1) {
            if (enoughImages()) {
                Intent intent = new Intent(this, ImageScreen.class);
                if (editMode) {
                    // Passes edit mode on to ImageScreen.
                    intent.putExtra("extra_from_preview", true);
                }
                startActivity(intent);
            }
            return true;
        }
        if (item.getItemId() == R.id.myBirthday5Id2) {
            done();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            // In edit mode, back goes through done. It returns RESULT_OK, or stays with the toast
            // when fewer than two photos are chosen.
            done();
        } else {
            super.onBackPressed();
        }
    }

    public void done() {
        if (!enoughImages()) {
            return;
        }
        if (editMode) {
            // In edit mode the PreviewScreen that opened this screen takes the result. Otherwise a
            // new PreviewScreen is started.
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, PreviewScreen.class));
        }
        // Finishes in both cases, so the album is not left under the preview.
        finish();
    }

    /** A slideshow needs two photos at least; says so when there are fewer. */
    public boolean enoughImages() {
        // Example: one photo shows the toast and gives false, while two give true.
        if (app.selectedImages.size() < 2) {
            Toast.makeText(this, R.string.video_min_images, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
