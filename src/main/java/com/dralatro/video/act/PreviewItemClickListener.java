/*
 * Handles a tap on a theme row: the theme at the stored position is looked up, and a
 * ThemeChangeTask runs only when it differs from the app's current theme.
 */
package com.dralatro.video.act;

import android.view.View;

import model.Theme;

public class PreviewItemClickListener implements View.OnClickListener
{
    public final PreviewScreen.ThemeAdapter adapter;
    public final int position;

    public PreviewItemClickListener(PreviewScreen.ThemeAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Theme theme = adapter.outer.themes.get(position);
        PreviewScreen screen = adapter.outer;
        // A reference comparison; tapping the active theme does nothing.
        if (theme != screen.app.currentTheme)
        {
            // Set before ThemeChangeTask is created and executed.
            screen.selectedIndex = position;
            adapter.outer.new ThemeChangeTask().execute();
        }
    }


}
