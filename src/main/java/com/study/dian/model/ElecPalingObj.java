/*
 * Fence-list reply: a state string plus PalingObj entries, each a named circle given by lat, lng
 * and radius strings.
 */
package com.study.dian.model;

import java.util.ArrayList;

/** 电子围栏列表 */
public class ElecPalingObj {

	private String state;
	private ArrayList<PalingObj> geofences;

	public String getState() { return state; }
	public ArrayList<PalingObj> getGeofences() { return geofences; }

	/**
	 * One fence; coordinates and radius stay text exactly as received, so callers parse them
	 * before doing any math.
	 */
	public static class PalingObj {

		private String state, geofenceID, geofenceName, lat, lng, radius;

		public String getState() { return state; }
		public String getGeofenceID() { return geofenceID; }
		public String getGeofenceName() { return geofenceName; }
		public String getLat() { return lat; }
		public String getLng() { return lng; }
		public String getRadius() { return radius; }
	}
}
