/*
 * Route-history reply: a state string and a list of RouteObj points, each holding lat, lng and
 * three short-named string fields, all unassigned here.
 */
package com.study.dian.model;

import java.util.ArrayList;

/** 历史轨迹 */
public class HostoryRouteObj {

	private String state;
	private ArrayList<RouteObj> devices;

	public String getState() { return state; }
	public ArrayList<RouteObj> getDevices() { return devices; }

	public static class RouteObj {

		private String lat, lng, pt, s, stm;

		public String getLat() { return lat; }
		public String getLng() { return lng; }
		public String getPt() { return pt; }
		public String getS() { return s; }
		public String getStm() { return stm; }
	}
}
