/*
 * Version record holding ver, url and changelog, all as plain strings.
 */
package com.study.dian.model;

public class VersionObj {

	private String ver, url, changelog;

	public String getVer() { return ver; }
	public String getUrl() { return url; }
	public String getChangelog() { return changelog; }
}
