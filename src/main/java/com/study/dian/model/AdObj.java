/*
 * Read-only advert record of id, title, image and url strings, with no setters or constructor
 * arguments.
 */
package com.study.dian.model;

public class AdObj {

	private String id, title, image, url;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
	public String getUrl() { return url; }
}
