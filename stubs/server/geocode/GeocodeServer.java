// Stand-in for the web geocoding service, which can't be reached from here. It answers
// GET ...?latlng=LAT,LNG with the geocoding JSON for the nearest place of a small table:
// results[0].address_components holds the city at position 3 and the country at position 6.
// Start it with: java stubs/server/geocode/GeocodeServer.java PORT
package geocode;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GeocodeServer {

    // city, latitude, longitude, province, country, country code
    static final String[][] PLACES = {
        {"Karachi", "24.8607", "67.0011", "Sindh", "Pakistan", "PK"},
        {"Lahore", "31.5204", "74.3587", "Punjab", "Pakistan", "PK"},
        {"Dhaka", "23.8103", "90.4125", "Dhaka Division", "Bangladesh", "BD"},
        {"Istanbul", "41.0082", "28.9784", "Istanbul", "Turkey", "TR"},
        {"Mecca", "21.3891", "39.8579", "Makkah Province", "Saudi Arabia", "SA"},
        {"London", "51.5074", "-0.1278", "England", "United Kingdom", "GB"},
    };

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Geocoding stand-in on http://127.0.0.1:" + args[0] + "/json");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(String query) {
        double lat, lng;
        try {
            String latlng = query.replaceAll("(^|.*&)latlng=([^&]*).*", "$2");
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0]);
            lng = Double.parseDouble(parts[1]);
        } catch (RuntimeException e) {
            return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        // Unlike the real geocoding service, which describes the place actually at the point, this
        // stub answers a parsed point with the nearest of its six fixed cities, however far away
        // that city lies.
        for (String[] place : PLACES) {
            double dLat = lat - Double.parseDouble(place[1]);
            double dLng = (lng - Double.parseDouble(place[2])) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        String city = nearest[0];
        return "{\"results\":[{\"address_components\":["
                + component("1", "1", "street_number") + ","
                + component("Main Road", "Main Rd", "route") + ","
                + component(city + " Centre", city + " Centre", "sublocality") + ","
                + component(city, city, "locality") + ","
                + component(city + " District", city + " District", "administrative_area_level_2") + ","
                + component(nearest[3], nearest[3], "administrative_area_level_1") + ","
                + component(nearest[4], nearest[5], "country")
                + "]}],\"status\":\"OK\"}";
    }

    static String component(String longName, String shortName, String type) {
        return "{\"long_name\":\"" + longName + "\",\"short_name\":\"" + shortName + "\",\"types\":[\"" + type + "\"]}";
    }
}
