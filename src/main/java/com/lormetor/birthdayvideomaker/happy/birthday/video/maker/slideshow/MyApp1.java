package com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow;

import android.app.Application;

public class MyApp1 extends Application {
    public static MyApp1 instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
