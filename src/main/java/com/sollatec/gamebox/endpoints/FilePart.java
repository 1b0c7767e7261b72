/*
 * Sends one multipart part whose body comes from a PartSource. The constructors either take a
 * source directly or wrap a File in a FilePartSource, and they fill in octet-stream as the content
 * type and ISO-8859-1 as the charset when those arguments are null. When the part is written,
 * sendDispositionHeader adds the file name to the inherited disposition header, sendData streams
 * the source's bytes, and getContentLength reports the source's length.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Multipart part that sends the content of a {@link PartSource}.
 */

public class FilePart extends com.sollatec.gamebox.endpoints.PartBase {
	
	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
	
	public static final String DEFAULT_CHARSET = "ISO-8859-1";

	public static final String TRANSFER_ENCODING_BINARY = "binary";

	protected static final String FILE_NAME_PREFIX = "; filename=";

	private static final byte[] FILE_NAME_PREFIX_BYTES = EncodingUtils.getAsciiBytes(FILE_NAME_PREFIX);
	
	@Nullable
	private com.sollatec.gamebox.endpoints.PartSource source;

	public FilePart(String partName, com.sollatec.gamebox.endpoints.PartSource partSource) {
		this(partName, partSource, null, null);
	}

	/**
	 * The superclass constructor runs first, so a null name is rejected there before a null source
	 * is checked here.
	 */
	public FilePart(String partName, @Nullable com.sollatec.gamebox.endpoints.PartSource partSource, @Nullable String contentType, @Nullable String charset) {

		super(partName, contentType == null ? DEFAULT_CONTENT_TYPE : contentType, charset == null ? DEFAULT_CHARSET : charset, TRANSFER_ENCODING_BINARY);

		if (partSource == null) {
			throw new IllegalArgumentException("Source may not be null");
		}
		
		source = partSource;
	}

	public FilePart(String partName, File file) throws FileNotFoundException {
		this(partName, new com.sollatec.gamebox.endpoints.FilePartSource(file), null, null);
	}

	public FilePart(String partName, File file, String contentType, String charset) throws FileNotFoundException {
		this(partName, new com.sollatec.gamebox.endpoints.FilePartSource(file), contentType, charset);
	}

	public FilePart(String partName, String fileName, File file) throws FileNotFoundException {
		this(partName, new com.sollatec.gamebox.endpoints.FilePartSource(fileName, file), null, null);
	}

	public FilePart(String partName, String fileName, File file, String contentType, String charset) throws FileNotFoundException {
		this(partName, new com.sollatec.gamebox.endpoints.FilePartSource(fileName, file), contentType,
				charset);
	}

	@Nullable
	protected com.sollatec.gamebox.endpoints.PartSource getSource() {
		return source;
	}

	@Override
	protected void sendDispositionHeader(@NonNull OutputStream out) throws IOException {
		// The inherited header is written first so that the filename attribute is appended to it.
		// FilePartSource substitutes "noname" for a missing name, so with that source the null
		// check never skips the attribute.
		super.sendDispositionHeader(out);

		String filename = source.getFileName();
		if (filename != null) {
			out.write(FILE_NAME_PREFIX_BYTES);
			out.write(QUOTE_BYTES);
			out.write(EncodingUtils.getAsciiBytes(filename));
			out.write(QUOTE_BYTES);
		}
	}

	@Override
	protected long getContentLength() {
		return this.source.getLength();
	}

	@Override
	protected void sendData(@NonNull OutputStream out) throws IOException {
		// A length of zero returns before the source is opened, so an empty or file-less source
		// writes no body bytes.
		if (getContentLength() == 0) {

			return;
		}

		byte[] tmp = new byte[4096];
		InputStream instream = source.openStream();
		try {
			int len;
			// Copies in chunks of up to 4096 bytes until read returns -1 at end of stream. The
			// finally block closes the stream even if a write throws.
			while ((len = instream.read(tmp)) >= 0) {
				out.write(tmp, 0, len);
			}
		} finally {

			instream.close();
		}
	}
}
