/*
 * Robolectric tests of the Sehri screen opened from the menu. They tap the toggle and answer its
 * prompt. They then read back the shadow AlarmManager's next alarm, the latest toast, the message
 * text and the toggle's drawable. Reopening the screen checks what was stored across a restart.
 * Calls must come in order: setAlarm reads the latest alert dialog, so the toggle tap has to open
 * it first, and press idles the main looper so the button's posted work has run before anything is
 * checked.
 */
package com.galnoza.ramazan2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import comps.NumberPicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import services.AlarmReciever;

@RunWith(RobolectricTestRunner.class)
public class SehriActivityTest {

	/**
	 * One hour in milliseconds, the unit of the timing bounds below.
	 */
	static final long HOUR = 3600000L;

	/** Opens the Sehri screen of the first day (4:10 AM) as the menu does. */
	static SehriActivity openFromMenu() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		((ListView)menu.findViewById(R.id.listDays)).performItemClick(null, 0, 0);
		return open(shadowOf(menu).getNextStartedActivity());
	}

	static SehriActivity open(Intent intent) {
		return Robolectric.buildActivity(SehriActivity.class, intent).setup().get();
	}

	static String text(SehriActivity screen, int id) {
		return ((TextView)screen.findViewById(id)).getText().toString();
	}

	/** Asserts the message shown and the toggle's image. */
	static void assertShows(SehriActivity screen, String message, int toggleImage) {
		assertEquals(message, text(screen, R.id.txtMsg));
		// getCreatedFromResId gives the drawable resource the image came from, which tells
		// toggle_on from toggle_off.
		assertEquals(toggleImage, shadowOf(((ImageButton)screen.findViewById(R.id.btnSSwitch)).getDrawable()).getCreatedFromResId());
	}

	/** Taps the toggle and answers the prompt: After when after is set, else the preset Before. */
	static void setAlarm(SehriActivity screen, boolean after, int minutes) {
		screen.findViewById(R.id.btnSSwitch).performClick();
		AlertDialog prompt = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		if (after)
			prompt.findViewById(R.id.radPlus).performClick();
		((NumberPicker)prompt.findViewById(R.id.numberPicker)).setValue(minutes);
		press(prompt, DialogInterface.BUTTON_POSITIVE);
	}

	static void press(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ScheduledAlarm scheduled() {
		// Returns null when nothing is scheduled, which the off and dismiss tests rely on.
		return shadowOf((AlarmManager)RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	@Test
	public void showsTheDayItWasOpenedWithAndTheStoredState() {
		SehriActivity screen = openFromMenu();
		assertEquals("1 Ramadan, 10 July 2013", text(screen, R.id.txtRamzanDate));
		assertEquals("4:10 AM", text(screen, R.id.txtSTime));
		assertShows(screen, "Alarm not set", R.drawable.toggle_off);
		assertTrue(((LinearLayout)screen.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void setSchedulesTheDailyAlarmAndKeepsItsMessage() {
		SehriActivity screen = openFromMenu();
		long now = System.currentTimeMillis();
		// After 15 minutes on 4:10 AM gives 4:25, the hour and minute checked below.
		setAlarm(screen, true, 15);

		ScheduledAlarm alarm = scheduled();
		Calendar time = at(alarm.triggerAtTime);
		assertEquals(4, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(25, time.get(Calendar.MINUTE));
		// The trigger must be the next 4:25 within one day from now: today if that time is still
		// ahead, else tomorrow.
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 24 * HOUR);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Request code 1 is the id that AlarmTest also uses for its SEHRI alarm.
		assertEquals(1, shadowOf(alarm.operation).getRequestCode());
		assertEquals("SEHRI", shadowOf(alarm.operation).getSavedIntent().getStringExtra("DATA"));
		assertEquals(AlarmReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals("15 Minutes After SEHRI", ShadowToast.getTextOfLatestToast());
		assertShows(screen, "15 Minutes After SEHRI", R.drawable.toggle_on);

		// A fresh instance shows the same message and toggle, so both are read from storage rather
		// than kept by the screen that set them.
		screen = openFromMenu();
		assertShows(screen, "15 Minutes After SEHRI", R.drawable.toggle_on);
	}

	@Test
	public void offCancelsTheAlarmAndKeepsThatAcrossARestart() {
		setAlarm(openFromMenu(), true, 15);
		SehriActivity screen = openFromMenu();
		// With the alarm on, a tap turns it off at once without a prompt.
		screen.findViewById(R.id.btnSSwitch).performClick();
		assertNull(scheduled());
		assertEquals("Sehri alarm is OFF", ShadowToast.getTextOfLatestToast());
		// The screen that turned the alarm off shows a single space, while a reopened one shows an
		// empty string; both asserts depend on that exact text.
		assertShows(screen, " ", R.drawable.toggle_off);

		screen = openFromMenu();
		assertShows(screen, "", R.drawable.toggle_off);
	}

	@Test
	public void beforeRollsIntoThePreviousHourAndAPassedTimeMovesToTomorrow() {
		SehriActivity screen = openFromMenu();
		// Before 15 on 4:10 AM crosses the hour: 4:10 minus 15 minutes is 3:55.
		setAlarm(screen, false, 15);
		Calendar time = at(scheduled().triggerAtTime);
		assertEquals(3, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(55, time.get(Calendar.MINUTE));
		// This tap turns the alarm off, so the loop starts with nothing scheduled.
		screen.findViewById(R.id.btnSSwitch).performClick();

		// Sehri times one hour ahead of now and one hour behind are written from the 24-hour clock
		// as hour:minute AM. After 0 leaves each time unchanged.
		for (long offset : new long[] {HOUR, -HOUR}) {
			Calendar sehri = at(System.currentTimeMillis() + offset);
			screen = open(new Intent().putExtra("RAMADAN_DATE", "today")
					.putExtra("SHERI_TIME", sehri.get(Calendar.HOUR_OF_DAY) + ":" + sehri.get(Calendar.MINUTE) + " AM"));
			long now = System.currentTimeMillis();
			setAlarm(screen, true, 0);
			long wait = scheduled().triggerAtTime - now;
			// A time an hour ahead fires in one hour, and a time an hour past moves to tomorrow,
			// 23 hours away. Writing the time without seconds moves the trigger up to a minute
			// earlier, and the two-minute slack allows for that.
			long expected = offset > 0 ? HOUR : 23 * HOUR;
			assertTrue(wait + " ms", wait > expected - 2 * 60000L && wait <= expected);
			screen.findViewById(R.id.btnSSwitch).performClick();
		}
	}

	@Test
	public void dismissTurnsTheToggleBackAndSetsNothing() {
		SehriActivity screen = openFromMenu();
		screen.findViewById(R.id.btnSSwitch).performClick();
		AlertDialog prompt = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		// The negative button declines the prompt, so nothing may be scheduled.
		press(prompt, DialogInterface.BUTTON_NEGATIVE);

		assertEquals("Didn't set any thing", ShadowToast.getTextOfLatestToast());
		assertShows(screen, "Alarm not set", R.drawable.toggle_off);
		assertNull(scheduled());
		// The next tap opens a new prompt rather than turning an alarm off.
		screen.findViewById(R.id.btnSSwitch).performClick();
		assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
