/*
 * Stand-in for the maker's com.tibco.archive.impl.filevff.DirectoryVFileFactory, which can't be had.
 */
package com.tibco.archive.impl.filevff;

import com.tibco.objectrepo.vfile.VFile;
import com.tibco.objectrepo.vfile.VFileDirectory;
import com.tibco.objectrepo.vfile.VFileFactory;
import com.tibco.objectrepo.vfile.VFileStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A repository of files over a folder. Folders are VFileDirectory, files VFileStream. A file's
 * type is its extension ("a.securityPolicy" has type "securityPolicy"), its URI the path from the
 * root folder with a leading "/", its full URI the file: URI.
 */
public class DirectoryVFileFactory implements VFileFactory {
	private final File root;

	public DirectoryVFileFactory(File root) {
		this.root = root.getAbsoluteFile();
	}

	public VFile getRootDirectory() {
		return new Dir(root);
	}

	/** The root folder's file: URI, ending with "/". */
	public String getURI() {
		return root.toURI().toString();
	}

	private String relative(File f) {
		String r = root.toURI().relativize(f.toURI()).getPath();
		return "/" + r;
	}

	private class Dir implements VFileDirectory {
		private final File dir;
		Dir(File dir) {
			this.dir = dir;
		}
		public String getFullURI() {
			return dir.toURI().toString();
		}
		public String getURI() {
			return relative(dir);
		}
		/** The folder's entries, sorted by name; hidden entries (".folder" ...) left out. */
		public Iterator getChildren() {
			List list = new ArrayList();
			File[] files = dir.listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().startsWith(".")) {
						continue;
					}
					list.add(files[i].isDirectory() ? (VFile) new Dir(files[i]) : new Stream(files[i]));
				}
			}
			return list.iterator();
		}
	}

	private class Stream implements VFileStream {
		private final File file;
		Stream(File file) {
			this.file = file;
		}
		public String getFullURI() {
			return file.toURI().toString();
		}
		public String getURI() {
			return relative(file);
		}
		public InputStream getInputStream() {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
			}
		}
		/** The extension, or null for a name without one. */
		public String getType() {
			String n = file.getName();
			int dot = n.lastIndexOf('.');
			return dot <= 0 ? null : n.substring(dot + 1);
		}
	}
}
