/*
 * Replaces Geocoder's name lookup under Robolectric with an HTTP GET to the server named by the
 * app.server system property, turning its JSON reply into a single Address with latitude and
 * longitude.
 */
package host;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The device's geocoding service: an address gets the coordinates of its city, which it reads from
 * the backend stand-in's region data (its api/geocode); an address it can't place is an IOException,
 * as when the service can't be reached.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    @Implementation
    protected List<Address> getFromLocationName(String name, int max) throws IOException {
        // The path is appended directly, so app.server must end with a slash; the name is
        // URL-encoded as UTF-8.
        URL url = new URL(System.getProperty("app.server") + "api/geocode?address=" + URLEncoder.encode(name, UTF_8));
        JsonObject reply;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), UTF_8)) {
            reply = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Any status other than 200 becomes an IOException carrying the reply's msg, which the
        // caller sees as a failed lookup.
        if (reply.get("status").getAsInt() != 200) throw new IOException(reply.get("msg").getAsString());
        Address a = new Address(Locale.getDefault());
        a.setLatitude(reply.getAsJsonObject("data").get("lat").getAsDouble());
        a.setLongitude(reply.getAsJsonObject("data").get("lng").getAsDouble());
        // Exactly one address is returned; max is not consulted.
        List<Address> l = new ArrayList<>();
        l.add(a);
        return l;
    }
}
