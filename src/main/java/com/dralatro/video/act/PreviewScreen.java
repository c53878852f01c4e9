/*
 * Drives a slideshow preview. A Handler-posted PlaybackController ticks advanceFrame, which shows
 * the next path from app.imagePaths, moves the seek bar and updates the time labels, while a
 * looping MediaPlayer plays the chosen track. Frames come from ImageCreatorService, which is
 * started with the current theme name after app.imagePaths is cleared, and restarted when the
 * theme or photo selection changes or a result needs it. Music comes from the theme's raw audio,
 * which AudioExtractThread copies to temp.mp3, or from one of three picker screens that all return
 * with request code 101. Shared state lives on MyApp1.instance and its static flags, and
 * background work posts its UI changes back through runOnUiThread.
 */
package com.dralatro.video.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.DismissClickListener;
import helper.ThemeSwitchThread;
import model.ImageItem;
import model.MusicTrack;
import model.Theme;
import app.picker.FrameAdapter;
import storage.FileUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderName2Screen;
import com.pelvolix.name.recorder.files.FolderVoice2Screen;
import com.dralatro.video.service.ImageCreatorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

public class PreviewScreen extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static so that advanceFrame and the menu handler can test isShowing; it is created only at
     * the end of onCreate, and the code here never shows it.
     */
    public static ProgressDialog loadingDialog;
    public static File tempFile;
    public int screenWidth;
    public MediaPlayer player;
    /**
     * Position in seek-bar steps, not in images: each slide spans 30 steps, and advanceFrame wraps
     * it modulo the number of frame paths before it indexes them.
     */
    public int currentFrame = 0;
    /**
     * True while the user drags the seek bar. advanceFrame then leaves the progress alone, and
     * onProgressChanged does its seek work.
     */
    public boolean seeking = false;
    public ImageView coverImage;
    public RecyclerView frameRecycler;
    public FrameAdapter frameAdapter;
    public ArrayList<ImageItem> selectedItems;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public RecyclerView themeRecycler;
    public View fadeOverlay;
    /**
     * Copy of the selection taken just before the album screen opens; request 102 compares it with
     * the new selection to decide whether frames must be rebuilt.
     */
    public ArrayList<ImageItem> savedItems = new ArrayList<>();
    public ImageView frameView;
    public RecyclerView durationRecycler;
    public ProgressDialog themeDialog;
    public int selectedIndex;
    public ArrayList<Theme> themes;
    /**
     * The seven per-slide durations, in seconds, that DurationAdapter lists; a row is checked when
     * its value equals secondsPerSlide exactly.
     */
    public Float[] durationOptions = new Float[]{1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
    public SeekBar seekBar;
    public ThemeAdapter themeAdapter;
    public LayoutInflater inflater;
    /**
     * Created with the activity, so posted ticks run on the main looper, one after another,
     * together with the UI callbacks.
     */
    public Handler handler = new Handler();
    public PlaybackController playback = new PlaybackController();
    public MyApp1 app;
    public BottomSheetBehavior<View> bottomSheet;
    public RequestManager glideManager;
    /**
     * The 2.0 default lasts only until onCreate copies app.secondsPerSlide. It scales the tick
     * delay, the time labels and the audio seek position.
     */
    public float secondsPerSlide = 2.0f;

    /**
     * One playback step, called by each PlaybackController tick and by onProgressChanged while
     * seeking; synchronized so that two callers never advance currentFrame at once.
     */
    public final synchronized void advanceFrame() {
        try {
            // Reaching the end restarts from frame 0. resetPlayback also pauses, so the loop waits
            // for the user to press play again.
            if (currentFrame >= seekBar.getMax()) {
                currentFrame = 0;
                playback.resetPlayback();
            } else {
                // Frame 0 is skipped, so the first tick after a reset does not hide the dialog or
                // restart audio; any later tick does both if the dialog is up.
                if (currentFrame > 0 && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    if (player != null && !player.isPlaying()) {
                        player.start();
                    }
                }
                // The secondary progress marks how many frame paths exist so far. The bar only
                // advances while its progress is below that count, so playback stalls until more
                // frames appear.
                seekBar.setSecondaryProgress(app.imagePaths.size());
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // The list cannot be empty here, because progress, which is at least 0, is
                    // below its size. The modulo maps seek-bar steps onto paths: with 4 paths,
                    // step 9 shows index 1.
                    currentFrame = currentFrame % app.imagePaths.size();
                    // A fresh time-based signature and no disk cache make Glide reload the file
                    // each time rather than reuse a cached bitmap, since a frame file can be
                    // rewritten under the same path.
                    glideManager.asBitmap()
                            .load(app.imagePaths.get(currentFrame))
                            .signature(new ObjectKey(System.currentTimeMillis()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new BitmapTarget());
                    currentFrame++;
                    if (!seeking) {
                        seekBar.setProgress(currentFrame);
                    }
                    // each slide spans 30 seek bar steps
                    final int totalElapsed = (int) (((float) currentFrame / 30.0f) * secondsPerSlide);
                    final int currentSec = totalElapsed % 60;
                    final int currentMin = totalElapsed / 60;

                    currentTimeText.setText(String.format("%02d:%02d", currentMin, currentSec));
                    // Total length counts gaps between images: 5 images at 2.0 s give (5 - 1) * 2
                    // = 8, shown as 00:08.
                    final int totalImagesTime = (int) ((selectedItems.size() - 1) * secondsPerSlide);
                    totalTimeText.setText(String.format("%02d:%02d", totalImagesTime / 60, totalImagesTime % 60));
                }
            }
        } catch (Exception e) {
            // Any failure during the step, such as a RequestManager that can no longer be used, is
            // dropped and a new Glide manager is taken for the next tick.
            glideManager = Glide.with(this);
        }
    }

    /**
     * Recreates the player for app.musicTrack, releasing the previous one first so that only one
     * MediaPlayer is held. It does nothing when no track is set.
     */
    public final void loadMusic() throws IOException {
        final MusicTrack selected = app.musicTrack;
        if (selected != null) {
            if (player != null) {
                player.reset();
                player.release();
            }
            player = MediaPlayer.create(this, Uri.parse(selected.path));
            // Looping lets the track run past its own length for the whole slideshow;
            // onProgressChanged wraps seek positions by the same duration.
            player.setLooping(true);
            // The duration is stored on the track, where seek arithmetic and other screens can
            // read it.
            selected.duration = player.getDuration();
        }
    }

    /**
     * A user-chosen track is already loaded, so playback just resumes; otherwise the theme's own
     * audio is extracted first, and the resume happens when extraction ends.
     */
    public final void startAudio() {
        if (app.musicSelected) {
            playback.resumePlayback();
        } else {
            new AudioExtractThread().start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on any return, because ExitConfirmListener sets it only for the trip to the
        // album screen.
        app.returningFromAlbum = false;
        if (resultCode != RESULT_OK) {
            try {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } catch (Exception e) {
            }
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // 101 is a music pick from any of the three audio screens, 102 is the album screen
        // launched by ExitConfirmListener, and 103 is handled as a full frame rebuild.
        switch (requestCode) {
            case 101:
                // Marks the track as user-chosen, so later startAudio calls resume it instead of
                // extracting the theme audio again.
                app.musicSelected = true;
                currentFrame = 0;
                // FolderVoice2Screen and FolderName2Screen copy their song to temp.mp3 and leave
                // its original in tempFile; SongScreen sets the track itself.
                if (tempFile != null) {
                    MusicTrack track = new MusicTrack();
                    track.path = new File(FileUtils.getAudioDir(this), "temp.mp3").getAbsolutePath();
                    app.setMusicTrack(track);
                    tempFile = null;
                }
                try {
                    // Loads whichever track app.musicTrack now holds: the temp.mp3 track made
                    // here, or the one set by SongScreen.
                    loadMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    playback.resumePlayback();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 102:
                boolean changed = false;

                // Any other count, or another image at some position, counts as changed.
                if (savedItems.size() == app.selectedImages.size()) {
                    for (int i = 0; i < savedItems.size(); i++) {
                        if (!savedItems.get(i).path.equals(app.selectedImages.get(i).path)) {
                            changed = true;
                            MyApp1.themeChanged = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                    MyApp1.themeChanged = true;
                }

                if (changed) {
                    // The service is stopped at once, and ServiceRestartRunnable starts it again a
                    // second later with cleared paths, which gives the stop time to take effect.
                    stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                    try {
                        playback.resetPlayback();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    seekBar.postDelayed(new ServiceRestartRunnable(), 1000L);
                } else {
                    // With an unchanged selection the service is restarted only if it is running;
                    // otherwise the frames already listed in app.imagePaths are kept.
                    if (ImageCreatorService.running) {
                        MyApp1.themeChanged = false;
                        app.imagePaths.clear();
                        // The limit is lifted before each restart here, as in
                        // ServiceRestartRunnable and case 103, but not in onCreate or
                        // ThemeChangeTask.
                        app.imageLimit = Integer.MAX_VALUE;
                        final Intent imageService = new Intent(getApplicationContext(), ImageCreatorService.class);
                        imageService.putExtra("selected_theme", app.themeName());
                        startService(imageService);
                        currentFrame = 0;
                        seekBar.setProgress(currentFrame);
                    }
                }
                selectedItems = app.selectedImages;
                final int totalImagesTime = (int) ((selectedItems.size() - 1) * secondsPerSlide);
                // The seek range is rebuilt for the new selection: 5 images give (5 - 1) * 30 =
                // 120 steps.
                seekBar.setMax((selectedItems.size() - 1) * 30);
                totalTimeText.setText(String.format("%02d:%02d", totalImagesTime / 60, totalImagesTime % 60));
                return;
            case 103:
                try {
                    playback.resetPlayback();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean serviceRunning = ImageCreatorService.running;
                boolean serviceRunning2 = false;
                if (!serviceRunning) {
                    // The running flag is false here, so the list of running services is searched
                    // for ImageCreatorService by class name as a second check.
                    ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

                    Objects.requireNonNull(manager);
                    Iterator<ActivityManager.RunningServiceInfo> it = manager.getRunningServices(Integer.MAX_VALUE).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (ImageCreatorService.class.getName().equals(it.next().service.getClassName())) {
                            serviceRunning2 = true;
                            break;
                        }
                    }
                }
                // the image service is only left alone when it runs without having flagged itself as running
                if (!serviceRunning2) {
                    MyApp1.themeChanged = false;
                    app.imagePaths.clear();
                    app.imageLimit = Integer.MAX_VALUE;
                    final Intent imageService = new Intent(getApplicationContext(), ImageCreatorService.class);
                    imageService.putExtra("selected_theme", app.themeName());
                    startService(imageService);
                }
                currentFrame = 0;
                seekBar.setProgress(currentFrame);
                selectedItems = app.selectedImages;
                seekBar.setMax((selectedItems.size() - 1) * 30);
                final int totalImagesTime2 = (int) ((selectedItems.size() - 1) * secondsPerSlide);
                totalTimeText.setText(String.format("%02d:%02d", totalImagesTime2 / 60, totalImagesTime2 % 60));
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an expanded bottom sheet; only a second press asks to leave.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setMessage("Are you sure want to back ?");
        // The labels are swapped against the button roles: the positive button reads NO and does
        // nothing, while the negative one, YES, opens the album.
        builder.setPositiveButton("NO", new CancelListener());
        builder.setNegativeButton("YES", new ExitConfirmListener());
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The play/pause control toggles on PlaybackController.paused.
            case R.id.myBirthday4Id30:
                if (playback.paused) {
                    playback.resumePlayback();
                    return;
                } else {
                    playback.pausePlayback();
                    return;
                }
            case R.id.myBirthday4Id40:
                // Hides the loading dialog before the song picker covers this screen.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // All three music sources use request code 101, so onActivityResult handles their
                // results the same way.
                startActivityForResult(new Intent(this, SongScreen.class), 101);
                return;
            case R.id.myBirthday4Id41:
                startActivityForResult(new Intent(this, FolderVoice2Screen.class), 101);
                return;
            case R.id.myBirthday4Id42:
                startActivityForResult(new Intent(this, FolderName2Screen.class), 101);
                return;
            case R.id.myBirthday4Id43:
                // Opens the bottom sheet that holds the theme, frame and duration lists.
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            default:
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The service is started before super.onCreate, with app.imagePaths cleared, so frames
        // begin to build while the views are being set up.
        app = MyApp1.instance;
        app.imagePaths.clear();
        MyApp1.themeChanged = false;
        final Intent imageService = new Intent(getApplicationContext(), ImageCreatorService.class);
        imageService.putExtra("selected_theme", app.themeName());
        startService(imageService);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_preview2_screen);
        app.musicSelected = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar((Toolbar) findViewById(R.id.myBirthday2Id93));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayUseLogoEnabled(false);
        }
        // A fresh start uses the default title; a recreated activity restores the title saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            String title = getResources().getString(R.string.slideshow_txt32);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            CharSequence title = savedInstanceState.getCharSequence("actionBarTitle");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }
        coverImage = findViewById(R.id.myBirthday4Id28);
        seekBar = findViewById(R.id.myBirthday4Id34);
        totalTimeText = findViewById(R.id.myBirthday4Id35);
        currentTimeText = findViewById(R.id.myBirthday4Id33);
        fadeOverlay = findViewById(R.id.myBirthday4Id31);
        frameView = findViewById(R.id.myBirthday4Id29);
        themeRecycler = findViewById(R.id.myBirthday4Id46);
        frameRecycler = findViewById(R.id.myBirthday4Id47);
        durationRecycler = findViewById(R.id.myBirthday4Id50);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the seek range, the time labels and the first tick, which all depend on
        // the per-slide duration.
        secondsPerSlide = app.secondsPerSlide;
        inflater = LayoutInflater.from(this);
        glideManager = Glide.with(this);
        app = MyApp1.instance;
        selectedItems = app.selectedImages;
        // Requires at least one selected image: an empty list would give a negative max, and
        // get(0) below would throw.
        seekBar.setMax((selectedItems.size() - 1) * 30);
        final int totalImages = (int) ((selectedItems.size() - 1) * secondsPerSlide);
        totalTimeText.setText(String.format("%02d:%02d", totalImages / 60, totalImages % 60));
        // The ThemeAdapter constructor also fills the themes list that ThemeChangeTask reads, so
        // that list exists only from this point on.
        themeAdapter = new ThemeAdapter(this);
        themeRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        themeRecycler.setItemAnimator(new DefaultItemAnimator());
        themeRecycler.setAdapter(themeAdapter);
        durationRecycler.setHasFixedSize(true);
        durationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        durationRecycler.setAdapter(new DurationAdapter());

        frameAdapter = new FrameAdapter(this);
        frameRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(frameAdapter);
        // The first selected photo is shown until the first frame is ready.
        glideManager.load(app.selectedImages.get(0).path).into(coverImage);
        ViewGroup.LayoutParams params = findViewById(R.id.myBirthday4Id49).getLayoutParams();
        // The sheet's behavior is looked up by hand; if the view is not in a CoordinatorLayout or
        // has no BottomSheetBehavior, onCreate throws after its audio and service work has begun.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                bottomSheet = (BottomSheetBehavior) behavior;
                PreviewBottomSheetCallback callback = new PreviewBottomSheetCallback(this);
                // replaces every registered callback with this screen's one
                bottomSheet.setBottomSheetCallback(callback);
                // Audio setup comes before the first tick is posted. The tick is delayed, so it
                // runs after onCreate returns and loadingDialog exists.
                startAudio();
                playback.resumePlayback();
                findViewById(R.id.myBirthday4Id30).setOnClickListener(this);
                seekBar.setOnSeekBarChangeListener(this);
                findViewById(R.id.myBirthday4Id40).setOnClickListener(this);
                findViewById(R.id.myBirthday4Id43).setOnClickListener(this);
                findViewById(R.id.myBirthday4Id41).setOnClickListener(this);
                findViewById(R.id.myBirthday4Id42).setOnClickListener(this);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                RelativeLayout rootLayout = findViewById(R.id.myBirthday4Id27);
                // The preview area is a square one screen-width wide, matching the square bitmaps
                // that BitmapTarget makes.
                rootLayout.getLayoutParams().height = screenWidth;
                rootLayout.getLayoutParams().width = screenWidth;
                try {
                    if (bottomSheet != null) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    // Built here but not shown here. advanceFrame and the export menu only react
                    // to it if it is showing.
                    loadingDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                    loadingDialog.setMessage("Please wait...Theme changing");
                    loadingDialog.setIndeterminate(false);
                    loadingDialog.setCancelable(false);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_view_1, menu);
        // Removes one item from the shared menu resource, so this screen keeps only the items it
        // handles below.
        menu.removeItem(R.id.myBirthday5Id1);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myBirthday5Id2) {
            // The export item is refused while ImageCreatorService is still running, checked
            // through the list of running services.
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningServiceInfo> it = manager.getRunningServices(Integer.MAX_VALUE).iterator();
            boolean serviceRunning = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (ImageCreatorService.class.getName().equals(it.next().service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }
            if (serviceRunning) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.loading_video_dialog);
                dialog.findViewById(R.id.myBirthday2Id60).setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
            } else if (loadingDialog.isShowing()) {
                Toast.makeText(getApplicationContext(), "Please wait while loading...", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Both the tick loop and the audio are stopped before the export screen opens
                    // and this activity finishes.
                    if (playback != null) {
                        playback.pausePlayback();
                    }
                    if (player != null) {
                        player.pause();
                    }
                    final Intent intent = new Intent(PreviewScreen.this, ExportScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops posting ticks and fades in the overlay; the player is also paused here, so its
        // pause below is skipped once it has stopped playing.
        playback.pausePlayback();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for every programmatic setProgress too, so currentFrame always
        // follows the bar.
        currentFrame = progress;
        if (seeking) {
            // A drag cannot pass the last frame path available, so progress is clamped to the
            // secondary progress.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            if (player != null) {
                try {
                    // Audio is kept in line with the frame: step 60 at 2.0 s per slide is 4000 ms,
                    // and a 3000 ms track wraps to 1000 ms, matching the looping player.
                    player.seekTo((int) (((float) currentFrame / 30.0f) * secondsPerSlide * 1000.0f) % player.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the shown title, or the app name when there is no action bar, for onCreate to
        // restore.
        savedInstanceState.putCharSequence("actionBarTitle",
                getSupportActionBar() != null ? getSupportActionBar().getTitle() : getString(R.string.app_name));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
    }

    public final class CancelListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialog, int which) {
        }
    }

    public final class ExitConfirmListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialog, int which) {
            // These flags and the cleared album selection are set before the album opens, so it
            // starts fresh and the theme counts as changed on return.
            MyApp1.albumChanged = true;
            AlbumScreen.clearSelection();
            MyApp1.themeChanged = true;
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            MyApp1.themeChanged = true;
            app.returningFromAlbum = true;
            // The current selection is copied before leaving, so that request 102 can detect any
            // change the album screen makes.
            savedItems.clear();
            savedItems.addAll(selectedItems);
            Intent albumIntent = new Intent(PreviewScreen.this, AlbumScreen.class);
            albumIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            albumIntent.putExtra("extra_from_preview", true);
            startActivityForResult(albumIntent, 102);
        }
    }

    public final class DurationViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView durationText;

        @SuppressLint("ResourceType")
        public DurationViewHolder(View view) {
            super(view);
            // The duration row layout is expected to hold a CheckedTextView with the platform
            // text1 id.
            durationText = (CheckedTextView) view.findViewById(android.R.id.text1);
        }
    }

    public final class GlideCacheClearThread extends Thread {
        public final void run() {
            Glide glide = Glide.get(PreviewScreen.this);
            Objects.requireNonNull(glide);
            // Glide only clears its disk cache off the main thread, so this must run on its own
            // thread; a call on the main thread throws instead.
            if (Util.isOnBackgroundThread()) {
                glide.clearDiskCache();
                return;
            }
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }

    /**
     * Switches the slideshow theme. It shows a progress dialog, saves the new theme, clears old
     * frames and audio, and restarts frame building. selectedIndex must already point at the
     * chosen entry of themes.
     */
    public final class ThemeChangeTask extends AsyncTask<Void, Void, Void> {
        public ThemeChangeTask() {
        }

        public final void onPreExecute() {
            super.onPreExecute();
            themeDialog = new ProgressDialog(PreviewScreen.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            themeDialog.setMessage("Please wait...Theme changing");
            themeDialog.setCanceledOnTouchOutside(false);
            themeDialog.show();
        }

        public final Void doInBackground(Void... params) {
            String previous = app.currentTheme.toString();
            // The previous theme name goes to ThemeSwitchThread, which runs alongside the rest of
            // this task.
            new ThemeSwitchThread(PreviewScreen.this, previous).start();
            app.imagePaths.clear();
            app.currentTheme = themes.get(selectedIndex);
            String current = app.currentTheme.toString();

            SharedPreferences.Editor editor = app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
            // The choice is persisted in the "theme" preferences under current_theme, so it
            // outlasts this activity.
            editor.putString("current_theme", current);
            editor.apply();
            try {
                MyApp1.themeChanged = false;
                app.imagePaths.clear();
                // Pending ticks are dropped first, so that none runs while frames are being
                // deleted.
                handler.removeCallbacks(playback);
                // resetPlayback touches views and the player, so it is posted to the UI thread
                // rather than run here.
                runOnUiThread(() -> { try { playback.resetPlayback(); } catch (IOException e) { e.printStackTrace(); } });
                new GlideCacheClearThread().start();
                // Old frame files are deleted so that the restarted service rebuilds every frame
                // for the new theme.
                for (File image : FileUtils.getFramesDir(PreviewScreen.this).listFiles()) {
                    FileUtils.deleteFile(image);
                }
                // Posted after the reset, so audio is set up again on the UI thread: resumed if
                // the user picked music, or extracted again from the new theme.
                runOnUiThread(PreviewScreen.this::startAudio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The service is started even when the cleanup above failed, and always with the theme
            // name just saved.
            final Intent imageService = new Intent(app, ImageCreatorService.class);
            imageService.putExtra("selected_theme", app.themeName());
            app.startService(imageService);
            return null;
        }

        @SuppressLint("ShowToast")
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (themeDialog != null) {
                themeDialog.dismiss();
            }
        }
    }

    /**
     * Copies the current theme's raw audio resource to temp.mp3 in the audio folder, registers it
     * as the music track, and then asks the UI thread to load and play it.
     */
    public final class AudioExtractThread extends Thread {
        public final void run() {
            Theme selected = app.currentTheme;
            try {
                FileUtils.getAudioDir(PreviewScreen.this).mkdirs();
                File output = new File(FileUtils.getAudioDir(PreviewScreen.this), "temp.mp3");
                // An old temp.mp3 is deleted first, so the copy never mixes with earlier data.
                if (output.exists()) {
                    FileUtils.deleteFile(output);
                }
                InputStream rawStream = PreviewScreen.this.getResources().openRawResource(selected.audioResId());
                FileOutputStream outStream = new FileOutputStream(output);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = rawStream.read(buf);
                    // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop
                    // and starts the player setup.
                    if (len > 0) {
                        outStream.write(buf, 0, len);
                    } else {
                        rawStream.close();
                        outStream.close();
                        // A separate temporary player is prepared only to learn the duration;
                        // PreparedListener stores it on the track and releases this player.
                        MediaPlayer temp = new MediaPlayer();
                        temp.setDataSource(output.getAbsolutePath());
                        temp.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
                        MusicTrack track = new MusicTrack();
                        track.path = output.getAbsolutePath();
                        // The listener is attached before prepare, so it is in place when
                        // preparation completes.
                        temp.setOnPreparedListener(new PreparedListener(track));
                        temp.prepare();
                        // Sets the shared track before the UI thread runs loadMusic, which reads
                        // app.musicTrack.
                        app.setMusicTrack(track);
                        PreviewScreen.this.runOnUiThread(new AudioReadyRunnable());
                        return;
                    }
                }
            } catch (Exception e) {
                // On any failure playback still resumes, using whatever track app.musicTrack
                // already holds.
                PreviewScreen.this.runOnUiThread(new AudioReadyRunnable());
            }
        }

        public final class AudioReadyRunnable implements Runnable {
            public final void run() {
                try {
                    loadMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                playback.resumePlayback();
            }
        }
    }

    /**
     * The tick loop: each run advances one step and reposts itself until paused is set. Every
     * resume removes any pending tick before posting, so only one chain runs.
     */
    public final class PlaybackController implements Runnable {
        public boolean paused = false;

        public PlaybackController() {
        }

        public final void run() {
            advanceFrame();
            if (!paused) {
                // The tick delay is secondsPerSlide * 50 ms: 100 ms at 2.0 s, and 175 ms at 3.5 s.
                handler.postDelayed(playback, Math.round(secondsPerSlide * 50f));
            }
        }

        public final void pausePlayback() {
            // Setting paused stops the chain at its next run; a tick that is already pending still
            // fires once.
            paused = true;
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500L);
            // fillAfter keeps the overlay opaque after the fade, until resumePlayback fades it out
            // again.
            fadeIn.setFillAfter(true);
            fadeOverlay.startAnimation(fadeIn);
            fadeIn.setAnimationListener(new ShowOverlayListener());
        }

        /**
         * Posts the next tick in place of any pending one. The sheet is also hidden if it is
         * expanded.
         */
        public final void resumePlayback() {
            paused = false;
            if (player != null && !player.isPlaying()) {
                player.start();
            }
            handler.removeCallbacks(playback);
            handler.postDelayed(playback, Math.round(secondsPerSlide * 50f));
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500L);
            fadeOut.setFillAfter(true);
            fadeOut.setAnimationListener(new HideOverlayListener());
            fadeOverlay.startAnimation(fadeOut);
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        /**
         * Returns to frame 0 in a paused state. The player is stopped and then rebuilt by
         * loadMusic, because a stopped MediaPlayer cannot start again without a new prepare.
         */
        public final void resetPlayback() throws IOException {
            pausePlayback();
            currentFrame = 0;
            if (player != null) {
                player.stop();
            }
            loadMusic();
            seekBar.setProgress(currentFrame);
        }

        /**
         * The overlay stays visible while fading out, then becomes INVISIBLE.
         */
        public final class HideOverlayListener implements Animation.AnimationListener{
            public final void onAnimationStart(Animation animation) {
                fadeOverlay.setVisibility(View.VISIBLE);
            }

            public final void onAnimationEnd(Animation animation) {
                fadeOverlay.setVisibility(View.INVISIBLE);
            }

            public final void onAnimationRepeat(Animation animation) {
            }
        }

        public final class ShowOverlayListener implements Animation.AnimationListener{
            public final void onAnimationStart(Animation animation) {
                // The overlay is made visible when the fade-in starts, and the fill keeps it shown
                // afterwards, so the end and repeat callbacks need no work.
                fadeOverlay.setVisibility(View.VISIBLE);
            }

            public final void onAnimationEnd(Animation animation) {
            }

            public final void onAnimationRepeat(Animation animation) {
            }
        }
    }

    /**
     * Posted one second after stopService in request 102; clears the frame list and lifts the
     * limit so that the new service run starts from an empty list.
     */
    public final class ServiceRestartRunnable implements Runnable {
        public final void run() {
            MyApp1.themeChanged = false;
            app.imagePaths.clear();
            app.imageLimit = Integer.MAX_VALUE;
            final Intent imageService = new Intent(getApplicationContext(), ImageCreatorService.class);
            imageService.putExtra("selected_theme", app.themeName());
            startService(imageService);
        }
    }

    public final class ThemeAdapter extends RecyclerView.Adapter {
        public final PreviewScreen outer = PreviewScreen.this;
        public LayoutInflater inflater;

        public ThemeAdapter(PreviewScreen screen) {
            // Fills the activity's themes list in the enum's order, so the adapter positions match
            // what ThemeChangeTask reads through selectedIndex.
            themes = new ArrayList<>(Arrays.asList(Theme.values()));
            inflater = LayoutInflater.from(screen);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(inflater.inflate(R.layout.anim_video_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ThemeViewHolder h = (ThemeViewHolder) holder;
            Theme theme = themes.get(position);
            Context appContext = getApplicationContext();

            // The application context ties thumbnail loads to the app rather than to this
            // activity's lifecycle.
            Glide.with(appContext).load(theme.thumbnailResId()).into(h.thumbnail);
            h.titleText.setText(theme.title);
            // Checkboxes always start unchecked when bound; recycled rows keep no selection state.
            h.checkBox.setChecked(false);

            // The click handler gets the adapter and the bound position, which identify the theme
            // that was tapped.
            h.selectButton.setOnClickListener(new PreviewItemClickListener(this, position));
        }

        @Override
        public final int getItemCount() {
            return themes.size();
        }

        public final class ThemeViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public CheckBox checkBox;
            public ImageView thumbnail;
            public TextView titleText;
            public View selectButton;

            public ThemeViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.myBirthday2Id64);
                thumbnail = (ImageView) view.findViewById(R.id.myBirthday2Id63);
                titleText = (TextView) view.findViewById(R.id.myBirthday2Id66);
                selectButton = view.findViewById(R.id.myBirthday2Id65);
                rootView = view;
            }
        }
    }

    public final class DurationAdapter extends RecyclerView.Adapter {
        public final PreviewScreen outer = PreviewScreen.this;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the activity's inflater, which onCreate sets before this adapter is attached.
            return new DurationViewHolder(inflater.inflate(R.layout.duration_video_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationViewHolder d = (DurationViewHolder) holder;
            float duration = durationOptions[position];
            // Rows read like 2.5 Second; the format drops digits after the first decimal.
            d.durationText.setText(String.format("%.1f Second", duration));
            d.durationText.setChecked(duration == secondsPerSlide);
            // Each row carries its own duration value into the click handler instead of its
            // position.
            d.durationText.setOnClickListener(new PreviewRateClickListener(this, duration));
        }

        @Override
        public final int getItemCount() {
            return durationOptions.length;
        }
    }

    public final class BitmapTarget extends SimpleTarget<Bitmap> {
        public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

            // Scaled to a square one screen-width wide without filtering, to match the square
            // preview area sized in onCreate.
            Bitmap scaled = Bitmap.createScaledBitmap(resource, screenWidth, screenWidth, false);
            coverImage.setImageBitmap(scaled);
        }
    }
}
