package com.daltalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalio.android.data.AppEnvironment;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for the app in Robolectric: launches it from its launcher activity, lets
 * its clock and loading thread run, and starts each activity that a screen asks for.
 */
public class AppHost {

	/** Progress messages the data layer sent to the start screen, in order. */
	public final List<String> progress = new ArrayList<String>();

	/**
	 * AppEnvironment keeps its state for the life of the process, as on a device; each run here
	 * gets a new application, so the state is cleared first.
	 */
	public static void resetEnvironment() throws Exception {
		// Only instance fields of the DATA constant are cleared. Static fields and enum constants
		// keep their values. Every instance field must be a reference type, since setting null on
		// a primitive throws.
		for (Field f : AppEnvironment.class.getDeclaredFields()) {
			if (!f.isEnumConstant() && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(AppEnvironment.DATA, null);
			}
		}
	}

	/** A cleared environment set up on this run's application, as the first screen does. */
	public static void initEnvironment() throws Exception {
		resetEnvironment();
		AppEnvironment.DATA.init(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/**
	 * Launches CBStartViewActivity and runs it until its loading thread ends; returns it.
	 */
	public CBStartViewActivity launch() throws Exception {
		return launch(null);
	}

	/**
	 * Launches with the given context as the app's data context, when not null.
	 */
	public CBStartViewActivity launch(android.content.Context dataContext) throws Exception {
		// Cleared before init, so a given context lands on a fresh state. With null, the start
		// screen initializes the environment itself.
		resetEnvironment();
		if (dataContext != null) {
			AppEnvironment.DATA.init(dataContext);
		}
		CBStartViewActivity start = Robolectric.buildActivity(CBStartViewActivity.class).setup().get();
		// Taken after setup, so the handler that the activity installed is the one wrapped and
		// still shows the dialog.
		final Handler dialogHandler = AppEnvironment.DATA.getHandler();
		AppEnvironment.DATA.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only String payloads are recorded. Messages without one still reach the dialog
				// handler.
				if (msg.obj != null) {
					progress.add((String) msg.obj);
				}
				dialogHandler.handleMessage(msg);
			}
		});
		// Advances the clock so delayed posts from startup run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The join uses a timeout, and the looper is idled between joins, so posts from the thread
		// are handled while it runs.
		while (start.loadingThread.isAlive()) {
			start.loadingThread.join(50);
			ShadowLooper.idleMainLooper();
		}
		// Delivers what the thread posted just before it ended.
		ShadowLooper.idleMainLooper();
		return start;
	}


	/**
	 * Starts the activity that the given screen asked for last, as Android would; null when none.
	 */
	public static Activity follow(Activity from) throws Exception {
		// Consumes the intent, so a second call sees the next one, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Intents without a component, such as ACTION_VIEW links, open nothing here.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity next = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return next;
	}

	/**
	 * Launches the app and opens the town map from the map list, as a user does.
	 */
	public static com.daltalio.android.map.CBMapBaseViewActivity openTown() throws Exception {
		// Granted before any screen starts, so location checks on the map screen pass.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity list = follow(new AppHost().launch());
		ListView rows = (ListView) list.findViewById(ViewIds.CBListView);
		// Position 1 of the bundled package's list is the town map. A change in row order opens
		// another map.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		return (com.daltalio.android.map.CBMapBaseViewActivity) follow(list);
	}

	/** Taps a link in the given page: the page's client gets it, as from the web view. */
	public static boolean tap(WebView page, String url) {
		return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	/** The HTML that the page was last given. */
	public static String html(WebView page) {
		// Throws if the page was never given data with a base URL.
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	/** The last hit sent. */
	public static Map<String, String> lastHit(Activity activity) {
		List<Map<String, String>> hits = hits(activity);
		// Throws when no hit has been sent.
		return hits.get(hits.size() - 1);
	}

	/** The screen name of the last hit. */
	public static String lastScreen(Activity activity) {
		// "&cd" is the analytics screen-name parameter.
		return lastHit(activity).get("&cd");
	}

	/** The analytics tracker's hits. */
	public static List<Map<String, String>> hits(Activity activity) {
		Tracker tracker = ((ChizuBurariApplication) activity.getApplication()).getTracker();
		return tracker.hits;
	}

	/** The screen's class, and the text of each visible view in its window, one per line. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// An invisible view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			// Builds the list's rows as children so the walk reaches them.
			shadowOf((ListView) view).populateItems();
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
				String data = shadowOf(web).getLastLoadDataWithBaseURL().data;
				// The offset 7 skips "<title>". A page with an opening title tag must also close
				// it.
				int title = data.indexOf("<title>");
				out.append("[page ").append(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl)
						.append(title < 0 ? "" : " " + data.substring(title + 7, data.indexOf("</title>"))).append("]\n");
			}
			if (shadowOf(web).getLastLoadedUrl() != null) {
				out.append("[url ").append(shadowOf(web).getLastLoadedUrl()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
