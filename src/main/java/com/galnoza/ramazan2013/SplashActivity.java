package com.galnoza.ramazan2013;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Shows a title for up to splashTime milliseconds, or until the first touch, then opens
 * MenuActivity and closes itself.
 */
public class SplashActivity extends Activity {

	protected int splashTime = 2000;
	private Thread splashThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		TextView tv = findViewById(R.id.splash_title);
		tv.setTypeface(Typeface.createFromAsset(getAssets(),"Ubuntu-B.ttf"));
		
		final SplashActivity activity = this;
		
		splashThread = new Thread()
		{
			@Override
			public void run()
			{
				
				try
				{
					// Wait for the splash time or until a touch wakes the thread
					synchronized (this)
					{
						// Inside the anonymous Thread, this is splashThread itself, so the
						// notifyAll in onTouchEvent wakes this wait early.
						wait(splashTime);
					}
				}
				
				catch(InterruptedException e){}				
				finally 
				{					
					// Runs on every exit path, including an interrupt; the menu opens unless the
					// splash is already closing, as after Back.
					if (!isFinishing()) {
						Intent i = new Intent();
						i.setClass(activity, MenuActivity.class);
						startActivity(i);
						finish();
					}
				}			
				
			}
		};
		
		splashThread.start();
		
		initAnalytics();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			
		// Only a press wakes the thread. Every touch event is consumed.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			synchronized (splashThread)
			{
				splashThread.notifyAll();
			}
		}
		return true;
	}

	
	private void initAnalytics() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
