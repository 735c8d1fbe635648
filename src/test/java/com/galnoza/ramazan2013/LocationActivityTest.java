/*
 * Runs LocationActivity under Robolectric with a seeded last known location and checks the text
 * the screen ends on. Three sources are covered: a shadowed device Geocoder that always answers
 * Karachi, Pakistan; the local GeocodeServer, reached through the geocode.url system property; and
 * no location at all. shownFor waits for the activity's task and idles the main looper so the
 * callback has run before the text is read. The last test feeds JSON straight into the task's
 * parser.
 */
package com.galnoza.ramazan2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import geocode.GeocodeServer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tasks.LocationAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	/** A device Geocoder that knows one place. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Reporting the geocoder as present and always returning the same address makes the answer
		 * independent of the coordinates.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setLocality("Karachi");
			address.setCountryName("Pakistan");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Clearing geocode.url after each test keeps one test's server address from reaching the next.
	 */
	@After
	public void clearUrl() {
		System.clearProperty("geocode.url");
	}

	/** Opens the screen with the device's last known location from the given provider, if any. */
	static String shownFor(String provider, double latitude, double longitude) throws Exception {
		if (provider != null) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			// Only the named provider is seeded, so passing the network provider makes the
			// activity take its fallback from GPS.
			shadowOf((LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
		}
		LocationActivity screen = Robolectric.setupActivity(LocationActivity.class);
		// task is null when no location was found; otherwise get waits up to ten seconds for the
		// background work, and the idle runs what the task posted to the main looper.
		if (screen.task != null)
			screen.task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView)screen.findViewById(R.id.txtLocation)).getText().toString();
	}

	@Test
	@Config(shadows = DeviceGeocoder.class)
	public void namesCityAndCountryFromTheDeviceGeocoder() throws Exception {
		assertEquals("Karachi, Pakistan", shownFor(LocationManager.GPS_PROVIDER, 24.86, 67.0));
	}

	@Test
	public void fallsBackToTheWebGeocoderAndSaysWhatItCannotName() throws Exception {
		HttpServer server = GeocodeServer.start(0);
		// Port 0 lets the system choose a free port, read back from the server's address.
		System.setProperty("geocode.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/json");
		try {
			// 23.7, 90.4 lies nearest Dhaka in the server's table, so the answer is Dhaka,
			// Bangladesh.
			assertEquals("Dhaka, Bangladesh", shownFor(LocationManager.NETWORK_PROVIDER, 23.7, 90.4));
		} finally {
			server.stop(0);
		}
		// With the server stopped the same point gets no names, and since both names are null the
		// screen says No place found.
		assertEquals("No place found", shownFor(LocationManager.GPS_PROVIDER, 23.7, 90.4));
	}

	@Test
	public void saysSoWhenNoLocationIsKnown() throws Exception {
		assertEquals("Location not known", shownFor(null, 0, 0));
	}

	@Test
	public void webAnswerNamesCityAndCountryByTypeInAnyOrderAndShortNameStandsInForLongName() throws Exception {
		// getLocalInfo is called directly here, so no activity is passed and no callback is
		// needed.
		LocationAsyncTask task = new LocationAsyncTask(RuntimeEnvironment.getApplication(), null, 0, 0);
		// Components are matched by their types rather than their positions: the country comes
		// first and the locality second. A locality that has only short_name yields LHR as the
		// city.
		task.getLocalInfo(new JSONObject("{\"results\":[{\"address_components\":["
				+ "{\"long_name\":\"Pakistan\",\"short_name\":\"PK\",\"types\":[\"country\",\"political\"]},"
				+ "{\"short_name\":\"LHR\",\"types\":[\"locality\",\"political\"]}]}]}"));
		assertEquals("LHR", task.getCityName());
		assertEquals("Pakistan", task.getCountryName());

		// A second parse with no locality gives a null city instead of keeping LHR, so each parse
		// replaces the earlier results.
		task.getLocalInfo(new JSONObject("{\"results\":[{\"address_components\":["
				+ "{\"long_name\":\"Bangladesh\",\"types\":[\"country\"]}]}]}"));
		assertNull(task.getCityName());
		assertEquals("Bangladesh", task.getCountryName());
	}
}
