// Stand-in for the AMap search SDK: a forward geocoding result (the app asks for none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
