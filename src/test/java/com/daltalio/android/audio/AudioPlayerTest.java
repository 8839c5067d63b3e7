package com.daltalio.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltalio.android.AppHost;
import com.daltalio.android.data.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	@Test
	public void playLoadsAFileOnceAndStopStopsIt() throws Exception {
		new AppHost().launch();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioPlayer audio = new AudioPlayer();
		String prefix = "daltalio.project.internal://";
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/town/chime.wav"));
		assertEquals(AppEnvironment.DATA.getDataPath() + "/town/chime.wav", audio.currentFile);
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
		// the same file again plays from the start
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/town/chime.wav"));
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
		audio.pausePlayback();
		assertFalse(audio.player.isPlaying());
		assertTrue(audio.handleCommand(prefix + "stopAudio"));
		assertFalse(audio.handleCommand(prefix + "playAudio?volume=2"));
		assertFalse(audio.handleCommand(prefix + "rewind"));
		assertFalse(audio.handleCommand("http://www.example.org/playAudio?file=a.wav"));
		// a file that is not there plays nothing
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/none.wav"));
		assertFalse(audio.started);
	}
}
