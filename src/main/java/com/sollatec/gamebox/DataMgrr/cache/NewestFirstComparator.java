/*
 * Orders files by last-modified time, newest first, so sorting puts the most recent at index 0;
 * equal times compare as 0.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator implements Comparator<File> {
	/**
	 * A missing file reports time 0, so it sorts last.
	 */
	public int compareFiles(File lhs, File rhs) {
		long lhsModified = lhs.lastModified();
		long rhsModified = rhs.lastModified();
		if (lhsModified == rhsModified)
			return 0;
		else if (lhsModified > rhsModified)
			return -1;
		else
			return 1;
	}

	@Override
	public int compare(File lhs, File rhs) {
		return compareFiles(lhs, rhs);
	}
}
