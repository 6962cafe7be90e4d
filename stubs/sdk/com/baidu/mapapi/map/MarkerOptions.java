// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private int mZIndex;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	/** The icon is not kept: this map draws no markers. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	/** Markers cannot be dragged on this map. */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Overlay build() {
		return new Marker(mPosition, mZIndex);
	}
}
