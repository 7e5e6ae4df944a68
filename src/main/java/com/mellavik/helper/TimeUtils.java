package com.mellavik.helper;

public class TimeUtils {

	/**
	 * Milliseconds as "m:ss", or "h:mm:ss" when there are whole hours. 65000 gives "1:05".
	 */
	public static String toFormattedTime(int time) {
		int seconds = time / 1000;
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format("%d:%02d", minutes, seconds % 60);
	}

}
