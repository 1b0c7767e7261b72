/*
 * Static, stateless formatters: a millisecond count becomes a two-unit duration string or a
 * zero-padded hours-and-minutes clock, a byte count becomes B, KB or MB, and whitespace is
 * stripped from text.
 */
package com.sollatec.gamebox.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class FormatUtils {
	public static final String formatDuration(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		// These are totals, not remainders. The first positive one picks the branch, and a
		// remainder gives the second unit. So 90061000 ms gives 1天1小时, with minutes and seconds
		// dropped.
		long day = totalSeconds / (24 * 60 * 60), hour = totalSeconds / (60 * 60), minute = totalSeconds / 60;
		String output = "";

		if (day > 0) {
			long hh = totalSeconds % (24 * 60 * 60);
			if (hh >= 60 * 60) {
				hh /= (60 * 60);
				output = String.format("%d天%d小时", day, hh);
			} else {
				output = String.format("%d天", day);
			}
		} else if ((hour > 0)) {
			long mm = totalSeconds % (60 * 60);
			if (mm >= 60) {
				mm /= 60;
				output = String.format("%d小时%d分", hour, mm);
			} else {
				output = String.format("%d小时", hour);
			}
		} else if ((minute > 0)) {
			long ss = totalSeconds % 60;
			if (ss > 0)
				output = String.format("%d分%d秒", minute, ss);
			else
				output = String.format("%d分", minute);
		} else {
			output = String.format("%d秒", totalSeconds);
		}

		return output;
	}
	
	public static String removeWhitespace(String src) {
		// Null gives an empty string.
		return (src != null) ? Pattern.compile("\\s*|\t|\r|\n").matcher(src).replaceAll("") : "";
	}
	
	/** Formats as "hh : mm", rounding leftover seconds up to the next minute. */
	public static final String formatClock(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		long hs = totalSeconds / 3600, h = hs;
		totalSeconds %= 3600;
		long ms = totalSeconds / 60, m = ms;
		totalSeconds %= 60;
		long ss = totalSeconds, s = ss;
		
		// A leftover second rounds the minute up, and 60 minutes carry into the hour: 3599 s gives
		// "01 : 00".
		if (s > 0) ms += 1;
		if (ms == 60) { m = 0; h = hs + 1; } else { m = ms; }
		
		return String.format("%1$02d%2$s%3$02d", h, " : ", m);
	}
	
	public static final String formatSize(long size) {
		final DecimalFormat df = new DecimalFormat("0");
		do {
			float a = (float) (size / 1024.0 / 1024.0);

			// Only values strictly above 1 take the unit, so exactly 1048576 bytes prints 1024KB;
			// the loop returns on its first pass.
			if (a > 1) {
				return df.format(a) + "MB";
			}

			float b = (float) (size / 1024.0);
			if (b > 1) {
				return df.format(b) + "KB";
			}

			return String.valueOf(size) + "B";
		} while (true);
	}	
}
