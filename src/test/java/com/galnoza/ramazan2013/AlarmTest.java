/*
 * Robolectric tests of the alarm path, each scheduling an alarm through AlarmReciever or AlarmMan.
 * The test then sends the shadow AlarmManager's next PendingIntent by hand and checks which
 * activity the receiver started. The first test builds that AlarmActivity from the captured intent
 * and follows its ringtone through Dismiss. The second checks each id's DATA and interval, and
 * that cancelling clears the schedule.
 */
package com.galnoza.ramazan2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import services.AlarmReciever;
import utilis.AlarmMan;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager)app.getSystemService(Context.ALARM_SERVICE));

	/** Fires the next scheduled alarm and returns the screen that its receiver opened. */
	Intent fire() throws Exception {
		// Sending the PendingIntent only queues the broadcast; idling the main looper runs the
		// receiver so that getNextStartedActivity sees the activity it started.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	@Test
	public void firedAlarmOpensAlarmActivityWhichRingsUntilDismissed() throws Exception {
		// The device's default alarm tone and alarm volume, as the host sees them.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager)app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// Request code 1 with DATA SEHRI, triggered at the current time, so the alarm is already
		// due.
		new AlarmReciever().SetAlarm(app, 1, Calendar.getInstance(), AlarmManager.INTERVAL_DAY, "SEHRI");
		Intent opened = fire();
		assertTrue(opened.getBooleanExtra("STARTED_BY_RECEIVER", false));

		AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, opened).setup().get();
		assertEquals("SEHRI", ((TextView)screen.findViewById(R.id.txtAlarm)).getText().toString());
		// The ringtone plays here because the receiver's intent carries STARTED_BY_RECEIVER set to
		// true.
		assertTrue(screen.ringtone.isPlaying());
		screen.findViewById(R.id.btnDismiss).performClick();
		assertFalse(screen.ringtone.isPlaying());
		assertTrue(screen.isFinishing());

		// Id 1 is cancelled first so that the alarm peeked next is the one-time timer's.
		new AlarmReciever().CancelAlarm(app, 1);
		new AlarmReciever().setOnetimeTimer(app);
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis());
		assertTrue(fire().getBooleanExtra("STARTED_BY_RECEIVER", false));
	}

	@Test
	public void alarmManFiresEachAlarmWithItsDataAndCancelsIt() throws Exception {
		String[] data = {"SEHRI", "IFTARI"};
		for (int id = 0; id < 2; id++) {
			for (int type : new int[] {AlarmMan.ONE_TIME, AlarmMan.REPEATING}) {
				AlarmMan alarm = new AlarmMan(app, id);
				alarm.setAlarm(type, System.currentTimeMillis() + 60000L, AlarmManager.INTERVAL_DAY);
				// A ONE_TIME alarm must have interval 0 and a REPEATING one INTERVAL_DAY; its
				// trigger is a minute ahead, but fire sends it at once.
				assertEquals(type == AlarmMan.REPEATING ? AlarmManager.INTERVAL_DAY : 0L, alarms.peekNextScheduledAlarm().interval);
				// The id picks the DATA: id 0 carries SEHRI and id 1 IFTARI.
				assertEquals(data[id], fire().getStringExtra("DATA"));
				alarm.cancelScheduledAlarm(id);
				// Each cancel must leave nothing scheduled, so every round of the loop starts from
				// an empty schedule.
				assertNull(alarms.peekNextScheduledAlarm());
			}
		}
	}
}
