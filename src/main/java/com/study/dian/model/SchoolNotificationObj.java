package com.study.dian.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 学校通知 */
public class SchoolNotificationObj implements Parcelable {

	private String id, title, body, image, created_at;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
	public String getImage() { return image; }
	public String getCreated_at() { return created_at; }

	protected SchoolNotificationObj(Parcel in) {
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

	public static final Creator<SchoolNotificationObj> CREATOR = new Creator<SchoolNotificationObj>() {
		@Override
		public SchoolNotificationObj createFromParcel(Parcel in) { return new SchoolNotificationObj(in); }

		@Override
		public SchoolNotificationObj[] newArray(int size) { return new SchoolNotificationObj[size]; }
	};
}
