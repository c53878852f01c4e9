/*
 * Adds nothing to GridView but its three constructors, each forwarding its arguments unchanged, so
 * measuring, layout and scrolling all come from GridView itself.
 */
package com.dralatro.status1.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of template thumbnails on ThemeScreen; it scrolls its cells within its own height.
 */
public class ScrollableGridView extends GridView {

    public ScrollableGridView(Context context) {
        super(context);
    }

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
