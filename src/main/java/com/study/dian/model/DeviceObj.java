/*
 * Read-only string record for a device: id, name, serial, creation time and status, none of which
 * the class itself ever assigns.
 */
package com.study.dian.model;

import java.io.Serializable;

public class DeviceObj implements Serializable {

	private String device_id, device_name, device_serial, created_at, status;

	public String getDevice_id() { return device_id; }
	public String getDevice_name() { return device_name; }
	public String getDevice_serial() { return device_serial; }
	public String getCreated_at() { return created_at; }
	public String getStatus() { return status; }
}
