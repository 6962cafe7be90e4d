// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;
	private final int mZIndex;

	Marker(LatLng position, int zIndex) {
		mPosition = position;
		mZIndex = zIndex;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public int getZIndex() {
		return mZIndex;
	}
}
