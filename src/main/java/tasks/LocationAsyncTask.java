/*
 * Resolves a latitude and longitude to a city and country name in the background, while a progress
 * dialog blocks the screen. It first asks the platform Geocoder. If that is absent, fails or finds
 * nothing, it fetches JSON from a web geocoding endpoint and parses the names out of it. Results
 * travel through the cityName, countryName and addressResult fields rather than the task's return
 * value, and onPostExecute then calls back into LocationActivity. The fields are written on the
 * background thread and read after the callback.
 */
package tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.galnoza.ramazan2013.LocationActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationAsyncTask extends AsyncTask<String, String, String> {
    /**
     * One static HTTP client is shared by every task instance.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(LocationAsyncTask.class.getName());
    private Context _ctx;
    private double latitude;
    private double longitude;
    /**
     * Holds the first Address the platform geocoder returned, if any.
     */
    Address obj;
    private ProgressDialog pd;
    boolean debugOn = true;
    String cityName = null;
    String countryName = null;
    private String addressResult;
    LocationActivity locationActivty;


    public LocationAsyncTask(Context ctx,LocationActivity locationActivityRef,double lat, double longit){
        this._ctx = ctx;
        this.latitude = lat;
        this.longitude = longit;
        this.locationActivty = locationActivityRef;

    }


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAddressResult() {
        return addressResult;
    }

    public void setAddressResult(String addressResult) {
        this.addressResult = addressResult;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        pd = new ProgressDialog(_ctx);
        pd.setTitle("Processing...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

    }

    @Override
    protected String doInBackground(String... params) {
        // When no geocoder backend exists, the whole block is skipped and the web lookup runs
        // instead.
        if (Geocoder.isPresent()) {
            try {
                Geocoder geocoder = new Geocoder(_ctx, Locale.getDefault());
                // At most one result is requested, so only the best match is used.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    obj = addresses.get(0);
                    cityName  = obj.getLocality();
                    countryName = obj.getCountryName();
                    // A non-null addressResult is what later decides that the web fallback is not
                    // needed.
                    addressResult = addresses.get(0).toString();
                }
            } catch (IOException ignored) {
            }
        }
        // fall back to the web geocoding service when the local geocoder gave nothing
        return addressResult != null ? addressResult : getLocalInfo(fecthInfoJSON());
    }

    @Override
    protected void onPostExecute(String result){
        // onPostExecute runs on the UI thread, so dismissing the dialog and calling the activity
        // here is allowed.
        super.onPostExecute(result);
        pd.dismiss();
        try{
            // The result argument is not passed on; the activity gets the names from this task's
            // fields.
            locationActivty.getDataFromGPSTask();
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    private JSONObject fecthInfoJSON() {
        // Coordinates use Java double formatting, e.g. latlng=41.0,29.0.
        // The system property geocode.url points the lookup at another server.
        String googleMapUrl = System.getProperty("geocode.url", "http://maps.googleapis.com/maps/api/geocode/json") + "?latlng=" + latitude + "," + longitude + "&sensor=false";
        Log.e("CITY ASYNC",googleMapUrl);
        JSONObject googleMapResponse = null;
        try {
            // BasicResponseHandler throws for non-success HTTP statuses, and a body that is not
            // JSON also throws; either way the caught exception leaves the response null.
            googleMapResponse = new JSONObject(ANDROID_HTTP_CLIENT.execute(
                    new HttpGet(googleMapUrl), new BasicResponseHandler()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return googleMapResponse;
    }

    /**
     * The only return in every path is null, so when the fallback is used doInBackground returns
     * null and the names are delivered through the setters alone.
     */
    public String getLocalInfo(JSONObject jsonObject){
        if (jsonObject == null)
            return null;
        // The first result's address_components of type locality and country are read as city and
        // country; a missing one leaves its name null. No result throws JSONException, caught
        // below, and the names keep their previous values.
        try {
            // Both names start null so a missing component stores null rather than the previous
            // value.
            String strCity = null,strCountry=null;

            // get city name
            JSONObject city = componentOfType(((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONArray("address_components"), "locality");
            // get country name
            JSONObject country = componentOfType(((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONArray("address_components"), "country");

            // componentOfType returns an empty object when the type is absent, so has() is false
            // and the name stays null.
            if(city.has("long_name"))
                strCity  = city.getString("long_name");
            else if(city.has("short_name"))
                strCity  = city.getString("short_name");

            // get country name
            if(country.has("long_name"))
                strCountry  = country.getString("long_name");
            else if(country.has("short_name"))
                strCountry  = country.getString("short_name");

            this.setCityName(strCity);
            this.setCountryName(strCountry);

            System.out.println("------------------> "+this.getCityName());
            System.out.println("------------------> "+this.getCountryName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The first of the components whose types hold the given type, or an empty object when none does. */
    private JSONObject componentOfType(JSONArray components, String type) throws JSONException {
        for (int i = 0; i < components.length(); i++) {
            JSONArray types = components.getJSONObject(i).optJSONArray("types");
            // Components without a types array are skipped. Given components
            // [{types:[route]},{types:[locality,political]}] and type locality, the second one is
            // returned.
            for (int j = 0; types != null && j < types.length(); j++)
                if (type.equals(types.optString(j)))
                    return components.getJSONObject(i);
        }
        return new JSONObject();
    }

}
