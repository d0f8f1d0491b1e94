package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class LayerGroup implements JsonConvertible
{
    @NonNull private int count;
    @NonNull private List<GroupItem> entries;

 	public int getCount()
	{
		return count;
	}

	public List<GroupItem> getEntries()
	{
		return entries;
	}

	public LayerGroup()
	{
	    this.count = -1;
		this.entries = new ArrayList<>();
	}

	public LayerGroup(int count, List<GroupItem> entries)
	{
		this.count = count;
		this.entries = entries;
	}

	private static final String countKey, entriesKey;
	private static final String[] keys;
    static {
        // the keys are stored XOR-encoded in two blocks of length-prefixed chunks
        String[] strings = new String[4];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '\u0007';
        int key = 39;
        boolean lastBlock = false;
        int pos = -1;
        while (true)
        {
            pos++;
            strings[index++] = decode(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0007';
            key = 46;
            lastBlock = true;
            pos = -1;
        }
        keys = strings;
        String ck0 = keys[0];
        countKey = ck0;
        String ek1 = keys[1];
        entriesKey = ek1;}

    private static String decode(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 7)
            {
                case 0: mask = 5; break;
                case 1: mask = 43; break;
                case 2: mask = 103; break;
                case 3: mask = 121; break;
                case 4: mask = 73; break;
                case 5: mask = 57; break;
                default: mask = 95; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public boolean writeJson(JsonObjectBuilder builder)
	{
        int[] map = GroupItem.getState();
		builder.add(countKey, count);
        JsonArrayBuilder itemsBuilder = Json.createArrayBuilder();
        for (GroupItem entry : entries)
        {
            JsonObjectBuilder entryBuilder = Json.createObjectBuilder();
            entry.toJson(entryBuilder);
            itemsBuilder.add(entryBuilder);
        }
        JsonArray itemsArray = itemsBuilder.build();
		builder.add(entriesKey, itemsArray);
		return true;
	}

	@Override
	public boolean readJson(JsonObject object)
	{
        int[] map = GroupItem.getState();
        count = object.getInt(keys[2]);
        JsonArray itemsArray = object.getJsonArray(keys[3]);
        entries = new ArrayList<>(itemsArray.size());
        for (JsonObject itemObj : itemsArray.getValuesAs(JsonObject.class))
        {
            GroupItem item = new GroupItem();
            item.fromJson(itemObj);
            entries.add(item);
        }
		return false;
	}
}
