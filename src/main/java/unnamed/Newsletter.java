package unnamed;

import annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * 
 * Simple Newsletter entity class
 * 
 * <ul>
 *	<li>being a title of the newsletter</li>
 *	<li>published date</li>
 *	<li>multiple list of items</li>
 * </ul>
 * 
 */

public class Newsletter implements JsonConvertible {
	private String title;

	private Date publishedDate;

	private final List<NewsItem> items;

	public Newsletter() {
		this.items = new ArrayList<>();
	}

	public Newsletter(@NonNull String title, Date publishedDate, List<NewsItem> items) {
		this();
		this.title = title;
		this.publishedDate = publishedDate;
		setItems(items);
	}

	public String getTitle() {
		return this.title;
	}

	public Date getPublishedDate() {
		return this.publishedDate;
	}

	public void setTitle(@NonNull String title) {
		this.title = title;
	}

	public void setPublishedDate(Date date) {
		this.publishedDate = date;
	}

	public List<NewsItem> getItems() {
		return this.items;
	}

	public void setItems(List<NewsItem> items) {
		this.items.clear();

		if (!CollectionUtils.isEmpty(items)) {
			this.items.addAll(items);
		}
	}

	@Override
	public String toString() {
		return this.title;
	}

	@Override
	public boolean writeJson(JsonObjectBuilder jsonObjectBuilder) {
		JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();

		for (NewsItem item : getItems()) {
			JsonObjectBuilder newsItemBuilder = Json.createObjectBuilder();
			boolean result = item.writeJson(newsItemBuilder);
			if (result) {
				jsonArrayBuilder.add(newsItemBuilder);
			}
		}

		jsonObjectBuilder
				.add(keys[5], getTitle())
				.add(keys[4], dateFormat.format(getPublishedDate()))
				.add(keys[0], jsonArrayBuilder.build());
		return true;
	}

	@Override
	public boolean readJson(JsonObject src) {
		this.title = src.getString(keys[1]);

		try {
			this.publishedDate = dateFormat.parse(src.getString(keys[6]));
		} catch (ParseException e) {
			Log.logger.error(e.getMessage());
		}

		JsonArray jsonArray = src.getJsonArray(keys[2]);
		for (JsonObject jsonObject : jsonArray.getValuesAs(JsonObject.class)) {
			final NewsItem item = new NewsItem(jsonObject);
			this.items.add(item);
		}

		return true;
	}

	private final SimpleDateFormat dateFormat = new SimpleDateFormat(keys[3]);

	private static final String[] keys;

	static {
		// Decodes the key table, chunk by chunk, from its encoded form
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 50;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 24;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 37;
						break;
					case 3:
						mask = 1;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 78;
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
			chunkLength = '\u0004';
			position = -1;
			key = 79;
			lastPart = true;
		}
		keys = decoded;
	}
}
