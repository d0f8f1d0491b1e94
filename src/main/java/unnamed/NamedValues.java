/*
 * Stores one Number per name of a Channel, in the same order as the channel's name list, and looks
 * values up by position or by name. toString renders the channel name followed by name/value
 * pairs, using separator strings taken from a table by index.
 */
package unnamed;

public class NamedValues
{
	final Channel layout;
	/**
	 * Has one slot per channel name, aligned with layout.names, and every slot starts null.
	 */
	final Number[] values;

	public NamedValues(Channel channel)
	{
		layout = channel;
		values = new Number[channel.names.size()];
	}
	
	public Number getValueByName(String name)
	{
		// indexOf returns -1 for a name not in the list, so an unknown name throws
		// ArrayIndexOutOfBoundsException.
		return values[layout.names.indexOf(name)];
	}

	public Number getValueAt(int index)
	{
		return values[index];
	}

	/**
	 * Holds the separators toString uses: entry 0 opens the pair list, 3 goes between pairs, 2
	 * goes between a name and its value, and 1 closes the list.
	 */
	private static final String[] strings;
	static {
		final String[] __strings = new String[4];
		String __data = "";
		int __dataLength = __data.length();
		char __length = 2;
		int __key = 23;
		boolean __last = false;
		int __storeIndex = 0;
		int __i = -1;
		// Each entry is prefixed by its length and XOR-masked with the key and its position.
		while (true) {
			__i++;
			char[] __chars = __data.substring(__i, __i + __length).toCharArray();
			int __j = 0;
			do {
				int __mask;
				switch (__j % 7) {
				case 0 :
					__mask = 32;
					break;
				case 1 :
					__mask = 63;
					break;
				case 2 :
					__mask = 126;
					break;
				case 3 :
					__mask = 32;
					break;
				case 4 :
					__mask = 10;
					break;
				case 5 :
					__mask = 81;
					break;
				default :
					__mask = 68;
					break;
				}
				__chars[__j] = (char) (__chars[__j] ^ (__key ^ __mask));
			} while (++__j < __chars.length);
			__strings[__storeIndex++] = new String(__chars).intern();
			if ((__i += __length) < __dataLength) {
				__length = __data.charAt(__i);
				continue;
			}
			if (__last)
				break;
			__data = "";
			__dataLength = __data.length();
			__length = 3;
			__key = 68;
			__i = -1;
			__last = true;
		}
		strings = __strings;
	}

	@Override
	public String toString()
	{
		boolean flag = AudioFile.isQuiet();
		StringBuffer result = new StringBuffer(layout.name);
		result.append(strings[0]);
		for (int c = 0; (flag && c == 0) || c < layout.nameCount(); c++) {
			if (c > 0)
				result.append(strings[3]);
			result.append(layout.names.get(c));
			result.append(strings[2]);
			result.append(values[c]);
		}
		result.append(strings[1]);
		return result.toString();
	}
}
