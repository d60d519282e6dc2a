/*
 * Formats an epoch-millisecond timestamp as date and time in the default locale's default style.
 */
package com.garmera.berrymonitor.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {
	public static String formatDateTime(long timeStamp) {
	    return DateFormat.getDateTimeInstance().format(new Date(timeStamp));
	}
}
