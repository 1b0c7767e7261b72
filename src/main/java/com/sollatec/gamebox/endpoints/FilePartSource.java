package com.sollatec.gamebox.endpoints;

import android.support.annotation.Nullable;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A PartSource that reads a file.
 */

public class FilePartSource implements PartSource {

	@Nullable
	private File file = null;

	@Nullable
	private String fileName = null;
	
	/**
	 * A null file is allowed: the length is then 0, the stream is empty and the name is "noname".
	 * Directories and unreadable files are rejected.
	 */
	public FilePartSource(@Nullable File file) throws FileNotFoundException {

		this.file = file;
		if (file != null) {
			if (!file.isFile()) {
				throw new FileNotFoundException(
						"File is not a normal file.");
			}
			if (!file.canRead()) {
				throw new FileNotFoundException(
						"File is not readable.");
			}
			this.fileName = file.getName();
		}
	}

	/**
	 * Constructs a new instance of this file source.
	 *
	 * @param fileName can be null
	 * @param file the file to read. If file is null, this part will send an empty file.
	 *
	 * @throws java.io.FileNotFoundException if the <i>file</i> is not a normal file or is not
	 *             readable.
	 */
	public FilePartSource(@Nullable String fileName, File file) throws FileNotFoundException {
		this(file);
		// An explicit name replaces file.getName(); null keeps the file's own name.
		if (fileName != null) {
			this.fileName = fileName;
		}
	}

	@Override
	public long getLength() {
		return file != null ? file.length() : 0;
	}

	@Override
	@Nullable
	public String getFileName() {
		// Never returns null.
		return (fileName == null ? "noname" : fileName);
	}

	@Override
	@Nullable
	public InputStream openStream() throws FileNotFoundException {
		// Each call opens a new stream that the caller must close.
		return file != null ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]);
	}
}
