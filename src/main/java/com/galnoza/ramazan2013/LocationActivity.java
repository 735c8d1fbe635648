/*
 * Finds the device's last known location, preferring GPS and falling back to the network provider,
 * and hands its coordinates to a LocationAsyncTask kept in the task field. When the task calls
 * getDataFromGPSTask, the screen shows the city and country it found. A missing location or a
 * place with no names gets a message instead.
 */
package com.galnoza.ramazan2013;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import tasks.LocationAsyncTask;

/**
 * Takes the device's last known location and shows the city and country that LocationAsyncTask
 * names for it.
 */
public class LocationActivity extends Activity {

	TextView txtLocation;
	LocationAsyncTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		txtLocation = findViewById(R.id.txtLocation);

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// With no fix from either provider no task is created and task stays null, so
		// getDataFromGPSTask has nothing to read.
		if (location == null) {
			txtLocation.setText("Location not known");
			return;
		}
		// This activity goes in as both of the task's first two arguments; the field lets the
		// callback and tests read the task's names.
		task = new LocationAsyncTask(this, this, location.getLatitude(), location.getLongitude());
		task.execute();
	}

	/** Called by LocationAsyncTask when it is done. */
	public void getDataFromGPSTask() {
		if (task.getCityName() == null && task.getCountryName() == null)
			txtLocation.setText("No place found");
		else
			txtLocation.setText(task.getCityName() + ", " + task.getCountryName());
	}
}
