/*
 * Watch settings reply: state plus phone, sos and interval, each kept as a raw string.
 */
package com.study.dian.model;

public class WatchSetingObj {

	private String state, phone, sos, interval;

	public String getState() { return state; }
	public String getPhone() { return phone; }
	public String getSos() { return sos; }
	public String getInterval() { return interval; }
}
