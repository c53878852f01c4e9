package com.dralatro.video.act;

import android.view.View;

import model.Theme;

public class PreviewItemClickListener implements View.OnClickListener
{
    public final PreviewScreen.ThemeAdapter holder;
    public final int position;

    public PreviewItemClickListener(PreviewScreen.ThemeAdapter holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Identity comparison: tapping the theme object that is already selected starts no task.
        Theme theme = holder.outer.themes.get(position);
        PreviewScreen pf = holder.outer;
        if (theme != pf.app.currentTheme)
        {
            // Set before ThemeChangeTask is created and executed.
            pf.selectedIndex = position;
            holder.outer.new ThemeChangeTask().execute();
        }
    }


}
