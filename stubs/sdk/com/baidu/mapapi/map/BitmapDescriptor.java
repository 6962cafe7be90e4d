// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import android.view.View;

/** An icon; keeps the view it was made from (null for a resource). */
public class BitmapDescriptor {
	private final View mView;

	BitmapDescriptor(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
