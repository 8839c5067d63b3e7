/*
 * Holds process-wide app state in the single enum constant DATA: the device configuration, package
 * name, context, a file URI for local data, parsed system tags and a UI handler. init fills the
 * first four from a context, and other classes read them through the synchronized getters, so init
 * must run before getDataUri or getContext are used.
 */
package com.daltalio.android.data;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.daltalio.android.data.xml.CBMLSystemtags;

import java.net.URI;

public enum AppEnvironment {

	DATA;

	private Configuration configuration = null;
	private String packageName = null;
	private Context context = null;
	private CBMLSystemtags systemTags = null;
	private URI dataUri = null;
	private Handler handler = null;

	public synchronized String getLanguage() {
		if (configuration == null) {
			configuration = getContext().getResources().getConfiguration();
		}
		return configuration.locale.getLanguage();
	}

	/**
	 * Each field is filled only while it is still null, so the first context passed wins and later
	 * calls change nothing already set.
	 */
	public void init(Context con) {
		if (configuration == null) {
			configuration = con.getResources().getConfiguration();
		}
		if (packageName == null) {
			packageName = con.getPackageName();
		}
		if (dataUri == null) {
			dataUri = URI.create("file://" + con.getFileStreamPath("default").getAbsolutePath());
		}
		if (context == null) {
			context = con;
		}
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	public void setSystemTags(CBMLSystemtags st) {
		systemTags = st;
	}

	public synchronized String getPackageName() {
		if (packageName == null) {
			packageName = getContext().getPackageName();
		}
		return packageName;
	}

	public synchronized Context getContext() {
		return context;
	}

	public synchronized String getDataPath() {
		return dataUri.getPath();
	}

	public synchronized URI getDataUri() {
		return dataUri;
	}

	public synchronized CBMLSystemtags getSystemTags() {
		return systemTags;
	}

	public Handler getHandler() {
		return handler;
	}

	public void clearHandler() {
		handler = null;
	}

}
