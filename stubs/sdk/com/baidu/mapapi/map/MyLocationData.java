// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

/**
 * Keeps only position, accuracy and direction, unlike Baidu's MyLocationData, which also carries
 * speed and satellite count.
 */
public class MyLocationData {
	public final double latitude, longitude;
	public final float accuracy, direction;

	MyLocationData(double latitude, double longitude, float accuracy, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.direction = direction;
	}

	public static class Builder {
		private double mLat, mLng;
		private float mAccuracy, mDirection;

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			mDirection = direction;
			return this;
		}

		public Builder latitude(double lat) {
			mLat = lat;
			return this;
		}

		public Builder longitude(double lng) {
			mLng = lng;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(mLat, mLng, mAccuracy, mDirection);
		}
	}
}
