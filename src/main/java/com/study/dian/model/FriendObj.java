/*
 * Plain friend record with id, name, avatar and mobile strings, used as the element type of
 * UserObj's friends list.
 */
package com.study.dian.model;

public class FriendObj {

	private String id, name, avatar, mobile;

	public String getId() { return id; }
	public String getName() { return name; }
	public String getAvatar() { return avatar; }
	public String getMobile() { return mobile; }
}
