// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Either a whole new status or a new centre keeping the zoom. */
public class MapStatusUpdate {
	final MapStatus status;
	final LatLng target;

	MapStatusUpdate(MapStatus status, LatLng target) {
		this.status = status;
		this.target = target;
	}
}
