package org.zalmerix.db.commons.time;

import java.sql.Timestamp;
import java.util.Calendar;

public class TimestampUtils {

	/**
	 * Shared instance. now() reads the system clock again on each call.
	 */
	private static TimestampUtils defaultInstance = new TimestampUtils();

	public static TimestampUtils getDefaultInstance() {
		return defaultInstance;
	}

	public Timestamp now() {
		Calendar cal = Calendar.getInstance();
		Long now = cal.getTimeInMillis();
		return new Timestamp(now);
	}
}
