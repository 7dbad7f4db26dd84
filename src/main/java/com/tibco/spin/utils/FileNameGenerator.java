/*
 * Creates new files in a directory, either as temp files with a fixed prefix or under a suggested
 * name made unique by adding a number. getInstance lazily creates one shared instance.
 * generateUniqueFile creates the directory if asked, then hands off to File.createTempFile or
 * generateSuggestedFile and wraps any IOException with context.
 */
package com.tibco.spin.utils;

import java.io.File;
import java.io.IOException;

public class FileNameGenerator {
	

	private static String tempFilePrefix = "BW_ATTACHMENT_";
	
	private static FileNameGenerator instance=null;	
	
	private FileNameGenerator(){
		
	}


	public static FileNameGenerator getInstance(){
		if (instance==null){
			instance = new FileNameGenerator();	
		}
		return instance;
		
	}		

	private int counter = -1;

	public File generateUniqueFile(boolean createDir, File dir, String suggestedName) throws IOException{
		if (!dir.exists() && createDir) {
			if(!dir.mkdirs()) {
				throw new IOException("Error creating directory " + dir);
			}
		}

		if (suggestedName == null) {
			try {
				return File.createTempFile(tempFilePrefix, null, dir);
			}
			catch (IOException ie) {
				throw new IOException("Error creating temp file in directory " + dir + ". Cause:" + ie.toString());
			}
		}
		else {
			try {
				return generateSuggestedFile(dir, suggestedName);
			}
			catch (IOException ie) {
				throw new IOException("Error creating file " + dir + "\\" + suggestedName + ". Cause:" + ie.toString());
			}
		}
		
	}
	
	public File generateSuggestedFile(File dir, String suggestedName) throws IOException {
		File f = new File(dir, suggestedName);
		checkWithinDirectory(dir, f);

		int i = 1;
		String base = null;
		String ext = null;
		// The name is split at the first dot, so report.txt tries report-1.txt, report-2.txt and
		// so on, and a.b.c becomes a-1.b.c. With no dot, or a leading dot as in .cfg, the number
		// goes on the whole name, giving .cfg-1.
		int idx = suggestedName.indexOf(".");
		if (idx > 0) {
			base = suggestedName.substring(0, idx);
			ext = suggestedName.substring(idx+1, suggestedName.length());
		}

		// createNewFile creates the file only if it is absent, so the loop stops at the first free
		// name.
		while (!f.createNewFile()) {
			String name = null;
			if (idx > 0) {
				name = base + "-" + i + "." + ext;
			}
			else {
				name = suggestedName + "-" + i;
			}
			f = new File(dir, name);
			checkWithinDirectory(dir, f);
			i++;
		}

		return f;
	}

	private static void checkWithinDirectory(File dir, File f) throws IOException {
		// Each canonical ancestor of the file is compared with the canonical directory, so a name
		// that resolves outside dir through .. throws, while a subpath inside it passes.
		File root = new File(dir, ".").getCanonicalFile();
		for (File p = f.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
			if (p.equals(root)) {
				return;
			}
		}
		throw new IOException("File " + f + " is outside directory " + dir);
	}

}
