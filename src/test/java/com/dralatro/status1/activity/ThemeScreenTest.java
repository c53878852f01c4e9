/*
 * Checks ThemeScreen and Preview2Screen against the stub data server: the catalogue grid with its
 * titles, thumbnails and numbers, then the template fields MyApp1 holds once a template is opened,
 * with its preview video playing.
 */
package com.dralatro.status1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import themedata.TemplateCatalogue;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    /**
     * As a rule, TemplateFlow starts the server and proxy before each test and undoes them after,
     * whether the test passes or fails.
     */
    @Rule
    public TemplateFlow flow = new TemplateFlow();

    @Test
    public void browsesTheCatalogueOfTheDataServer() throws Exception {
        ThemeScreen screen = flow.openThemeScreen();
        assertEquals("Video Status", ((Toolbar) screen.findViewById(R.id.myBirthday2Id93)).getTitle().toString());
        // Compared as sets, so the catalogue's order does not matter here.
        assertEquals(new HashSet<>(Arrays.asList("Cake Party", "Balloon Wish")), new HashSet<>(TemplateCatalogue.filterNames));
        assertEquals(View.GONE, screen.findViewById(R.id.myBirthday2Id57).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.myBirthday3Id49).getVisibility());
        ScrollableGridView grid = screen.findViewById(R.id.myBirthday3Id48);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.myBirthday2Id94);
            // Thumbnails arrive after the cells exist, so each one is awaited on its own; the
            // number label counts from 1, so cell 0 shows "1".
            TemplateFlow.idleUntil("thumbnail " + i, () -> thumbnail.getDrawable() != null);
            assertEquals(String.valueOf(i + 1), ((TextView) grid.getChildAt(i).findViewById(R.id.myBirthday2Id95)).getText().toString());
        }
    }

    @Test
    public void opensATemplateWithItsData() throws Exception {
        Preview2Screen preview = flow.openPreview("Balloon Wish");
        MyApp1 app = MyApp1.instance;
        // Every URL is the data_server_url string resource followed by the template's path inside
        // stubs/data.
        String base = app.getString(R.string.data_server_url) + "Happy_Birthday_Magic/balloon_wish/";
        assertEquals(base + "preview.mp4", app.videoUrl);
        assertEquals(base + "balloon_wish.zip", app.zipUrl);
        // The zip size is kept as text: the byte length of the zip file the server sends.
        assertEquals(String.valueOf(new java.io.File(TemplateFlow.DATA, "Happy_Birthday_Magic/balloon_wish/balloon_wish.zip").length()), app.zipSize);
        assertEquals(3, app.imageCount);
        assertEquals("birthdaymaxx9", app.folderName);
        assertEquals("Wish Tone", app.songName);
        // The preview plays the template's video, looping.
        assertTrue(preview.playerView.getPlayer() == preview.player);
        assertTrue(preview.player.getPlayWhenReady());
        // The media item is set asynchronously, so its URI is read only after idleUntil has seen
        // it.
        TemplateFlow.idleUntil("the preview's media", () -> preview.player.getCurrentMediaItem() != null);
        assertEquals(app.videoUrl, preview.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertNotNull(preview.player.getCurrentTimeline());
    }
}
