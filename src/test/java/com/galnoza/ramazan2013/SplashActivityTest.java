/*
 * Checks the splash under Robolectric in real time. millisUntilMenu polls until the activity is
 * finishing, for at most ten seconds, then requires MenuActivity as the next started activity. One
 * test checks the title's Ubuntu-B.ttf font and a wait of at least two seconds. The other raises
 * splashTime to a minute and shows that a touch ends the wait early.
 */
package com.galnoza.ramazan2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Waits for the splash to open the menu and close, and returns how long since start that took. */
	static long millisUntilMenu(SplashActivity splash, long start) throws InterruptedException {
		// The ten-second cap stops a splash that never finishes from hanging the test; the
		// assertion below then decides.
		while (!splash.isFinishing() && System.currentTimeMillis() < start + 10000)
			Thread.sleep(20);
		long millis = System.currentTimeMillis() - start;
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		return millis;
	}

	@Test
	public void showsTitleInItsFontThenOpensMenuAfterTwoSeconds() throws Exception {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		TextView title = splash.findViewById(R.id.splash_title);
		assertEquals("Ubuntu-B.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(millisUntilMenu(splash, start) >= 2000);
	}

	@Test
	public void touchOpensMenuAtOnce() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		// splashTime is set on the built but not yet created activity, before setup runs its
		// lifecycle.
		controller.get().splashTime = 60000;
		long start = System.currentTimeMillis();
		SplashActivity splash = controller.setup().get();
		Thread.sleep(300);
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Under ten seconds, far below the 60-second splashTime, shows that the touch and not the
		// timer opened the menu.
		assertTrue(millisUntilMenu(splash, start) < 10000);
	}
}
