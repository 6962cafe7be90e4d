/*
 * Class-notice model with no fields of its own; its CREATOR rebuilds one from a Parcel using
 * NoticeObj's shared five-string read order.
 */
package com.study.dian.model;

import android.os.Parcel;

/** 班级通知 */
public class ClassNotificationObj extends NoticeObj {

	protected ClassNotificationObj(Parcel in) {
		super(in);
	}

	public static final Creator<ClassNotificationObj> CREATOR = new Creator<ClassNotificationObj>() {
		@Override
		public ClassNotificationObj createFromParcel(Parcel in) { return new ClassNotificationObj(in); }

		@Override
		public ClassNotificationObj[] newArray(int size) { return new ClassNotificationObj[size]; }
	};
}
