/*
 * Generic reply holding just a status string and a message string.
 */
package com.study.dian.model;

public class StatusObj {

	private String status, message;

	public String getStatus() { return status; }
	public String getMessage() { return message; }
}
