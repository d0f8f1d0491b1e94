/*
 * Accepts directories, and files whose lowercased name ends with a suffix unmasked once when the
 * class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SuffixFileFilterA implements FileFilter
{
	private final static String lowercaseSuffix;
	static{
		final char[] chars = "".toCharArray();
		int index = 0;
		do {
			// Each character is XORed with 82 and a key picked by its index modulo 7, so the keys
			// repeat every seven characters.
			chars[index] = (char) ((chars[index] ^ (82 ^ (index % 7 == 0? 46 :
					index % 7 == 1? 89 :
						index % 7 == 2? 62 :
							index % 7 == 3? 47 :
								index % 7 == 4? 55 :
									index % 7 == 5? 90 : 110))));
			index++;
		} while (index < chars.length);
		lowercaseSuffix = new String(chars).intern();
	};
	
	@Override
	public boolean accept(File file) 
	{
		if (file.isDirectory() || file.getName().toLowerCase().endsWith(lowercaseSuffix)) return true;
		return false;
	}
}
