/*
 * Plays a video in a VideoView, started through launch with the URL in the "video" extra. onCreate
 * sets up a custom action bar with only the back button, takes an optional URL-encoded "title"
 * from the URL's query, and picks a local path for file URLs or plays any other URL as a URI. A
 * spinner dialog is shown before playback starts, and the prepared and error listeners receive
 * this activity.
 */
package com.daltalio.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltalio.android.baseactivity.CBActionBarBaseActivity;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class CBVideoViewActivity extends CBActionBarBaseActivity {

	ProgressDialog loadingDialog;
	VideoView videoView;
	String videoUrl;

	/**
	 * Returns true only when the URL counts as a video file and the activity was started; the
	 * caller handles other URLs itself.
	 */
	public static boolean launch(Activity activity, String url) {
		boolean launched;
		if (CommonUtils.isVideoFile(url)) {
			Intent i = new Intent(activity, CBVideoViewActivity.class);
			i.putExtra("video", url);
			activity.startActivity(i);
			launched = true;
		} else {
			launched = false;
		}
		return launched;
	}

	/**
	 * Page report
	 */
	@Override
	protected void reportPage()
	{
		String identifier;
		int s = videoUrl.lastIndexOf('/');
		if (s > 0) {
			identifier = videoUrl.substring(s + 1);
		} else {
			identifier = videoUrl;
		}
		this.pageKey = "Video#" + identifier;
		super.reportPage();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.video);

		/*
		 * Actionbar 変更
		 */
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(LayoutIds.topbar);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		//Close ボタンは消す
		Button btnClose = (Button) findViewById(ViewIds.btn_close);
		// The shared top-bar layout has a close button; it is hidden so back is the only way out.
		btnClose.setVisibility(View.INVISIBLE);

		//呼び出したViewに戻るボタンを設定
		Button btnBack = (Button) findViewById(ViewIds.btn_back);
		btnBack.setOnClickListener(new VideoCloseListener(this));



		RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.videolayout);
		layout.setBackgroundColor(Color.BLACK);

		videoView = (VideoView) findViewById(ViewIds.videoView);
		videoUrl = getIntent().getExtras().getString("video");
		// The title is decoded from the query's "title" value; when decoding fails, the raw value
		// is shown instead.
		Map<String,String> args = CommonUtils.parseQuery(videoUrl);
		if (args != null && args.get("title") != null) {
			TextView titleView = (TextView) findViewById(ViewIds.title);
			String title = args.get("title");
			try {
				title = URLDecoder.decode(title,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("error","Error : " + e.getLocalizedMessage());
			} catch (Exception e) {
				Log.e("error","Error : " + e.getLocalizedMessage());
			}
			titleView.setText(title);
		}
		if (videoUrl != null) {
			videoView.requestFocus();

			MediaController mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);

			Uri uri = Uri.parse(videoUrl);

			/*
			 * file スキームならローカルのパスから再生し、それ以外はURIから再生する。
			 */
			if (uri.getScheme().equals("file")) {
				MapUri mapUri = new MapUri();
				mapUri.setLocalUrl(videoUrl);
				videoView.setVideoPath(mapUri.getFilePath());
			} else {
				videoView.setVideoURI(uri);
			}

			// Shown before start; the listeners get this activity, which holds loadingDialog.
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getText(StringIds.video_now_loading_description));
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.show();

			videoView.setOnPreparedListener(new VideoPreparedListener(this));

			videoView.setOnErrorListener(new VideoErrorListener(this));

			videoView.start();
		}




	}

}
