// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.location;

import android.location.Location;

/** A fix from Android's LocationManager; it has no address, so the address getters give null. */
public class BDLocation {
	private final Location mLocation;

	BDLocation(Location location) {
		mLocation = location;
	}

	public double getLatitude() {
		return mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation.getLongitude();
	}

	public float getRadius() {
		return mLocation.getAccuracy();
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
