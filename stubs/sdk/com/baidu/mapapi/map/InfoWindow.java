// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor mBitmap;
	private final LatLng mPosition;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	/** The y offset and click listener are not used: this map has no screen to place or tap it on. */
	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		mBitmap = bd;
		mPosition = position;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	/** The view shown (for a window made with fromView). */
	public View getView() {
		return mBitmap.getView();
	}
}
