// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn (overlays, info window, map status) for hosts and tests to read. */
public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private InfoWindow mInfoWindow;
	private MapStatus mMapStatus;
	private OnMarkerClickListener mListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
	}

	public void setMapStatus(MapStatusUpdate u) {
		mMapStatus = u.status != null ? u.status
				: new MapStatus(u.target, mMapStatus == null ? MapStatus.DEFAULT_ZOOM : mMapStatus.zoom);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		mListener = l;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.build();
		mOverlays.add(o);
		return o;
	}

	public void showInfoWindow(InfoWindow w) {
		mInfoWindow = w;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	/** Stands for a finger tapping the marker. */
	public boolean clickMarker(Marker m) {
		return mListener != null && mListener.onMarkerClick(m);
	}
}
