/*
 * Parcelable profile of a tutor or institution made of fifteen strings, from contact numbers to
 * charge and navigation text. A Parcel stores values by position, not by name, so the Parcel
 * constructor and writeToParcel must list the fields in the same order. CREATOR is what the
 * platform calls to rebuild an instance, and newArray sizes arrays for typed lists.
 */
package com.study.dian.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 家教或机构，type 0 一对一 */
public class TeacherObj implements Parcelable {

	private String id, type, name, avatar, mobile, phone, gender, age, curriculum, academicBackground, introduction, worktime, address, navigation, charge;

	public String getId() { return id; }
	/**
	 * type is text, so a check against the 0 value in the class comment compares strings, as in
	 * "0".equals(getType()).
	 */
	public String getType() { return type; }
	public String getName() { return name; }
	public String getAvatar() { return avatar; }
	public String getMobile() { return mobile; }
	public String getPhone() { return phone; }
	public String getGender() { return gender; }
	public String getAge() { return age; }
	public String getCurriculum() { return curriculum; }
	public String getAcademicBackground() { return academicBackground; }
	public String getIntroduction() { return introduction; }
	public String getWorktime() { return worktime; }
	public String getAddress() { return address; }
	public String getNavigation() { return navigation; }
	public String getCharge() { return charge; }

	/**
	 * Each readString takes the next string in the Parcel; adding a field here without a matching
	 * writeString at the same spot misreads it and every field after it.
	 */
	protected TeacherObj(Parcel in) {
		id = in.readString();
		type = in.readString();
		name = in.readString();
		avatar = in.readString();
		mobile = in.readString();
		phone = in.readString();
		gender = in.readString();
		age = in.readString();
		curriculum = in.readString();
		academicBackground = in.readString();
		introduction = in.readString();
		worktime = in.readString();
		address = in.readString();
		navigation = in.readString();
		charge = in.readString();
	}

	/**
	 * Writes in the constructor's read order; writeString and readString both carry null, so
	 * absent fields come back as null after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(type);
		out.writeString(name);
		out.writeString(avatar);
		out.writeString(mobile);
		out.writeString(phone);
		out.writeString(gender);
		out.writeString(age);
		out.writeString(curriculum);
		out.writeString(academicBackground);
		out.writeString(introduction);
		out.writeString(worktime);
		out.writeString(address);
		out.writeString(navigation);
		out.writeString(charge);
	}

	/**
	 * Zero means the Parcel holds no file descriptors, which holds because every field is a
	 * string.
	 */
	@Override
	public int describeContents() { return 0; }

	public static final Creator<TeacherObj> CREATOR = new Creator<TeacherObj>() {
		@Override
		public TeacherObj createFromParcel(Parcel in) { return new TeacherObj(in); }

		@Override
		public TeacherObj[] newArray(int size) { return new TeacherObj[size]; }
	};
}
