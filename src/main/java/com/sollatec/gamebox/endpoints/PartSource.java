/*
 * Supplies a part's byte length, an optional file name and a stream of its content.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.Nullable;
import java.io.FileNotFoundException;
import java.io.InputStream;

public interface PartSource {

	long getLength();

	@Nullable
	String getFileName();

	@Nullable
	InputStream openStream() throws FileNotFoundException;
}
