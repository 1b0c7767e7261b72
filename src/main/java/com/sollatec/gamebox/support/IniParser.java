/*
 * Reads an INI-style text file into a map from section name to Properties and answers lookups by
 * section and key. load opens the file and feeds each line to parseLine, which tracks the latest
 * section header and stores key=value lines in that section's Properties; getValue and hasSection
 * then read the map. Lookups return null or false until a load has filled the map.
 */
package com.sollatec.gamebox.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class IniParser {

	private static final String TAG = IniParser.class.getSimpleName();

	/**
	 * The parse position is held in static fields, so every instance shares it.
	 */
	private static String currentSection = null;
	private static Properties currentProperties = null;
	private HashMap<String, Properties> sections = new HashMap<String, Properties>();

	private void parseLine(String line) {
		line = line.trim();
		// After trimming, the whole line must be bracketed: "[net]" starts section "net", and a
		// repeated section name replaces the earlier section's Properties.
		if (line.matches("\\[.*\\]")) {
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			currentProperties = new Properties();
			sections.put(currentSection, currentProperties);
		} else if (currentProperties != null) {
			if (line.startsWith(";") || TextUtils.isEmpty(line)) {
				//ignore comment and empty line
				return;
			}
			// The line is split at the first '=', so "url = a=b" gives key "url" and value "a=b";
			// when a key repeats, the last value wins.
			int valueIndex = line.indexOf('=');
			if (valueIndex < 0) {
				//ignore line without key/value separator
				return;
			}
			String key = line.substring(0, valueIndex).trim();
			String value = line.substring(valueIndex + 1).trim();
			currentProperties.setProperty(key, value);
		}
	}

	public @Nullable String getValue(String section, String property) {
		String value = null;
		Properties properties = sections.get(section);
		if (properties != null) {
			// The result is null both when the section is missing and when the key is missing.
			value = properties.getProperty(property, null);
		}
		return value;
	}

	public boolean load(@Nullable File iniFile) {
		boolean isLoaded = false;
		if (iniFile != null && iniFile.exists() && iniFile.canRead()) {
			FileReader reader;
			try {
				reader = new FileReader(iniFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return isLoaded;
			}
			BufferedReader bufferedReader = new BufferedReader(reader);

			// The map is cleared only after the file opens, so a failed open keeps the previous
			// contents; a read error after this point leaves only the lines parsed so far and
			// returns false.
			sections.clear();

			try {
				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					parseLine(line);
				}
				isLoaded = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isLoaded;
	}

	public boolean hasSection(String section) {
		return sections.get(section) != null;
	}

	@Override
	public @NonNull String toString() {
		return "Please open the debug flag ...";
	}
}
