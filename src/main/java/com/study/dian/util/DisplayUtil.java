/*
 * Converts dp to pixels using the screen's density.
 */
package com.study.dian.util;

import android.content.Context;

public class DisplayUtil {

	/** dp 转 px */
	public static int dip2px(float dpValue, Context context) {
		// Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 is
		// 4.5, which becomes 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
