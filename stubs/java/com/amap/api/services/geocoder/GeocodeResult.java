// Stand-in for the AMap search SDK's forward-geocoding result (the stand-in never forward-geocodes).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
