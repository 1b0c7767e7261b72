/*
 * Holds the four descriptors of a multipart part (name, content type, charset and transfer
 * encoding) and returns them through the getters that override MultipartBase. Subclasses such as
 * FilePart add the content.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.Nullable;

public abstract class PartBase extends com.sollatec.gamebox.endpoints.MultipartBase {
	
	@Nullable
	private String name;

	private String contentType;

	private String charSet;

	private String transferEncoding;

	public PartBase(@Nullable String name, String contentType, String charset, String transferEncoding) {

		// The name is the only field checked: a null name is rejected here and in setName, while
		// content type, charset and encoding are stored even when null.
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		
		this.name = name;
		this.contentType = contentType;
		this.charSet = charset;
		this.transferEncoding = transferEncoding;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setName(@Nullable String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
	}

	@Override
	@Nullable
	public String getName() {
		return this.name;
	}

	public void setTransferEncoding(String transferEncoding) {
		this.transferEncoding = transferEncoding;
	}

	@Override
	public String getContentType() {
		return this.contentType;
	}

	@Override
	public String getCharSet() {
		return this.charSet;
	}

	@Override
	public String getTransferEncoding() {
		return this.transferEncoding;
	}

}
