// Stand-in for the Baidu map and location SDK, written for this app; not the vendor's code.
package com.baidu.mapapi.map;

/** Something drawn on the map. */
public abstract class Overlay {
}
