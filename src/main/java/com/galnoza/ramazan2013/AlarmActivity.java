package com.galnoza.ramazan2013;

import android.app.Activity;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Opened by AlarmReciever: shows which alarm went off (DATA) and, when the receiver started it,
 * rings the default alarm tone until Dismiss.
 */
public class AlarmActivity extends Activity implements View.OnClickListener {

	Ringtone ringtone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);

		((TextView)findViewById(R.id.txtAlarm)).setText(getIntent().getStringExtra("DATA"));
		findViewById(R.id.btnDismiss).setOnClickListener(this);

		if (getIntent().getBooleanExtra("STARTED_BY_RECEIVER", false)) {
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			if (ringtone != null) {
				ringtone.setStreamType(AudioManager.STREAM_ALARM);
				ringtone.play();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (ringtone != null)
			ringtone.stop();
		finish();
	}
}
