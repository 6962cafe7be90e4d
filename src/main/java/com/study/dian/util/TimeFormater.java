/*
 * Turns a Unix time in seconds, given as text, into a minute-precision date string.
 */
package com.study.dian.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormater {

	/** 秒级时间戳字符串 -> yyyy-MM-dd HH:mm */
	public static String formatLongStrToTimeStr(String seconds) {
		// Seconds become milliseconds for Date; non-numeric text throws NumberFormatException, and
		// the device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
	}
}
