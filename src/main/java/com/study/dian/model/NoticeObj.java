/*
 * Shared base for the class-notice, school-notice and news models: it holds the five strings and
 * does all Parcel reading and writing, so each subclass only passes the Parcel up and supplies its
 * CREATOR.
 */
package com.study.dian.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 通知和新闻共有的字段：班级通知、学校通知、站内新闻 */
public abstract class NoticeObj implements Parcelable {

	private String id, title, body, image, created_at;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
	public String getImage() { return image; }
	public String getCreated_at() { return created_at; }

	/**
	 * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
	 * every later field.
	 */
	protected NoticeObj(Parcel in) {
		id = in.readString();
		title = in.readString();
		body = in.readString();
		image = in.readString();
		created_at = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(title);
		out.writeString(body);
		out.writeString(image);
		out.writeString(created_at);
	}

	@Override
	public int describeContents() { return 0; }
}
