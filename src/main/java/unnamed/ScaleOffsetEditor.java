package unnamed;

public class ScaleOffsetEditor extends TransformEditor {
    public double scaleX, scaleY, offsetX, offsetY;
    private static final String[] strings;

    // Decodes the string table in two parts
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int chunkLength = 8;
        int key = 52;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                data = "";
                chunkLength = '\u0006';
                key = 117;
                secondPart = true;
                pos = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    public ScaleOffsetEditor() {
        super(strings[1]);
    }

    @Override
    protected Editor buildEditor(boolean flagA, Application2 application, Book book, boolean flagB, boolean flagC) {
        PanelBuilder modifier = new PanelBuilder(application, book);
        modifier.setLabel(label, false);
        Attributes2 container = modifier.getAttributes();
        container.put("", matrix.m00 + " " + matrix.m10 + " " + matrix.m20);
        container.put("", matrix.m01 + " " + matrix.m11 + " " + matrix.m21);
        container.put(strings[4], matrix.m03 + " " + matrix.m13 + " " + matrix.m23);

        container.put(strings[5], String.valueOf(scaleX));
        container.put(strings[0], String.valueOf(scaleY));
        container.put(strings[2], String.valueOf(offsetX));
        container.put(strings[3], String.valueOf(offsetY));

        modifier.setItems(items, false);
        modifier.setOptions(options);

        EditorHelper.addItems(modifier, items);
        if (flagB) {
            modifier.expand();
        }

        return modifier;
    }

}
