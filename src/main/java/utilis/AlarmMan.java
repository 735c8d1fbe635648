/*
 * Schedules and cancels the two fixed alarms, SEHRI for id 0 and IFTARI for id 1, each as a
 * broadcast to AlarmReciever that carries the matching DATA label. The constructor builds the one
 * PendingIntent for its id and fetches AlarmManager. setAlarm and cancelScheduledAlarm then use
 * those objects, so an instance must be made with id 0 or 1 before either is called. The request
 * codes are the same ids that AlarmReciever.SetAlarm and CancelAlarm take, and matching ignores
 * extras, so they refer to the same alarm slots.
 */
package utilis;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import services.AlarmReciever;

public class AlarmMan {

    public static final int ONE_TIME = 0;
    public static final int REPEATING = 1;

    Context _ctx;
    int id;
    /**
     * Keeps the trigger time last passed to setAlarm, in epoch milliseconds.
     */
    Long _time;
    int _alarmType;
    PendingIntent pendingIntent,pendingIntentSehri, pendingIntentIftari;
    AlarmManager alarmMan;

    public AlarmMan(Context ctx, int uniqueId){
        this._ctx = ctx;
        this.id = uniqueId;
        // For any id other than 0 or 1 nothing is built, leaving alarmMan and both PendingIntents
        // null.
        switch (id){
            case 0:
                Intent intentAlarmSheri = new Intent(_ctx, AlarmReciever.class);
                intentAlarmSheri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentAlarmSheri.putExtra("DATA","SEHRI");
                // The id doubles as the request code, which keeps the two alarms apart.
                pendingIntentSehri = PendingIntent.getBroadcast(_ctx, id, intentAlarmSheri, 0);
                alarmMan = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
                break;
            case 1:
                Intent intentAlarmIfatri = new Intent(_ctx, AlarmReciever.class);
                intentAlarmIfatri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentAlarmIfatri.putExtra("DATA","IFTARI");
                pendingIntentIftari = PendingIntent.getBroadcast(_ctx, id, intentAlarmIfatri, 0);
                alarmMan = (AlarmManager) _ctx.getSystemService(Context.ALARM_SERVICE);
                break;
            default:
                /* Do nothing */
        }
        Log.i("ALARM MAN",String.valueOf(uniqueId));
    }

    public void setAlarm(int type, long time, long delay){
        this._time = time;
        switch (type) {
            case ONE_TIME:
                // For a one-time alarm any id other than 0 selects the IFTARI intent.
                alarmMan.set(AlarmManager.RTC_WAKEUP, _time, id == 0 ? pendingIntentSehri : pendingIntentIftari);
                break;
            case REPEATING:
                switch (id) {
                    case 0:
                        // delay is the repeat interval in milliseconds; for example 86400000
                        // repeats the alarm daily.
                        alarmMan.setRepeating(AlarmManager.RTC_WAKEUP, _time, delay, pendingIntentSehri);
                        break;
                    case 1:
                        alarmMan.setRepeating(AlarmManager.RTC_WAKEUP, _time, delay, pendingIntentIftari);
                        break;
                    default:
                    /* Do nothing */
                }
                break;
            default:
            /* Do nothing */
        }
    }

     public void cancelScheduledAlarm(int uniqueId){
        // Only the PendingIntent built in the constructor exists, so the argument must equal the
        // id this instance was made with.
        switch (uniqueId){
            case 0:
                alarmMan.cancel(pendingIntentSehri);
                break;
            case 1:
                alarmMan.cancel(pendingIntentIftari);
                break;
            default:
            /* Do nothing */
        }
     }
}
