package unnamed;

import java.nio.file.CopyOption;

/**
 * Where the XML content of a file lies: the bytes in front of it (a byte order mark or another
 * preamble, kept when the file is written again), the options the file is replaced with, and the
 * lengths of the content and of the whole file when they were last read or written.
 */
public class FileState {

	/** The bytes in front of the content. */
	public byte[] header;
	/** How the written file replaces the old one. */
	public CopyOption[] options;
	/** Length of the content in bytes. */
	public long contentLength;
	/** Length of the whole file in bytes. */
	public long fileLength;

	public FileState(byte[] header, CopyOption[] options, long contentLength, long fileLength) {
		this.header = header;
		this.options = options;
		this.contentLength = contentLength;
		this.fileLength = fileLength;
	}
}
