/*
 * Flat record covering a watch's details, position and address in thirteen strings, with lat, lng
 * and both times kept as text that callers must parse. Nothing in the class assigns the fields,
 * and each getter returns its field as stored.
 */
package com.study.dian.model;

/** 手表设备（详情、位置、地址） */
public class watchDeviceObj {

	private String state, name, sn, createTime, hireExpireTime, model, phone, userName, cellPhone, type, lat, lng, address;

	public String getState() { return state; }
	public String getName() { return name; }
	public String getSn() { return sn; }
	public String getCreateTime() { return createTime; }
	public String getHireExpireTime() { return hireExpireTime; }
	public String getModel() { return model; }
	public String getPhone() { return phone; }
	public String getUserName() { return userName; }
	public String getCellPhone() { return cellPhone; }
	public String getType() { return type; }
	public String getLat() { return lat; }
	public String getLng() { return lng; }
	public String getAddress() { return address; }
}
