/*
 * Builds the day list from two resource string arrays, ramadan_dates and sehri_times, matched by
 * index. Tapping row n sends dates[n] and sehriTimes[n] to SehriActivity, and the location button
 * opens LocationActivity.
 */
package com.galnoza.ramazan2013;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the days of Ramadan 2013 from the timetable; a day opens SehriActivity with its date and
 * Sehri time, the button opens LocationActivity.
 */
public class MenuActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	String[] dates;
	String[] sehriTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		dates = getResources().getStringArray(R.array.ramadan_dates);
		sehriTimes = getResources().getStringArray(R.array.sehri_times);

		ListView list = findViewById(R.id.listDays);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dates));
		list.setOnItemClickListener(this);
		findViewById(R.id.btnLocation).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, SehriActivity.class);
		// The row position indexes both arrays, so sehri_times needs at least as many entries as
		// ramadan_dates; for example, the last row, position 29, gives 30 Ramadan, 8 August 2013
		// and 4:24 AM.
		i.putExtra("RAMADAN_DATE", dates[position]);
		i.putExtra("SHERI_TIME", sehriTimes[position]);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LocationActivity.class));
	}
}
