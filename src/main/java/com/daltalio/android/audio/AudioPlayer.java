package com.daltalio.android.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.daltalio.android.UrlHandler;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;
import com.daltalio.android.util.ViewClassResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * Bridges URL-style commands to one MediaPlayer; currentFile names the loaded source, started
 * marks a prepare in flight and prepared a player that was prepared since it was loaded.
 */
public class AudioPlayer implements 
	MediaPlayer.OnPreparedListener {

	boolean started;
	boolean prepared;
	final String playCommand = "playAudio";
	final String stopCommand = "stopAudio";
	MediaPlayer player = null;
	String  currentFile = null;
	
	public AudioPlayer() {
		super();
		started = false;
	}

    /**
     * Always leaves a fresh player with this as prepared listener and no source, so callers may set
     * a data source right after.
     */
    private void resetPlayer () {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		currentFile = null;
		started = false;
		prepared = false;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
    }

    public void releasePlayer () {
		if (player != null) {
			currentFile = null;
			player.reset();
			player.release();
			player = null;
		}
    }
    
	/**
	 * Returns false only for a missing prefix or a play without a file; unknown actions under the
	 * prefix still return true.
	 */
	public boolean handleAssetCommand (AssetManager assetManager, String command) {
		boolean result = false;
		command = command.trim();
		UrlHandler urlHandler = ViewClassResolver.createUrlHandler ();
		// The prefix must start the trimmed command; a match further in counts as no match.
		if (command.indexOf(urlHandler.getUrlPrefix()) != 0) {
			return result;
		}
		String action = CommonUtils.extractSegment(command, urlHandler.getUrlPrefix());
		result = true;
		if (playCommand.equals(action)) {
			Map<String,String> args = CommonUtils.parseQuery(command);

			String fileName = null;
			if (args != null && args.get("file") != null) {
				fileName = args.get("file");
			}
			if (fileName == null) return false;

			// The same asset name skips reloading, so replaying only prepares the existing player
			// again.
			if (!fileName.equals(currentFile)) {
				loadAsset(assetManager, fileName);
			}
			// While a prepare is pending, a second play does not call prepareAsync again;
			// onPrepared clears the flag.
			if (!started) {
				preparePlayer();
			}
			started = true;
			
		} else if (stopCommand.equals(action)) {
			stopPlayback();
		}
		return result;
	}

	public boolean handleCommand (String command) {
		boolean result = false;
		command = command.trim();
		UrlHandler urlHandler = ViewClassResolver.createUrlHandler ();
		if (command.indexOf(urlHandler.getUrlPrefix()) != 0) {
			return result;
		}
		String action = CommonUtils.extractSegment (command, urlHandler.getUrlPrefix());
		result = true;
		if (playCommand.equals(action)) {
			Map<String,String> args = CommonUtils.parseQuery(command);

			String fileName = null;
			if (args != null && args.get("file") != null) {
				fileName = args.get("file");
			}
			if (fileName == null) return false;

			// Short-circuit: loadFromPath runs only for a new file, and a failed load prepares
			// nothing.
			if (fileName.equals(currentFile) || loadFromPath(fileName)) {
				if (!started) {
					preparePlayer();
				}
				started = true;
			}
		} else if (stopCommand.equals(action)) {
			stopPlayback();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Stops a player that was prepared before, playing, paused or finished, because prepareAsync
	 * needs the stopped or initialized state.
	 */
	public void preparePlayer () {
		if (currentFile != null) {
			if (prepared) {
				player.stop();
			}
			player.prepareAsync();
		}
	}

	public void loadAsset (AssetManager assetManager, String fileName) {
		try {
			resetPlayer();
			AssetFileDescriptor srcAsset = assetManager.openFd (fileName);
			player.setDataSource(srcAsset.getFileDescriptor(), 
			    		srcAsset.getStartOffset(),srcAsset.getLength());
			srcAsset.close();
			// Set once the source is set, so a failed open leaves no current file and the same
			// name is tried again.
			currentFile = fileName;
		} 
		catch (IllegalStateException e) {
			Log.d("error", "IllegalStateException: "+e.getMessage());
		} 
	    catch (IOException e) {
	    	Log.d("error", "IOException: "+e.getMessage());
		} 
	    catch (IllegalArgumentException e) {
	    	Log.d("error", "IllegalArgumentException: "+e.getMessage());
		} 
	    catch (SecurityException e) {
	    	Log.d("error", "SecurityException: "+e.getMessage());
		}
	}

	protected boolean loadFromPath(String fileName)
	{
		// Runs before the open, so even a missing file drops the previous player and its source.
		resetPlayer();
		FileInputStream fis = null;
		MapUri mapUri = new MapUri();
		mapUri.setUrl(fileName);

		try
			{
				File fObject = new File(mapUri.getFilePath());
				fis = new FileInputStream(fObject);
			}
		catch (FileNotFoundException fnfe)
			{
				Log.e("error", "FileNotFoundException :" +  fnfe.getLocalizedMessage());
				return false;
			}

		boolean retval = true;
		try
			{
				// The descriptor is handed over before the stream closes in finally; setDataSource
				// must take what it needs here.
				player.setDataSource(fis.getFD());
				// currentFile holds the command argument, as handleCommand compares it.
				currentFile = fileName;
			}
		catch (IllegalArgumentException iae)
			{
				Log.e("error", "IllegalArgumentException :" +  iae.getLocalizedMessage());
				retval = false;
			}
		catch (IllegalStateException ise)
			{
				Log.e("error", "IllegalStateException :" +  ise.getLocalizedMessage());
				retval = false;
			}
		catch (IOException ioe)
			{
				Log.e("error", "IOException :" +  ioe.getLocalizedMessage());
				retval = false;
			}
		catch (Exception e)
			{
				Log.e("error", "Exception :" +  e.getLocalizedMessage());
				retval = false;
			}
		finally
			{
				try
					{
						if (fis != null)
							{
								fis.close();
							}
					}
				catch (IOException cle)
					{
					}
			}
		return retval;
	}

	public void stopPlayback() {
		if (currentFile != null) {
			if (player.isPlaying()) {
				player.stop();
			}
		}
	}

	public void pausePlayback() {
		if (currentFile != null) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}
	
	/**
	 * Always plays from the start, also when the same file is replayed.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		started = false;
		prepared = true;
		player.seekTo(0);
		player.start();
	}

}
