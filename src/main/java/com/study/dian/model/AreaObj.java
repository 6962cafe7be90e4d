/*
 * Read-only area record holding an id and a name.
 */
package com.study.dian.model;

public class AreaObj {

	private String id, name;

	public String getId() { return id; }
	public String getName() { return name; }
}
