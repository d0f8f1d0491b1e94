/*
 * Passes directories, and files whose lowercased name ends with a second suffix unmasked in the
 * static initializer.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SuffixFileFilterB implements FileFilter
{
	private final static String altSuffix;
	static{
		final char[] chars = "".toCharArray();
		int index = 0;
		do {
			chars[index] = (char) ((chars[index] ^ (86 ^ (index % 7 == 0? 85 :
					index % 7 == 1? 52 :
						index % 7 == 2? 50 :
							index % 7 == 3? 55 :
								index % 7 == 4? 118 :
									index % 7 == 5? 10 : 36))));
			index++;
		} while (index < chars.length);
		altSuffix = new String(chars).intern();
	};
	
	@Override
	public boolean accept(File file) 
	{
		// Directories pass whatever their name; for files, only the lowercased name is compared,
		// so the file name's case does not affect the match.
		if (file.isDirectory() || file.getName().toLowerCase().endsWith(altSuffix)) return true;
		return false;
	}
}
