/*
 * School-notice model that adds nothing to NoticeObj; all five strings and their Parcel layout
 * come from the base, and CREATOR turns a Parcel back into this type.
 */
package com.study.dian.model;

import android.os.Parcel;

/** 学校通知 */
public class SchoolNotificationObj extends NoticeObj {

	protected SchoolNotificationObj(Parcel in) {
		super(in);
	}

	public static final Creator<SchoolNotificationObj> CREATOR = new Creator<SchoolNotificationObj>() {
		@Override
		public SchoolNotificationObj createFromParcel(Parcel in) { return new SchoolNotificationObj(in); }

		@Override
		public SchoolNotificationObj[] newArray(int size) { return new SchoolNotificationObj[size]; }
	};
}
