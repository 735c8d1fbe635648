/*
 * Turns alarm broadcasts into an on-screen alarm and schedules or cancels them through
 * AlarmManager. The scheduling methods build a broadcast Intent aimed back at this receiver, so
 * when AlarmManager fires, onReceive gets the same DATA extra and forwards it to AlarmActivity. A
 * PendingIntent is matched by its target component and request code, not its extras, so the id
 * passed to SetAlarm is what CancelAlarm needs to find it again.
 */
package services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnoza.ramazan2013.AlarmActivity;

import java.util.Calendar;

public class AlarmReciever extends BroadcastReceiver {
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent intent) {

        // From setOnetimeTimer no DATA extra is set, so null is forwarded here.
        String data = intent.getExtras().getString("DATA");
        Intent intentA = new Intent(context.getApplicationContext(), AlarmActivity.class);
        // The receiver has no activity task of its own, so the new activity must be started in a
        // new task.
        intentA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentA.putExtra("STARTED_BY_RECEIVER", true);
        intentA.putExtra("DATA",data);
        context.getApplicationContext().startActivity(intentA);
    }

    public void SetAlarm(Context context, int id, Calendar targetCal, long intervalmts, String data)
    {
        AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReciever.class);
        intent.putExtra("DATA",data);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // With flags 0, an existing PendingIntent for the same id is returned as it is, keeping
        // the extras it was first made with.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);
        // The interval goes straight to setRepeating, which counts it in milliseconds.
        am.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), intervalmts, pi);
        Log.e("_____", "Alarm is set@ " + data + " - " + targetCal.getTime());
    }

    public void CancelAlarm(Context context, int id)
    {
        Intent intent = new Intent(context, AlarmReciever.class);
        // No extras are needed, since matching ignores them; the same id selects the alarm made by
        // SetAlarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public void setOnetimeTimer(Context context){
        AlarmManager am=( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReciever.class);
        intent.putExtra(ONE_TIME, Boolean.TRUE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Using the current time makes the broadcast due at once, with request code 0.
        am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pi);
    }


}
