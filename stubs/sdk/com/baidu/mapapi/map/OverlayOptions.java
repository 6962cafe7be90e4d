// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay build();
}
