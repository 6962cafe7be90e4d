/*
 * Entry with id, subject, content and creation-time strings plus a list of image strings;
 * getImages returns the stored list itself, not a copy.
 */
package com.study.dian.model;

import java.util.ArrayList;

public class WorkObj {

	private String id, subject, content, created_at;
	private ArrayList<String> images;

	public String getId() { return id; }
	public String getSubject() { return subject; }
	public String getContent() { return content; }
	public ArrayList<String> getImages() { return images; }
	public String getCreated_at() { return created_at; }
}
