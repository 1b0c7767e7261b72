package com.sollatec.gamebox.DataMgrr.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
	final DiskLruCache cache;
	final String key;

	/** Lengths of this entry's files. */
	final long[] lengths;
	/** True if this entry has ever been published */
	boolean readable;
	/** The ongoing edit or null if this entry is not being edited. */
	Editor currentEditor;
	/** The sequence number of the most recently committed edit to this entry. */
	long sequenceNumber;
	Entry(DiskLruCache cache,String key) {
		this.cache = cache;
		this.key = key;
		// There is one length per value. valueCount comes from the cache and fixes the array size.
		lengths = new long[cache.valueCount];
	}

	/** Set lengths using decimal numbers like "10123". */
	void setLengths(String[] strings) throws IOException {
		// A journal line must hold exactly valueCount lengths. A wrong count or a non-numeric
		// value throws IOException.
		if (strings.length != this.cache.valueCount) {
			throw invalidLengths(strings);
		}

		try {
			for (int i = 0; i < strings.length; i++) {
				lengths[i] = Long.parseLong(strings[i]);
			}
		} catch (NumberFormatException e) {
			throw invalidLengths(strings);
		}
	}

	/**
	 * It is declared to return a value but always throws, so callers can write "throw
	 * invalidLengths(...)".
	 */
	private IOException invalidLengths(String[] strings) throws IOException {
		throw new IOException("unexpected journal line: " + Arrays.toString(strings));
	}

	public String getLengthsString() {
		StringBuilder result = new StringBuilder();
		for (long size : lengths) {
			// Each length gets a leading space. For example, {10, 20} becomes " 10 20".
			result.append(' ').append(size);
		}
		return result.toString();
	}

	public File getCleanFile(int i) {
		// For key "abc" and index 0, the clean file is "abc.0" and the dirty file is "abc.0.tmp".
		return new File(cache.directory, key + "." + i);
	}

	public File getDirtyFile(int i) {
		return new File(cache.directory, key + "." + i + ".tmp");
	}

}
