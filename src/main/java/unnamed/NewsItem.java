package unnamed;

import annotations.NonNull;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * 
 * An entity class for a single item of a newsletter
 * 
 * <ul>
 * <li>content of the item</li>
 * <li>kind of the item</li>
 * <li>label of the item</li>
 * </ul>
 * 
 */

public class NewsItem implements JsonConvertible {
	private Content content;

	private String label = "";

	private ItemKind kind = ItemKind.NONE;

	public NewsItem() {
		// default
	}

	public NewsItem(JsonObject src) {
		readJson(src);
	}

	public NewsItem(@NonNull Content content) {
		this.content = content;
	}

	public NewsItem(ItemKind kind, @NonNull Content content, String label) {
		this.content = content;
		this.label = label;
		this.kind = kind;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setKind(ItemKind kind) {
		this.kind = kind;
	}

	public Content getContent() {
		return this.content;
	}

	public String getLabel() {
		return this.label;
	}

	public ItemKind getKind() {
		return this.kind;
	}

	@Override
	public String toString() {
		return this.content + " " + this.kind + " " + this.label;
	}

	@Override
	public boolean readJson(JsonObject jsonObject) {
		this.kind = ItemKind.valueOf(jsonObject.getString(keys[3]));

		final String value = jsonObject.getString(keys[6]);
		final String type = jsonObject.getString(keys[1]);
		if (type.equals(keys[10])) {
			this.content = new LinkContent(this, value);
		} else if (type.equals(keys[13])) {
			this.content = FieldKind.valueOf(value);
		} else {
			Log.logger.error(keys[0]);
			return false;
		}

		this.label = jsonObject.getString(keys[12]);

		return true;
	}

	@Override
	public boolean writeJson(JsonObjectBuilder jsonObjectBuilder) {
		try {
			jsonObjectBuilder
					.add(keys[9],
							this.getContent() instanceof LinkTypes ? keys[4] : keys[2]
					)
					.add(keys[5], getContent().toString())
					.add(keys[8], getLabel())
					.add(keys[11], getKind().name()
					);
		} catch (Exception e) {
			Log.logger.error(keys[7]);
			return false;
		}

		return true;
	}

	private static final String[] keys;

	static {
		// Decodes the key table, chunk by chunk, from its encoded form
		String[] decoded = new String[14];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '!';
		int position = -1;
		int key = 53;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 83;
						break;
					case 5:
						mask = 53;
						break;
					default:
						mask = 28;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u000b';
			position = -1;
			key = 58;
			lastPart = true;
		}
		keys = decoded;
	}
}
