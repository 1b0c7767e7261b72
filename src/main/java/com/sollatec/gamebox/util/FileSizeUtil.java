/*
 * Turns byte counts into short numeric strings with no unit, reading the sizes from files by path.
 */
package com.sollatec.gamebox.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
	/**
	 * Below 1024 it returns the raw count. Below 1 MiB it returns whole KiB, truncated, so 1536
	 * gives 1. Otherwise it returns MiB rounded to two places and re-parsed so trailing zeros
	 * drop, so 1572864 gives 1.5. A null size throws on unboxing.
	 */
	public static String formatSize(Long size){
		if(size < 1024) return size + "";
		else{ 
			if(size / (1024*1024) == 0)
				return (int)Double.parseDouble(new DecimalFormat("##", DecimalFormatSymbols.getInstance(Locale.US)).format((int)((size + 0.0)/(double)(1024)))) + "";
			else 
				return Double.parseDouble(new DecimalFormat("##.00 ", DecimalFormatSymbols.getInstance(Locale.US)).format((size + 0.0)/(1024*1024))) + "";
		}
	}
	
	/**
	 * File.length() gives 0 for a missing file, so this returns 0 rather than failing.
	 */
	public static String formatFileSize(String path){
		File file = new File(path);
		Long size = file.length();
		return formatSize(size);
	}
	
	public static long getFileLength(String path){
		File file = new File(path);
		return file.length();
	}

}
