/*
 * Screen for setting a daily Sehri alarm relative to the Sehri time passed in the launching
 * intent. The on/off state and the status message are restored from stored data and written back
 * whenever the alarm is set or cancelled. Turning the switch on does not schedule anything by
 * itself: it opens a prompt, and only its Set button parses the time, applies the offset and
 * schedules a repeating alarm. initViews must run before initSettings, because initSettings writes
 * to the views and changes the switch image.
 */
package com.galnoza.ramazan2013;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import comps.NumberPicker;

import java.util.Calendar;

import services.AlarmReciever;

import utilis.Utiltis;

public class SehriActivity extends BaseActivity implements View.OnClickListener {

	
	AdView adView;
	
	TextView txtRamzanDate = null;
	TextView txtSehriTime = null;
	TextView txtMenuTitle = null;
	TextView txtMsg = null;
	/**
	 * Stays empty until a radio button is clicked or Before is found checked when the prompt
	 * opens; if still empty on Set, neither offset branch runs and the alarm falls on the exact
	 * hour with minute 0.
	 */
	String radioButtonSelected = "";
	private static final String BEFORE = "Before", AFTER = "After", 
			SEHRI = "Sehri", 
			MESSAGE_SEHRI = "sehriMessage";	
	RadioButton btnBefore = null;
	RadioButton btnAfter = null;
	NumberPicker picker;
	ImageButton btnSehriSwitch = null;	
	
	String strSehriTime;
	
	int sehriAlarmValue;
	AlarmReciever alarm;
	AlarmManager alarmMan;
	
	/**
	 * The alarm flag is true only once an alarm has been scheduled, while the button flag can be
	 * on while the prompt is still open.
	 */
	boolean isSehriAlarmOn = false;
	boolean switchChkSehri = false;
	
	/**
	 * Drives only the switch image and the decision in onClick about whether the next tap turns
	 * the alarm on or off.
	 */
	boolean isSehriBtnOn = false;
	
	AlertDialog.Builder alert;
	
	 
	String msgToTheUser = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sehri);
		
		intent = getIntent();
		
		initAds();
		initAnalytics();
		initViews();
		initSettings();
		
	}
	
	private void initAnalytics() {
	}

	private void initAds() {
		 // Create the adView
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);

	    // Lookup the ad layout
	    LinearLayout layout = findViewById(R.id.adLayout);

	    // Add the adView to it
	    layout.addView(adView);

	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
	}
	
	private void initViews() {
		btnSehriSwitch = findViewById(R.id.btnSSwitch);
		txtRamzanDate = findViewById(R.id.txtRamzanDate);
		txtSehriTime = findViewById(R.id.txtSTime);
		txtMenuTitle = findViewById(R.id.txtSTitle);
		txtMsg = findViewById(R.id.txtMsg);
		
		txtRamzanDate.setTypeface(Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf"));
		txtSehriTime.setTypeface(Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf"));	
		txtMenuTitle.setTypeface(Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf"));
		txtMsg.setTypeface(Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf"));
		
		btnSehriSwitch.setOnClickListener(this);		
	}
	
	private void initSettings() {	
		
		// Both branches below assign the same stored value, so a missing entry defaults to off.
		switchChkSehri = Utiltis.getStoredBoolData(SEHRI, false, ctx);
		
		if(switchChkSehri ) {
			
			isSehriAlarmOn = switchChkSehri;
			isSehriBtnOn = switchChkSehri;	
			toggleSehriButtonImage();	
		}
		
		else {
			isSehriAlarmOn = switchChkSehri;
			isSehriBtnOn = switchChkSehri;
			
			toggleSehriButtonImage();	
		}		
		
		String strMessage = Utiltis.getStoredStringData(MESSAGE_SEHRI, null, ctx);
		
		if(strMessage != null)
			txtMsg.setText(strMessage);
		else
			txtMsg.setText("Alarm not set");
			
		
		// Requires both extras; a missing extras bundle makes getExtras() return null and onCreate
		// fails. The Sehri time is kept as text and parsed only when the user presses Set.
		txtRamzanDate.setText(intent.getExtras().getString("RAMADAN_DATE"));
		txtSehriTime.setText(intent.getExtras().getString("SHERI_TIME"));
		
		strSehriTime = intent.getExtras().getString("SHERI_TIME");
		
		alarm = new AlarmReciever();
		// The receiver must exist before any tap, since setAlarm and cancelAlarm skip or warn when
		// it is null.
		alarmMan = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE); 	
	}
	
	@Override
	public void onClick(View target) {
		if (target == btnSehriSwitch) {
					
			//Sehri button switch
			if (!isSehriBtnOn) { // Not on, so turn on
				
				isSehriBtnOn = true;
				// The flag is set before the prompt shows, so the switch appears on at once;
				// Dismiss reverses it.
				turnOnSehriAlarm();
				toggleSehriButtonImage();
			} else if (isSehriBtnOn) { // not off, so turn off
				
				isSehriBtnOn = false;
				turnOffSehriAlarm();
				toggleSehriButtonImage();
			}
		}
	}
	
	public void showPromptFor(final String name) {		
		
		// A new view and builder are made on each call, so the picker and radio buttons always
		// start from the layout defaults.
		final View promptsView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prompts, null);		
		
		alert = new AlertDialog.Builder(this);		
		
		alert.setView(promptsView);	
		btnBefore = promptsView.findViewById(R.id.radMinus);
		btnAfter = promptsView.findViewById(R.id.radPlus);
		
		// Picks up a Before button checked by default in the layout without requiring a click.
		if(btnBefore.isChecked()){
			radioButtonSelected = BEFORE;
		}
		
		btnBefore.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				radioButtonSelected  = BEFORE;			
			}
		});
		
		btnAfter.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				radioButtonSelected  = AFTER;				
			}
		});
		
		picker = promptsView.findViewById(R.id.numberPicker);
		
		// set dialog message
		alert.setCancelable(false)
			.setPositiveButton("Set", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {	
					
					validateAlarmSettings();					
				}
			})
		
		.setNegativeButton("Dismiss",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					// Only the Sehri prompt resets the switch; any other name just shows the
					// toast.
					if(name.contains(SEHRI)) {
						
						isSehriAlarmOn = false;
						isSehriBtnOn = false;
						toggleSehriButtonImage();
						
					}
					
					Toast.makeText(ctx, "Didn't set any thing", Toast.LENGTH_SHORT).show();					
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alert.create();				
 
			// show it
			alertDialog.show();
			
		}
	
	private void validateAlarmSettings() {
				
		sehriAlarmValue = picker.getValue();
		
		// Expects "H:MM suffix", e.g. "4:15 AM" gives hour "4" and minute "15". The hour goes
		// straight into HOUR_OF_DAY, so the suffix text is ignored.
		String[] hour = strSehriTime.split(":");
		String[] min = hour[1].split(" ");	
		int hourS = Integer.parseInt(hour[0]);
		int minS = Integer.parseInt(min[0]);		
		
		int finalMinS = 0;
		
		Log.e(hour[0], min[0]);		
		
		if(radioButtonSelected.contains(BEFORE)) {
			
			// With minute 15 and 20 before, this gives -5; the lenient Calendar set below rolls
			// that back to 3:55. After 50 gives 65, which rolls forward to 5:05.
			finalMinS = minS - sehriAlarmValue;			
			msgToTheUser =  sehriAlarmValue + " Minutes Before SEHRI";
			Log.i("BEFORE SEHRI - ", String.valueOf(finalMinS));
		}
			
		else if(radioButtonSelected.contains(AFTER)) {
			
			finalMinS = minS + sehriAlarmValue;	
			msgToTheUser = sehriAlarmValue + " Minutes After SEHRI";
			Log.i("AFTER SEHRI - ", String.valueOf(finalMinS));
		}		
		
		txtMsg.setText(msgToTheUser);
				
		Calendar calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();
		calSet.set(Calendar.HOUR_OF_DAY, hourS);
		calSet.set(Calendar.MINUTE, finalMinS);
		calSet.set(Calendar.SECOND, 0);
		calSet.set(Calendar.MILLISECOND, 0);
		
		// Equal times count as passed too, so the first ring is never scheduled for the current
		// moment.
		if (calSet.compareTo(calNow) <= 0) {
			// Time already passed today, so start tomorrow
			calSet.add(Calendar.DATE, 1);
		}
		
		// Repeats every day. Id 1 must match the id passed to cancelAlarm in
		// turnOffSehriAlarm.
		setAlarm(1, calSet, AlarmManager.INTERVAL_DAY, "SEHRI");
		
		isSehriAlarmOn = true;
		
		Toast.makeText(ctx, msgToTheUser, Toast.LENGTH_SHORT).show();
		
		// Saved so that initSettings shows the switch on and the message again on the next launch.
		Utiltis.storeBoolData(SEHRI, isSehriAlarmOn, ctx);
		Utiltis.storeStringData(MESSAGE_SEHRI, msgToTheUser, ctx);
	}		
	
	private void turnOnSehriAlarm() {
		showPromptFor(SEHRI);
	}

	private void turnOffSehriAlarm() {

		// If the prompt was dismissed or never confirmed, no alarm exists, and only the switch
		// image changes.
		if (isSehriAlarmOn) {

			isSehriAlarmOn = false;
			cancelAlarm(1);
			txtMsg.setText(" ");
			// Stores an empty string rather than removing the entry, so the next launch shows this
			// blank message rather than "Alarm not set".
			Utiltis.storeStringData(MESSAGE_SEHRI, "", ctx);
			Toast.makeText(ctx, "Sehri alarm is OFF",
					Toast.LENGTH_SHORT).show();

			Utiltis.storeBoolData(SEHRI, isSehriAlarmOn, ctx);
		}
	}
	
	private void setAlarm(int id, Calendar time, long interval, String data) {
		if (alarm != null)
			alarm.SetAlarm(ctx, id, time, interval, data);
	}
	
	private void cancelAlarm(int id)
    {
        if (alarm != null)
        	alarm.CancelAlarm(ctx, id);
        else
        	Toast.makeText(ctx, "Alarm is null", Toast.LENGTH_SHORT).show();
    }
	
	private void toggleSehriButtonImage() {
		
		// Reflects only the button flag, not whether an alarm is actually scheduled.
		if (isSehriBtnOn)     //ON
			btnSehriSwitch.setImageResource(R.drawable.toggle_on);
		
		else 				  //OFF
			btnSehriSwitch.setImageResource(R.drawable.toggle_off);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the ad before the superclass pause, mirroring resume after the superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
	
}
