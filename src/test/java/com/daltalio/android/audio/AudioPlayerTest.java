/*
 * Tests AudioPlayer's command handling. handleCommand and handleAssetCommand take
 * daltalio.project.internal URLs. They return true for a stopAudio, or for a playAudio with a file
 * even if the file is missing, and false for other schemes, other commands or a playAudio with no
 * file. Playback goes through a MediaPlayer that is prepared asynchronously. So each test stubs
 * every source's media info and idles the main looper before checking isPlaying. The tests read
 * currentFile, player and started to see what a command did.
 */
package com.daltalio.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.daltalio.android.AppHost;
import com.daltalio.android.data.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	@Test
	public void playLoadsAFileOnceAndStopStopsIt() throws Exception {
		new AppHost().launch();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioPlayer audio = new AudioPlayer();
		String prefix = "daltalio.project.internal://";
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/town/chime.wav"));
		assertEquals("default/town/chime.wav", audio.currentFile);
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
		// the same file again plays from the start
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/town/chime.wav"));
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
		audio.pausePlayback();
		assertFalse(audio.player.isPlaying());
		assertTrue(audio.handleCommand(prefix + "stopAudio"));
		// A playAudio with no file parameter, an unknown command and a URL with another scheme are
		// all refused.
		assertFalse(audio.handleCommand(prefix + "playAudio?volume=2"));
		assertFalse(audio.handleCommand(prefix + "rewind"));
		assertFalse(audio.handleCommand("http://www.example.org/playAudio?file=a.wav"));
		// a file that is not there plays nothing
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/none.wav"));
		assertTrue(audio.handleCommand(prefix + "playAudio?file=default/none.wav"));
		assertFalse(audio.started);
	}

	@Test
	public void playAfterAPauseOrTheEndReplaysTheLoadedFileAndANewFileDuringAPreparePlays() throws Exception {
		new AppHost().launch();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioPlayer audio = new AudioPlayer();
		String play = "daltalio.project.internal://playAudio?file=default/town/chime.wav";
		audio.handleCommand(play);
		ShadowLooper.idleMainLooper();
		// Keeps the first player, so the test can show that a play after a pause reuses the same
		// instance instead of loading the file again.
		MediaPlayer loaded = audio.player;
		audio.pausePlayback();
		assertTrue(audio.handleCommand(play));
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
		assertSame(loaded, audio.player);
		// Two seconds is past the 1000 ms duration, so the sound has ended.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(audio.player.isPlaying());
		audio.handleCommand(play);
		// After the end, the same file is prepared again, and the player stays in PREPARING until
		// the looper runs.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(audio.player).getState());
		ShadowLooper.idleMainLooper();
		// another file while the first one is still being prepared
		audio.handleCommand(play);
		// The ./ spelling gives a different file string for the same sound. It is requested while
		// the previous prepare is still pending, and it still ends up playing.
		audio.handleCommand(play.replace("town/", "town/./"));
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
	}

	@Test
	public void anAssetThatCannotBeOpenedPlaysNothingAndAPausedAssetPlaysAgain() throws Exception {
		AppHost.initEnvironment();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		AudioPlayer audio = new AudioPlayer();
		String play = "daltalio.project.internal://playAudio?file=content/town/";
		// An asset that cannot be opened is accepted as a command but leaves currentFile null.
		assertTrue(audio.handleAssetCommand(assets, play + "none.wav"));
		assertNull(audio.currentFile);
		audio.handleAssetCommand(assets, play + "chime.wav");
		ShadowLooper.idleMainLooper();
		audio.pausePlayback();
		// After a pause, asking for the same asset plays it again.
		audio.handleAssetCommand(assets, play + "chime.wav");
		ShadowLooper.idleMainLooper();
		assertTrue(audio.player.isPlaying());
	}
}
