/*
 * Downloads one audio file from the URL given in the launching intent, saves it to a file and then
 * offers to play it; when the network is up it also loads a native ad and an interstitial.
 * onCreate reads the "name" and "url1" extras, builds a progress dialog that cannot be cancelled
 * and starts at 0%, and passes the download button's clicks to WriteNameClickListener.
 * DownloadTask shows that shared dialog, copies the bytes while publishing percentages, and on
 * completion shows either an error toast or a dialog whose play button receives the saved path.
 */
package com.pelvolix.name.recorder.files;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.AppMessages;

import app.audio.DwnNameScreenNativeAdListener;
import app.audio.DwnNameScreenResultCallback;
import app.audio.LoadAdPlayClickListener;
import app.audio.NoOpListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.VideoOptionsParcel;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DwnNameScreen extends AppCompatActivity
{
	/** Tells PLayerScreen it plays a downloaded name song (true) or an own-voice song (false). */
	public static boolean	playingNameSong	= false;

	public NativeAd			nativeAd;

	public AdManagerInterstitialAd	interstitialAd;

	/**
	 * Holds this same instance so the inner DownloadTask can use the activity as a Context; it is
	 * set before the progress dialog is built.
	 */
	public DwnNameScreen	activity;
	/**
	 * One dialog is shared by every DownloadTask: it is shown in onPreExecute, its text is
	 * rewritten in onProgressUpdate, and it is dismissed in onPostExecute.
	 */
	public ProgressDialog	progressDialog;

	public ImageView		downloadButton;

	public String			songName, songUrl;

	@Override
	public final void onBackPressed()
	{
		// CLEAR_TOP together with SINGLE_TOP returns to an existing NameScreen in the task and
		// removes the screens above it, and finish() then drops this screen.
		startActivity(
				new Intent(getApplicationContext(), NameScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dwn_name_song_screen);

		activity = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		downloadButton = findViewById(R.id.myBirthdayId7);

		songName = getIntent().getStringExtra("name");
		songUrl = getIntent().getStringExtra("url1");

		getIntent().getBooleanExtra("bool1", false);
		getIntent().getBooleanExtra("bool2", false);

		// The dialog is built here, before any click can start a download, because DownloadTask
		// reads this field directly.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getResources().getString(R.string.songdwn_txt7, "0%"));
		progressDialog.setCancelable(false);

		downloadButton.setOnClickListener(new WriteNameClickListener(this));

		if(MyApp1.isNetworkAvailable(getApplicationContext()))
		{
			MobileAds.initialize(DwnNameScreen.this, new DwnNameScreenAdCallback());

			AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_ads));

			loaderBuilder.forNativeAd(new DwnNameScreenNativeAdListener(DwnNameScreen.this));

			// video options for the native ad
			VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
			videoOptionsBuilder.setStartMuted(true);
			VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);

			try
			{
				// The options are written through the loader's inner builder, which can throw
				// RemoteException. That failure is only logged, so the loader is still built and
				// the ad is still requested.
				loaderBuilder.adLoaderBuilder.setNativeAdOptions(
						new NativeAdOptionsParcel(4, false, -1, false, 1, new VideoOptionsParcel(videoOptions), false, 0));
			}
			catch(RemoteException e)
			{
				AdsLogger.error("Failed to specify native ad options", e);
			}

			loaderBuilder.withAdListener(new NoOpListener());

			AdLoader nativeAdLoader = loaderBuilder.build();

			AdRequestData.Builder adRequestBuilder = new AdRequestData.Builder();
			// This registers one test device id for the native request, so that device receives
			// test ads.
			adRequestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
			nativeAdLoader.loadAd(new AdRequestData(adRequestBuilder));

			AdManagerAdRequest interstitialRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());

			AdManagerInterstitialAd.load(this, getResources().getString(R.string.interstial_ads), interstitialRequest, new DwnNameScreenResultCallback(this));
		}
	}

	@Override
	public final void onDestroy()
	{
		// nativeAd stays null until a loaded ad is stored in it, for example it is never set while
		// offline.
		if(nativeAd != null)
		{
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	public final class DownloadTask extends AsyncTask
	{

		/**
		 * Both are filled in onPreExecute. doInBackground returns one of them, and onPostExecute
		 * tells them apart with equals.
		 */
		public String	successMessage, errorMessage;
		/**
		 * This is the highest percent shown so far, starting at 0, so the dialog text never moves
		 * backwards.
		 */
		public int		lastProgress;
		public String	downloadUrl, filePath;

		public DownloadTask(String path, String url)
		{
			filePath = path;
			downloadUrl = url;
		}

		@Override
		public final Object doInBackground(Object[] params)
		{
			try
			{
				URL url = new URL(downloadUrl);

				// This first connection is used only to read the content length; the bytes come
				// from a second stream opened by url.openStream.
				URLConnection connection = url.openConnection();
				connection.connect();

				// getContentLength gives -1 when no length is sent. Then every computed percent is
				// negative and the dialog keeps its 0% text.
				long lengthOfFile = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream());

				OutputStream output = new FileOutputStream(filePath);

				int count;
				byte data[] = new byte[1024];

				long total = 0;
				int progress = 0;

				while((count = input.read(data)) != -1)
				{
					total += count;

					// percentage of the file downloaded so far
					progress = (int) ((total / ((float) lengthOfFile)) * 100f);

					// For example, 51200 of 102400 bytes gives 0.5 * 100 = 50. A value is
					// published for every chunk, and onProgressUpdate drops repeats.
					publishProgress(new Integer[] { progress });

					output.write(data, 0, count);
				}

				// The stream is flushed and closed before returning, so the file is complete by
				// the time onPostExecute offers to play it.
				output.flush();

				output.close();
				input.close();

				return successMessage;
			}
			catch(Exception e)
			{
			}

			// Any exception, from a malformed URL to a failed read or write, ends up here and
			// yields errorMessage.
			return errorMessage;
		}

		@Override
		public final void onPostExecute(Object obj)
		{
			String result = (String) obj;

			progressDialog.dismiss();

			// Only a result equal to errorMessage is treated as a failure; anything else shows the
			// saved dialog.
			if(result.equals(errorMessage))
			{
				AppMessages.showToast(activity, errorMessage);
			}
			else
			{
				DwnNameScreen activity = DwnNameScreen.this;
				String songPath = this.filePath;

				final Dialog dialog = new Dialog(activity);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Neither the back key nor a touch outside closes the dialog, so its play button
				// is the only control this code wires.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				dialog.setContentView(R.layout.congo_video_dialog);

				TextView messageText = dialog.findViewById(R.id.myBirthday2Id59);
				messageText.setText("Your name song has been successfully saved.");

				Button playButton = dialog.findViewById(R.id.myBirthday2Id60);
				playButton.setText("Play Song");
				playButton.setOnClickListener(new LoadAdPlayClickListener(activity, dialog, songPath));

				dialog.show();
			}

			super.onPostExecute(result);
		}

		@Override
		public final void onPreExecute()
		{
			// This runs on the UI thread before doInBackground, so both message fields are set
			// before any result can be returned.
			progressDialog.show();

			errorMessage = getResources().getString(R.string.songdwn_txt3);
			successMessage = getResources().getString(R.string.songdwn_txt6);

			super.onPreExecute();
		}

		@Override
		public final void onProgressUpdate(Object[] values)
		{
			Integer[] percents = (Integer[]) values;

			super.onProgressUpdate(percents);

			// Only a larger percent rewrites the text: with published values 3, 3, 7 the message
			// changes twice.
			if(lastProgress < percents[0])
			{
				lastProgress = percents[0];

				progressDialog.setMessage(getResources().getString(R.string.songdwn_txt7, "" + lastProgress + "%"));
			}
		}
	}

}
