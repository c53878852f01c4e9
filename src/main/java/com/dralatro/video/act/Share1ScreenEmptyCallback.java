package com.dralatro.video.act;

/**
 * Given to a5.d_2.b by Share1Screen; its a() does nothing.
 */
public class Share1ScreenEmptyCallback implements l5.b_2 {

    public Share1ScreenEmptyCallback() {

    }

    @Override
    public void a() {
    }

}
