/*
 * Lists the .m4a and .mp3 files larger than 1024 bytes in a write_my_name folder, sorted by path,
 * through a SongListAdapter, and loads an adaptive banner when the network is up. The base folder
 * is the app's external files dir from API 24 on, and the external storage root before that. Back
 * navigation returns to HomeScreen instead of the previous screen. The banner lives in bannerAd,
 * is created only by loadBanner, and receives the lifecycle calls only while it exists.
 */
package com.pelvolix.name.recorder.files;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.audio.SongListAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.HomeScreen;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderNameScreen extends AppCompatActivity
{
	public ListView		listView;

	public FrameLayout	bannerContainer;

	// banner ad instance
	public AdManagerAdView		bannerAd;

	/**
	 * The list is static, so it is shared by every FolderNameScreen instance and cleared on each
	 * onCreate. The adapter keeps this same list object, not a copy.
	 */
	public static ArrayList<String> filePaths = new ArrayList<String>();

	public File			folder;

	/**
	 * This runs only when the network is up. removeAllViews ensures the container holds a single
	 * banner, and the size must be set before loadAd.
	 */
	public final void loadBanner(AdSize adSize)
	{
		bannerAd = new AdManagerAdView(this);
		bannerAd.setAdUnitId(getResources().getString(R.string.banner_ads));
		bannerAd.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
		bannerContainer.removeAllViews();
		bannerContainer.addView(bannerAd);

		// set banner ad size width
		bannerAd.setAdSizes(adSize);

		// create the input expected by the server.
		AdManagerAdRequest adRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());

		// send request to server for banner and display
		bannerAd.loadAd(adRequest);
	}

	@Override
	public final void onBackPressed()
	{
		// CLEAR_TOP with SINGLE_TOP reuses an existing HomeScreen in the task and removes the
		// screens above it, and finish() also drops this one.
		startActivity(new Intent(getApplicationContext(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.folder_name_song_screen);

		listView = findViewById(R.id.myBirthdayId45);
		listView.setVisibility(View.VISIBLE);

		filePaths.clear();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			folder = new File(getExternalFilesDir("").getPath());
		else
			folder = new File(Environment.getExternalStorageDirectory().getPath());

		// access files from the given directory and add music to arraylist for loading the music
		File[] listOfFiles = new File(folder + "/write_my_name/").listFiles();

		if(listOfFiles != null)
		{
			int i = listOfFiles.length;

			// Entries are visited from last to first; the order is irrelevant because of the sort
			// below.
			while(--i >= 0)
			{
				String file = listOfFiles[i].toString();

				// skip files of 1 KB or less
				if(new File(file).length() > 1024)
				{
					// Both tests match the text anywhere in the path, not only at the end. Because
					// of the else-if, a path containing both strings is added once.
					if(new File(file).toString().contains(".m4a"))
						filePaths.add(file);
					else if(new File(file).toString().contains(".mp3"))
						filePaths.add(file);
				}
			}

			// The sort uses natural String order on full paths, so Bday.m4a precedes ann.mp3
			// because uppercase letters sort first.
			Collections.sort(filePaths);
		}

		// The adapter is built even when the list is empty; this screen has no empty-text view.
		SongListAdapter adapter = new SongListAdapter(FolderNameScreen.this, filePaths);

		// show the found songs in the list
		listView.setAdapter(adapter);

		// The list is already shown before this point, so any exception swallowed here affects
		// only the banner.
		try
		{
			if(MyApp1.isNetworkAvailable(getApplicationContext()))
			{
				MobileAds.initialize(FolderNameScreen.this, new FolderNameScreenAdCallback());

				MobileAds.setRequestConfiguration(new RequestConfiguration(new ArrayList<String>()));

				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);

				float density  = outMetrics.density;
				float adWidthPixels  = bannerContainer.getWidth();

				// The container has not been laid out yet in onCreate, so its width is 0 and the
				// screen width is used. For example, 720 px / density 2.0 = 360 dp.
				if(adWidthPixels == 0)
				{
					adWidthPixels = outMetrics.widthPixels;
				}

				int adWidth  = (int) (adWidthPixels / density);

				// call the method to load banner
				loadBanner(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FolderNameScreen.this, adWidth));
			}
			else
			{
				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				// The params object is edited in place before the first layout, so the container
				// collapses to zero height.
				ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();

				// collapse the banner container when no ads are shown
				params.height = 0;
			}

		}
		catch(Exception e)
		{
		}
	}

	@Override
	public final void onDestroy()
	{
		try
		{
			// ad remove
			if(bannerAd != null)
				bannerAd.destroy();
		}
		catch(Exception e)
		{
		}

		super.onDestroy();
	}

	/**
	 * The ad is paused before super.onPause, and resumed after super.onResume. When offline,
	 * bannerAd stays null and both calls are skipped.
	 */
	@Override
	public final void onPause()
	{
		try
		{
			// ad pause
			if(bannerAd != null)
				bannerAd.pause();
		}
		catch(Exception e)
		{
		}

		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		try
		{
			// ad resume
			if(bannerAd != null)
				bannerAd.resume();
		}
		catch(Exception e)
		{
		}

	}
}
