/*
 * Signed-in user: identity strings, two tokens, a role and a link, plus lists of friends and class
 * rooms. FriendObj and the nested ClassRoom appear here only as list elements, and both getters
 * return the stored lists themselves, not copies.
 */
package com.study.dian.model;

import java.util.ArrayList;

/** 登录用户，role 为 parent 或 teacher */
public class UserObj {

	private String id, name, mobile, avatar, token, im_token, role, more_link;
	private ArrayList<FriendObj> friends;
	private ArrayList<ClassRoom> class_rooms;

	public String getId() { return id; }
	public String getName() { return name; }
	public String getMobile() { return mobile; }
	public String getAvatar() { return avatar; }
	public String getToken() { return token; }
	public String getIm_token() { return im_token; }
	public String getRole() { return role; }
	public String getMore_link() { return more_link; }
	public ArrayList<FriendObj> getFriends() { return friends; }
	public ArrayList<ClassRoom> getClass_rooms() { return class_rooms; }

	/**
	 * A class room reduced to an id and a name.
	 */
	public static class ClassRoom {

		private String id, name;

		public String getId() { return id; }
		public String getName() { return name; }
	}
}
