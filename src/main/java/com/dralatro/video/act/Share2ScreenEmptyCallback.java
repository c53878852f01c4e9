package com.dralatro.video.act;

/**
 * Given to a5.d_2.b by Share2Screen; its a() does nothing.
 */
public class Share2ScreenEmptyCallback implements l5.b_2 {

    public Share2ScreenEmptyCallback() {

    }

    @Override
    public void a() {
    }

}
