package com.online.decoration.location;

import com.amap.api.location.AMapLocation;

/**
 * Test support: a location fix handed to the screen that asked LocationUtils last, as AMap's
 * location client would (here it never answers).
 */
public final class TestLocation {

    private TestLocation() {
    }

    public static void fix(double lat, double lng, String adCode, String province, String city, String district) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAdCode(adCode);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setAddress(province + city + district);
        LocationUtils.getInstance().mListener.onSuccess(lat, lng, location);
    }
}
