package com.galnoza.ramazan2013;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Holds what the app's screens share: the context, the intent that opened the screen and the
 * banner ad unit.
 */
public class BaseActivity extends Activity {

	/** A placeholder: the ad stand-in in stubs/ shows no ad. */
	protected static final String AD_UNIT_ID = "ad-unit-placeholder";

	protected Context ctx;
	protected Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
	}
}
