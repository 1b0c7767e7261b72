/*
 * Streams a sequence of files as one body. For each of the first count names that starts with
 * prefix, it opens directory plus name and writes a framed header followed by the file's raw
 * bytes. Files that cannot be opened are left out, while any other I/O error ends the write.
 */
package com.sollatec.gamebox.endpoints;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

class FileStreamProducer implements ContentProducer {
	
	final HttpTransfer owner;
	final int count;
	final String[] names;
	final String prefix;
	final String directory;

	FileStreamProducer(HttpTransfer owner, int count, String[] names, String prefix, String directory) {
		this.owner = owner;
		this.count = count;
		this.names = names;
		this.prefix = prefix;
		this.directory = directory;
	}

	public void writeTo(OutputStream out) throws IOException {
		InputStream file = null;

		DataOutputStream dout = new DataOutputStream(out);
		byte[] buf = new byte[1024];

		for (int i = 0; i < count; i++) {

			String name = names[i];
			if (name.startsWith(prefix)) {
				try {

					// The path is built by plain string concatenation, so directory must end with
					// a separator.
					file = new FileInputStream(directory + name);
					int fs = file.available();

					// each file is preceded by its masked size between two 0xFFFF markers
					dout.writeShort(-1);
					// For example, a reported size of 0 is written as 0xaaabacad itself.
					dout.writeInt(fs ^ 0xaaabacad);
					dout.writeShort(-1);

					int cnt;
					while ((cnt = file.read(buf)) != -1) {
						dout.write(buf, 0, cnt);
					}

					dout.flush();
				} catch (FileNotFoundException e) {
					// files that cannot be opened are skipped
				} finally {
					if (file != null) {
						file.close();
						file = null;
					}
				}
			}
		}

	}

}
