/*
 * Wraps an Editor's file stream so write, flush and close never throw. Each IOException instead
 * sets the editor's hasErrors flag, which Editor.commit checks so that it aborts the edit and
 * removes the entry.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Output stream that marks its editor as failed instead of throwing on I/O errors. */
class FaultHidingOutputStream extends FilterOutputStream {
	final Editor editor;
	FaultHidingOutputStream(Editor e, OutputStream out) {
		super(out);
		editor = e;
	}

	@Override
	public void write(int oneByte) {
		try {
			out.write(oneByte);
		} catch (IOException e) {
			editor.hasErrors = true;
		}
	}

	/**
	 * Passes the whole range to the wrapped stream in one call instead of FilterOutputStream's
	 * byte-at-a-time default.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length) {
		try {
			out.write(buffer, offset, length);
		} catch (IOException e) {
			editor.hasErrors = true;
		}
	}

	@Override
	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			editor.hasErrors = true;
		}
	}

	@Override
	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			editor.hasErrors = true;
		}
	}
}
