/*
 * Exercises the video screen opened two ways: from a video link in the guide, which passes the
 * link's URL and title, and directly with a file URL in the video extra. In both cases the loading
 * dialog shown while the VideoView prepares is dismissed by the prepared or error listener. A
 * remote link is given to the view as a URI; a file URL has its scheme removed and is given as a
 * path.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltalio.android.data.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void aVideoLinkPlaysItsUrlUnderItsTitle() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		AppHost.tap(PagesTest.page(guide), "https://www.example.org/media/tea.mp4?title=Tea%20ceremony");
		CBVideoViewActivity video = (CBVideoViewActivity) AppHost.follow(guide);
		assertEquals("Tea ceremony", ((TextView) video.findViewById(ViewIds.title)).getText().toString());
		VideoView view = (VideoView) video.findViewById(ViewIds.videoView);
		// The whole link, query included, is handed to the view; only the title parameter is
		// decoded, for the heading.
		assertEquals("https://www.example.org/media/tea.mp4?title=Tea%20ceremony", shadowOf(view).getVideoURIString());
		assertTrue(video.loadingDialog.isShowing());
		// The dialog is kept in a local, so the check after onPrepared looks at the dialog that
		// was showing.
		android.app.ProgressDialog loading = video.loadingDialog;
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		assertFalse(loading.isShowing());
		assertEquals("Video#tea.mp4?title=Tea%20ceremony", AppHost.lastScreen(video));
		video.findViewById(ViewIds.btn_back).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void aFileVideoPlaysFromItsPathAndAnErrorClosesTheLoadingDialog() throws Exception {
		AppHost.initEnvironment();
		String file = "file://" + AppEnvironment.DATA.getDataPath() + "/town/walk.m4v";
		CBVideoViewActivity video = Robolectric.buildActivity(CBVideoViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CBVideoViewActivity.class).putExtra("video", file)).setup().get();
		VideoView view = (VideoView) video.findViewById(ViewIds.videoView);
		assertEquals(AppEnvironment.DATA.getDataPath() + "/town/walk.m4v", shadowOf(view).getVideoPath());
		android.app.ProgressDialog loading = video.loadingDialog;
		// The error callback closes the loading dialog, just as a successful prepare does.
		shadowOf(view).getOnErrorListener().onError(null, 1, 0);
		assertFalse(loading.isShowing());
	}
}
