/*
 * One page of alerts: a state string, the total count as text, and this page's WarnObj entries.
 */
package com.study.dian.model;

import java.util.ArrayList;

/** 报警消息（一页） */
public class WarnPageObj {

	private String state, total;
	private ArrayList<WarnObj> warns;

	public String getState() { return state; }
	public String getTotal() { return total; }
	public ArrayList<WarnObj> getWarns() { return warns; }

	/**
	 * Each alert carries its time, text and address as raw strings.
	 */
	public static class WarnObj {

		private String warnTime, warnTxt, address;

		public String getWarnTime() { return warnTime; }
		public String getWarnTxt() { return warnTxt; }
		public String getAddress() { return address; }
	}
}
