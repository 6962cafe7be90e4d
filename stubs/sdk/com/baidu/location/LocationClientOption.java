// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.location;

/** The options change nothing: the client always gives the phone's last known fix once. */
public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String type) {
	}
}
