/*
 * Lists the .m4a and .mp3 files in a speak_my_name folder through FolderVoiceAdapter, with an
 * empty-text view for when none are found, and shows an adaptive banner when the network is up.
 * onCreate chooses the base folder by API level, keeps files over 1024 bytes, sorts their paths
 * and fills the static list before any ad code runs. loadBanner creates the only banner, and
 * onPause, onResume and onDestroy pass those lifecycle calls on to it when it is not null.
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

import app.audio.FolderVoiceAdapter;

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

public class FolderVoice2Screen extends AppCompatActivity
{
	public ListView		listView;

	public FrameLayout	bannerContainer;
	//  banner container

	// banner ad instance
	public AdManagerAdView		bannerAd;

	/**
	 * The list is static, so all FolderVoice2Screen instances share it. Each onCreate clears and
	 * refills it, and the adapter holds this same object.
	 */
	public static ArrayList<String> filePaths = new ArrayList<String>();

	public File			folder;

	public TextView		emptyText;

	public FolderVoice2Screen()
	{
	}

	/**
	 * This is called only on the online path. It swaps any existing child of the container for a
	 * new banner view, and sets the size before loadAd because a banner cannot load without one.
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

		setContentView(R.layout.folder_voice_song_screen);

		listView = findViewById(R.id.myBirthdayId45);

		emptyText = findViewById(R.id.myBirthdayId46);
		emptyText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		filePaths.clear();

		// From API 24 on, the app-specific external files dir is used, and before that the
		// external storage root, so the speak_my_name folder differs between the two cases.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			folder = new File(getExternalFilesDir("").getPath());
		else
			folder = new File(Environment.getExternalStorageDirectory().getPath());

		// access files from the given directory and add music to arraylist for loading the music
		File[] listOfFiles = new File(folder + "/speak_my_name/").listFiles();

		if(listOfFiles != null)
		{
			int i = listOfFiles.length;

			// The loop runs from the last index down to 0; the sort below makes the visiting order
			// irrelevant.
			while(--i >= 0)
			{
				String file = listOfFiles[i].toString();

				// skip files of 1 KB or less
				if(new File(file).length() > 1024)
				{
					// The check is a substring match anywhere in the path, so voice.m4a.old also
					// matches. The else-if prevents a second add.
					if(new File(file).toString().contains(".m4a"))
						filePaths.add(file);
					else if(new File(file).toString().contains(".mp3"))
						filePaths.add(file);
				}
			}

			// The sort uses natural String order on full paths: Tom.m4a sorts before ann.m4a
			// because uppercase letters come first.
			Collections.sort(filePaths);
		}

		// The empty text is shown when nothing passed the filters, and also when listFiles
		// returned null for a missing folder.
		if(filePaths.size() == 0)
			emptyText.setVisibility(View.VISIBLE);
		
		FolderVoiceAdapter adapter = new FolderVoiceAdapter(FolderVoice2Screen.this, filePaths);

		// show the found songs in the list
		listView.setAdapter(adapter);

		// Ad setup exceptions are caught and ignored here; the adapter is already attached, so the
		// list still works.
		try
		{
			if(MyApp1.isNetworkAvailable(getApplicationContext()))
			{
				MobileAds.initialize(FolderVoice2Screen.this, new FolderVoice2ScreenAdCallback());

				MobileAds.setRequestConfiguration(new RequestConfiguration(new ArrayList<String>()));

				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);

				float density  = outMetrics.density;
				float adWidthPixels  = bannerContainer.getWidth();

				// getWidth is 0 before the first layout, so the screen width is used instead. For
				// example, 1440 px / density 3.5 = 411.4, which is truncated to 411 dp.
				if(adWidthPixels == 0)
				{
					adWidthPixels = outMetrics.widthPixels;
				}

				int adWidth  = (int) (adWidthPixels / density);

				// call the method to load banner
				loadBanner(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FolderVoice2Screen.this, adWidth));
			}
			else
			{
				bannerContainer = findViewById(R.id.myBirthdayId48Banner);

				// The height is edited in place on params that are first applied at the coming
				// layout, which collapses the container when offline.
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
		// super.onResume comes first and the ad resumes after it, the reverse of onPause. A null
		// bannerAd means no banner was created.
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
