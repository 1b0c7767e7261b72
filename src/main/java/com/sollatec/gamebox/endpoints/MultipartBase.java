package com.sollatec.gamebox.endpoints;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * One part of a multipart/form-data body: the name, content type, charset and transfer encoding of
 * the part, its Content-Disposition header and its data.
 */
public abstract class MultipartBase {

	protected static final String QUOTE = "\"";

	protected static final byte[] QUOTE_BYTES = EncodingUtils.getAsciiBytes(QUOTE);

	protected static final String CONTENT_DISPOSITION = "Content-Disposition: form-data; name=";

	protected static final byte[] CONTENT_DISPOSITION_BYTES = EncodingUtils.getAsciiBytes(CONTENT_DISPOSITION);

	public abstract String getName();

	public abstract String getContentType();

	public abstract String getCharSet();

	public abstract String getTransferEncoding();

	/**
	 * Writes the disposition header, the part name between quotes.
	 */
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(CONTENT_DISPOSITION_BYTES);
		out.write(QUOTE_BYTES);
		out.write(EncodingUtils.getAsciiBytes(getName()));
		out.write(QUOTE_BYTES);
	}

	protected abstract void sendData(OutputStream out) throws IOException;

	protected abstract long getContentLength() throws IOException;
}
