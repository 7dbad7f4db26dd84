/*
 * Host stand-in, attachments part: the engine's attachment file policy (com.tibco.spin.share.IFilePolicyReader),
 * which says whether received attachments are written to files, where, and from which size on.
 */
package host;

import com.tibco.spin.share.IFilePolicyReader;

/**
 * A file policy: off (attachments stay inline in the message data) unless a folder is given. With a folder,
 * attachments of at least limit bytes are spooled to files in it (a limit of 0 or less spools every one) and the
 * message data names the file instead of holding the bytes.
 */
public class FilePolicy implements IFilePolicyReader {
	private final String dir;
	private final long limit;
	private String suggestedFileName;

	/** No spooling. */
	public FilePolicy() {
		this(null, 0);
	}

	public FilePolicy(String dir, long limit) {
		this.dir = dir;
		this.limit = limit;
	}

	public boolean isWriteToFileEnabled() {
		return dir != null;
	}

	public String getWriteToFileDir() {
		return dir;
	}

	public boolean createNonExistingDirs() {
		return true;
	}

	public long getWriteToFileLimit() {
		return limit;
	}

	public String getSuggestedFileName() {
		return suggestedFileName;
	}

	public void setSuggestedFileName(String fileName) {
		suggestedFileName = fileName;
	}
}
