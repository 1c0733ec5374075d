// Stand-in for the easemob chat SDK's ImageMessageBody (the SDK is not available here).
package com.easemob.chat;

import java.io.File;

/**
 * An image message; only the file name travels through the stub chat server.
 */
public class ImageMessageBody extends MessageBody {

	private final String fileName;

	public ImageMessageBody(File file) {
		this.fileName = file.getName();
	}

	public String getFileName() {
		return fileName;
	}
}
