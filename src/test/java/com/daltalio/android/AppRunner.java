package com.daltalio.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host here: launches it from the launcher activity, follows each screen
 * that it opens, and prints what each screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		Activity screen = host.launch();
		System.out.println(AppHost.screen(screen));
		// Progress is gathered during launch, so it prints after the first screen.
		for (String message : host.progress) {
			System.out.println("progress: " + message);
		}
		// Ends at the first screen that starts nothing with a component.
		while ((screen = AppHost.follow(screen)) != null) {
			System.out.println(AppHost.screen(screen));
		}
	}
}
