package com.tibco.spin.share;

/**
 * File-writing policy used when building the MIME schema. MimeSchemaReader reads only
 * isWriteToFileEnabled.
 */
public interface IFilePolicyReader {
	// check if write to file is enabled
	boolean isWriteToFileEnabled();
	// get the directory where data will be written
	String getWriteToFileDir();
	// returns true if non existing directories should be created
	boolean createNonExistingDirs();
	// get threshold value
	long getWriteToFileLimit();
	// get suggested file name
	String getSuggestedFileName();
	// set suggested file name
	void setSuggestedFileName(String fileName);

}
