/*
 * Lists the .m4a and .mp3 files in a write_my_name folder and shows an adaptive banner ad when the
 * network is up. onCreate picks the base folder by API level, keeps files over 1024 bytes, sorts
 * their paths and hands the list to FolderSongAdapter; an empty result shows the empty-text view.
 * loadBanner creates the banner, and the pause, resume and destroy callbacks forward to it only
 * when it exists.
 */
package com.pelvolix.name.recorder.files;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.FolderSongAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderName2Screen extends AppCompatActivity
{
	public ListView		listView;

	public FrameLayout	bannerContainer;
	//  banner container

	// banner ad instance
	public AdManagerAdView		bannerAd;

	/**
	 * The list is static, so each class has one list shared by all its instances. onCreate clears
	 * and refills it, and the adapter keeps this same list, so a later onCreate also changes what
	 * an earlier instance's adapter shows.
	 */
	public static ArrayList<String> filePaths = new ArrayList<String>();

	public File			folder;
	public TextView		emptyText;

	public FolderName2Screen()
	{
	}

	/**
	 * This is called only on the online path. It replaces whatever the container holds with a new
	 * banner view, and sets the size before loadAd because the view needs a size before it can
	 * load.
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
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.folder_name_song_screen);

		listView = findViewById(R.id.myBirthdayId45);

		emptyText = findViewById(R.id.myBirthdayId46);
		emptyText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		filePaths.clear();

		// From API 24 on, the app's external files dir is used; on older versions the shared
		// external storage root is used. The two cases therefore read different write_my_name
		// folders.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			folder = new File(getExternalFilesDir("").getPath());
		else
			folder = new File(Environment.getExternalStorageDirectory().getPath());

		// access files from the given directory and add music to arraylist for loading the music
		File[] listOfFiles = new File(folder + "/write_my_name/").listFiles();

		if(listOfFiles != null)
		{
			int i = listOfFiles.length;

			// The array is walked from its last entry to its first; the order does not matter
			// because the list is sorted afterwards.
			while(--i >= 0)
			{
				String file = listOfFiles[i].toString();

				// skip files of 1 KB or less
				if(new File(file).length() > 1024)
				{
					// The extension check matches anywhere in the path, so a name such as
					// a.mp3.bak is kept. The else-if means a file is added at most once.
					if(new File(file).toString().contains(".m4a"))
						filePaths.add(file);
					else if(new File(file).toString().contains(".mp3"))
						filePaths.add(file);
				}
			}

			// Full paths are sorted in natural String order. With one shared folder prefix this
			// orders by file name with uppercase first, so Zed.mp3 comes before amy.m4a.
			Collections.sort(filePaths);
		}
		
		// The empty text is shown whenever nothing passed the filters, including when the folder
		// is missing and listFiles returned null.
		if(filePaths.size() == 0)
			emptyText.setVisibility(View.VISIBLE);
		
		FolderSongAdapter adapter = new FolderSongAdapter(FolderName2Screen.this, filePaths);

		// show the found songs in the list
		listView.setAdapter(adapter);

		// Any exception from the ad setup is swallowed here. The list adapter was already set
		// above, so the files still show.
		try
		{
			if(MyApp1.isNetworkAvailable(getApplicationContext()))
			{
				MobileAds.initialize(FolderName2Screen.this, new FolderName2ScreenAdCallback());

				MobileAds.setRequestConfiguration(new RequestConfiguration(new ArrayList<String>()));

				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);

				float density  = outMetrics.density;
				float adWidthPixels  = bannerContainer.getWidth();

				// Before the first layout pass the container's width is 0, so the screen width is
				// used instead. For example, 1080 px at density 2.75 gives 392 dp after
				// truncation.
				if(adWidthPixels == 0)
				{
					adWidthPixels = outMetrics.widthPixels;
				}

				int adWidth  = (int) (adWidthPixels / density);

				// call the method to load banner
				loadBanner(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FolderName2Screen.this, adWidth));
			}
			else
			{
				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				// Setting height 0 on the container's own params collapses it at its first layout,
				// which has not run yet in onCreate.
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
		// super.onResume runs before the ad resumes, while onPause pauses the ad before calling
		// super. bannerAd is null whenever loadBanner never ran.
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
