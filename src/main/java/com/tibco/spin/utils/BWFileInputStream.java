/*
 * A FileInputStream that records the file's length when opened, so getFileLength keeps that value
 * after later changes to the file.
 */
package com.tibco.spin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BWFileInputStream extends FileInputStream {
	private long fileLength = 0;
	
	public BWFileInputStream(File file) throws FileNotFoundException {
		super(file);
		fileLength = file.length();
	}

	public long getFileLength() {
		return fileLength;
	}
}
