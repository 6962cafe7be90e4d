/*
 * Post model with author id, name and avatar, text content, creation time and a list of image
 * strings; nothing in the class assigns them.
 */
package com.study.dian.model;

import java.util.ArrayList;

/** 点点圈动态 */
public class DianDianQuanObj {

	private String id, user_id, name, avatar, content, created_at;
	/**
	 * getImages hands back this list itself rather than a copy, so changes made through it show
	 * here.
	 */
	private ArrayList<String> images;

	public String getId() { return id; }
	public String getUser_id() { return user_id; }
	public String getName() { return name; }
	public String getAvatar() { return avatar; }
	public String getContent() { return content; }
	public ArrayList<String> getImages() { return images; }
	public String getCreated_at() { return created_at; }
}
