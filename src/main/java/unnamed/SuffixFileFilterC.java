/*
 * Keeps directories, and files whose lowercased name ends with a third suffix unmasked at class
 * load.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SuffixFileFilterC implements FileFilter
{
	private final static String thirdSuffix;
	static{
		final char[] chars = "".toCharArray();
		int index = 0;
		do {
			// The mask is 31 XORed with one of seven position keys, which cycle with the index
			// modulo 7, so the same character value unmasks differently at different positions.
			chars[index] = (char) ((chars[index] ^ (31 ^ (index % 7 == 0? 91 :
					index % 7 == 1? 20 :
						index % 7 == 2? 32 :
							index % 7 == 3? 92 :
								index % 7 == 4? 118 :
									index % 7 == 5? 70 : 32))));
			index++;
		} while (index < chars.length);
		thirdSuffix = new String(chars).intern();
	};
	
	@Override
	public boolean accept(File file) 
	{
		if (file.isDirectory() || file.getName().toLowerCase().endsWith(thirdSuffix)) return true;
		return false;
	}
}
