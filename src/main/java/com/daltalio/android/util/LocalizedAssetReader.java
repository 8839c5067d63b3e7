/*
 * Reads text assets from a folder named after the device language, falling back to a folder named
 * by the host's default language. The host is a StringSupplier that every asset access casts to an
 * Android Context, so the host must be a Context. readText joins openLocalized and readAll, and
 * I/O failures surface as RuntimeException rather than checked exceptions.
 */
package com.daltalio.android.util;

import android.content.Context;

import com.daltalio.android.StringSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalizedAssetReader {

	private StringSupplier host;
	
	public LocalizedAssetReader (StringSupplier host) {
		this.host = host;
	}
	
	private InputStream openAsset(String assetSrc) throws IOException {
		return ((Context) host).getResources().getAssets().open(assetSrc);
	}
	
	/**
	 * Appends '\n' after each line, so non-empty text ends with a newline and "\r\n" endings
	 * become "\n". The reader and the stream are closed even on error.
	 */
	private String readAll(InputStream is) {
		BufferedReader bufferedReader = 
		    new BufferedReader(new InputStreamReader(is));
		StringBuffer data = new StringBuffer("");
		String sLine;
		try {
			sLine = bufferedReader.readLine();
			while (sLine != null) {
				data.append(sLine).append("\n");
				sLine = bufferedReader.readLine();
			}
		} catch (IOException e) {
			throw new RuntimeException (e);
		} finally {
			try {
				bufferedReader.close();
				is.close();
			} catch (IOException e) {
				throw new RuntimeException (e);
			}
		}

		return data.toString();
	}
	
	/**
	 * {"a","b"} gives "a,b", and an empty array gives "".
	 */
	public static final String joinWithComma(String list[]) {
		StringBuffer buffer = new StringBuffer();
		for (String s : list) {
			buffer.append(s).append(",");
		}
		return (buffer.length() > 0) ? buffer.substring(0, buffer.length()-1) : "";
	}
	
	// Tries the device language folder first, then the host's fallback folder
	private InputStream openLocalized (CharSequence resName) {
		InputStream assetIs;
		try {
			assetIs = openAsset(((Context) host).getResources().getConfiguration().locale.getLanguage() + "/" + resName);
		} catch (IOException e) {
			try {
				// host.getDefaultLanguage() names the fallback folder; failure there is rethrown unchecked.
				assetIs = openAsset(host.getDefaultLanguage() + "/" + resName);
			} catch (IOException e2) {
				throw new RuntimeException (e2);
			}
		}
		return assetIs;
	}
	
	public String readText (CharSequence resName) {
		return readAll(openLocalized(resName));
	}
	
	/**
	 * Lists only the device-language folder, not the fallback folder. Because String.equals needs
	 * another String, a resName given as a non-String CharSequence never matches.
	 */
	public boolean hasLocalizedAsset (CharSequence resName) {
		try {
			String languages[] = ((Context) host).getResources().getAssets().list(((Context) host).getResources().getConfiguration().locale.getLanguage());
			for (String language : languages) {
				if (language.equals(resName)) return true;
			}
			return false;
		} catch (IOException e) {
			throw new RuntimeException (e);
		}
	}
	
	
}
