/*
 * News-item model that reuses NoticeObj's fields and Parcel layout unchanged; CREATOR is what the
 * platform looks up to unparcel it.
 */
package com.study.dian.model;

import android.os.Parcel;

/** 站内新闻 */
public class SitNewsObj extends NoticeObj {

	protected SitNewsObj(Parcel in) {
		super(in);
	}

	public static final Creator<SitNewsObj> CREATOR = new Creator<SitNewsObj>() {
		@Override
		public SitNewsObj createFromParcel(Parcel in) { return new SitNewsObj(in); }

		@Override
		public SitNewsObj[] newArray(int size) { return new SitNewsObj[size]; }
	};
}
