package com.sollatec.gamebox.DataMgrr.cache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** Edits the values for an entry. */
public final class Editor {
	final DiskLruCache cache;
	final Entry entry;
	boolean hasErrors;

	Editor(DiskLruCache cache, Entry entry) {
		this.cache = cache;
		this.entry = entry;
	}

	/**
	 * Returns an unbuffered input stream to read the last committed value, or
	 * null if no value has been committed.
	 */
	public InputStream newInputStream(int index) throws FileNotFoundException {
		synchronized (cache) {
			// Only the editor currently attached to the entry may read. Any other editor gets
			// IllegalStateException.
			if (entry.currentEditor != this) {
				throw new IllegalStateException();
			}
			// An entry that has never been published has no clean file to read.
			if (!entry.readable) {
				return null;
			}
			return new FileInputStream(entry.getCleanFile(index));
		}
	}

	/**
	 * Returns the last committed value as a string, or null if no value has
	 * been committed.
	 */
	public String getString(int index) throws IOException {
		InputStream in = newInputStream(index);
		return in != null ? DiskLruCache.streamToString(in) : null;
	}

	/**
	 * Returns a new unbuffered output stream to write the value at
	 * {@code index}, or null if the file cannot be opened. If the underlying
	 * output stream encounters errors when writing to the filesystem, this
	 * edit will be aborted when it is committed.
	 */
	public OutputStream newOutputStream(int index) {
		synchronized (cache) {
			if (entry.currentEditor != this) {
				throw new IllegalStateException();
			}
			try {
				// Writes go to the .tmp dirty file, so the clean file that readers open stays
				// untouched.
				return new FaultHidingOutputStream(this,new FileOutputStream(entry.getDirtyFile(index)));
			} catch (Exception e) {
				// Any failure while opening the file gives null instead of an exception.
				return null;
			}
		}
	}

	/** Sets the value at {@code index} to {@code value}. */
	public void set(int index, String value) throws IOException {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(newOutputStream(index), DiskLruCache.UTF_8);
			writer.write(value);
		} finally {
			// Closing flushes the writer. Write errors set hasErrors instead of throwing.
			DiskLruCache.closeQuietly(writer);
		}
	}

	/**
	 * Commits this edit. If a write failed, the edit is aborted instead and
	 * the entry is removed.
	 */
	public void commit() throws IOException {
		// After a failed write, commit acts as an abort and also removes the entry, so a partial
		// value is never kept.
		if (hasErrors) {
			DiskLruCache.completeEdit(cache,this, false);
			cache.remove(entry.key);
		} else {
			DiskLruCache.completeEdit(cache,this, true);
		}
	}

	/** Aborts this edit. */
	public void abort() throws IOException {
		DiskLruCache.completeEdit(cache,this, false);
	}
}
