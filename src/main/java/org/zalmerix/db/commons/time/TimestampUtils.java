/*
 * Gives the current time as a java.sql.Timestamp, read from the default Calendar, through a shared
 * instance returned by getDefaultInstance.
 */
package org.zalmerix.db.commons.time;

import java.sql.Timestamp;
import java.util.Calendar;

public class TimestampUtils {

	private static TimestampUtils defaultInstance = new TimestampUtils();

	public static TimestampUtils getDefaultInstance() {
		return defaultInstance;
	}

	public Timestamp now() {
		return new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
}
