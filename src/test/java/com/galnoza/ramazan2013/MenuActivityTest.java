/*
 * Checks the menu under Robolectric: the list holds 30 days. Tapping the last row starts
 * SehriActivity with that row's date and Sehri time, and the location button starts
 * LocationActivity.
 */
package com.galnoza.ramazan2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void listsTheDaysAndOpensTheChosenDayAndLocation() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		ListView days = menu.findViewById(R.id.listDays);
		assertEquals(30, days.getAdapter().getCount());
		assertEquals("1 Ramadan, 10 July 2013", days.getAdapter().getItem(0));

		// The view argument is null because onItemClick uses only the position.
		days.performItemClick(null, 29, 29);
		Intent sehri = shadowOf(menu).getNextStartedActivity();
		assertEquals(SehriActivity.class.getName(), sehri.getComponent().getClassName());
		assertEquals("30 Ramadan, 8 August 2013", sehri.getStringExtra("RAMADAN_DATE"));
		assertEquals("4:24 AM", sehri.getStringExtra("SHERI_TIME"));

		menu.findViewById(R.id.btnLocation).performClick();
		assertEquals(LocationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
