// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
