// Stand-in for the AMap SDKs: the table of places (places.txt) the location and search stand-ins answer from.
package com.amap.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Place {
    public final double lat, lng;
    public final String province, city, district, adCode, cityCode, township, name;
    private static List<Place> places;

    private Place(String[] f) {
        lat = Double.parseDouble(f[0]);
        lng = Double.parseDouble(f[1]);
        province = f[2];
        city = f[3];
        district = f[4];
        adCode = f[5];
        cityCode = f[6];
        String[] t = f[7].split(" ", 2);
        township = t[0];
        name = t[1];
    }

    public String address() {
        return province + city + district + township + name;
    }

    public static synchronized Place nearest(double lat, double lng) {
        if (places == null) places = load();
        Place best = null;
        float bestDistance = 0;
        for (Place p : places) {
            float d = distance(lat, lng, p.lat, p.lng);
            if (best == null || d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Straight-line (great-circle) distance in metres. */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Place.class.getResourceAsStream("/com/amap/api/places.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) list.add(new Place(line.split(",")));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
