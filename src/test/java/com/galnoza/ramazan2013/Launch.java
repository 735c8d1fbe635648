package com.galnoza.ramazan2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric: launches the launcher activity, lets the splash run
 * out, starts the screen that the splash asked for and prints what it shows.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galnoza.ramazan2013"));
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null)
			Thread.sleep(100);
		print(open(next).getWindow().getDecorView());
	}

	static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void print(View view) {
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println(list.getAdapter().getItem(i));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
	}
}
