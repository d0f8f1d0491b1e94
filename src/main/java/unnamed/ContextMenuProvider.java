package unnamed;

import annotations.Exported;

import java.util.ArrayList;
import java.util.List;

@Exported
public class ContextMenuProvider implements ActionSource, SupportFilter, NodeListener, MenuBuilder, CommandTarget {
  private static final String EMPTY_TEXT = "";
  private ViewHost context;
  private TreeNode node;

  public ViewHost getContext() {
    return context;
  }

  public TreeNode getNode() {
    return node;
  }

  public boolean isSupported() {
    return true;
  }

  @Exported
  public Object getProperty(String key) {
    TreeNode treeNode = node;
    if (treeNode == null) {
      return null;
    }
    return PropertyLookup.lookup(key, treeNode);
  }

  public Object getPropertyText(String key) {
    Object value = getProperty(key);
    if (value == null) {
      return new String(EMPTY_TEXT);
    }
    return value.toString();
  }

  public Object getAttribute(String key) {
    TreeNode treeNode = node;
    if (treeNode == null) {
      return null;
    }
    if (treeNode.getProperties() == null) {
      return null;
    }
    return treeNode.getProperties().getAttribute(key);
  }

  public String getAttributeText(String key) {
    TreeNode treeNode = node;
    if (treeNode == null) {
      return EMPTY_TEXT;
    }
    if (treeNode.getProperties() == null) {
      return EMPTY_TEXT;
    }
    return treeNode.getProperties().getAttributeText(key);
  }

  public ContextMenuProvider(ViewHost context, TreeNode node) {
    this.context = context;
    this.node = node;
  }

  @Override
  public List<MenuEntry> buildMenuItems(MenuContext mw) {
    String text = ThemeSettings.getSharedText();
    PropertyLookup extension = new PropertyLookup(labels[16], context.getDocument());
    if (extension.find(context.getDocument()) != null) {
      Object item = extension.getValue();
      if (item != null) {
        PropertyLookup subExtension = new PropertyLookup(labels[10], item);
        if (subExtension.find(item, mw) != null) {
          return (List<MenuEntry>) subExtension.apply(mw.resolve(this));
        }
      }
    }
    List<MenuEntry> items = new ArrayList<>();
    if (node == null) {
      return items;
    }
    TreeNode contextNode = RowRules.findSibling(node);
    AppController application = node.getApplication();
    Selection selection = application.getSelection();
    String label = labels[11];
    String command = labels[31];
    new AttributeMap().set(labels[9], node);
    Messages message = new Messages(label);
    items.add(new MenuItem(message, command, () -> application.openNode(node, null, false, OpenMode.hasOverride)));
    MenuTools.addItems(node, false, items);
    if (application.isAdvanced() && selection != null) {
      items.add(new MenuItem(new Messages(labels[3]), labels[27], () -> application.openNode(node, selection, null)));
      items.add(new MenuSeparator());
    }
    if (contextNode != null) {
      items.add(new MenuItem(new Messages(labels[22], contextNode.getDisplayName()), "", () -> Application.getInstance().showNode(contextNode)));
      new AttributeMap().set(labels[17], contextNode);
      items.add(new MenuItem(new Messages(labels[8], contextNode.getDisplayName()), labels[26], () -> application.openNode(contextNode, null, false, OpenMode.hasOverride)));
      MenuTools.addItems(contextNode, false, items);
      if (application.isAdvanced() && selection != null) {
        items.add(new MenuItem(new Messages(labels[25], contextNode.getDisplayName()), labels[30], () -> application.openNode(contextNode, selection, null)));
      }
      items.add(new MenuSeparator());
    }
    if (node.isEditable()) {
      MenuItem editItem = new MenuItem(new Messages(labels[19]), labels[15], () -> node.startEdit());
      items.add(editItem);
      items.add(new MenuSeparator());
    }
    if (Feature.PLATINE_DETECTION.isEnabled()) {
      items.add(new MenuItem(new Messages(labels[4]), null, () -> {
        NodeDialog dialog = new NodeDialog(node);
        dialog.display();
        Application.getInstance().showDialog(dialog, null);
      }));
      List<TreeNode> collection = new ArrayList<>();
      collection.add(node);
      MenuItem mi = new MenuItem(new Messages(labels[23]), labels[20], () -> context.getActionHandler().handleItems(collection));
      mi.setEnabled(node.hasFlag((byte) 2));
      items.add(mi);
      if (node.isEditable()) {
        mi = new MenuItem(new Messages(labels[12]), labels[28], () -> context.getActionHandler().handleNode(node));
        mi.setEnabled(node.hasFlag((byte) 2));
        items.add(mi);
      }
      items.add(new MenuSeparator());
      addPluginItems(items);
      items.add(new MenuSeparator());
      boolean aK = node.isLocked();
      Messages caption;
      // The locked caption is used only while the shared toolbar text is available.
      lockCaption:
      {
        if (aK) {
          caption = new Messages(labels[29]);
          if (text != null) {
            break lockCaption;
          }
        }
        caption = new Messages(labels[14]);
      }
      items.add(new MenuItem(caption, null, () -> node.setLocked(!aK, true)));
    } else {
      addNameItem(items);
    }
    return items;
  }

  private void addNameItem(List<MenuEntry> items) {
    if (node != null && !TextHelper.isEmpty(node.getLabel())) {
      String label = node.getLabel().trim();
      String cmd = labels[21];
      items.add(new MenuItem(new Messages(labels[1] + label), true, cmd, null));
      return;
    }
  }

  private void addPluginItems(List<MenuEntry> items) {
    String text = ThemeSettings.getSharedText();
    String[] partNames = TreeNode.partNames;
    if (partNames != null) {
      int length = partNames.length;
      int index = 0;
      boolean checkBounds = text != null;
      while (true) {
        if (checkBounds) {
          if (index >= length) {
            return;
          }
          checkBounds = false;
        } else {
          String label = partNames[index];
          if (!label.equals(EMPTY_TEXT) || text == null) {
            String trimmed = label.trim();
            String cmd = labels[7] + trimmed;
            Messages caption = new Messages(cmd);
            String message = labels[24];
            boolean selected = false;
            if (caption.toString().equals(node.getLabel())) {
              AppLog.logger.debug(labels[2], node.getLabel());
              if (!trimmed.equals(EMPTY_TEXT)) {
                selected = true;
                message = labels[13];
              }
            }
            MenuItem mi = new MenuItem(caption, selected, message, () -> node.setLabel(caption.toString()));
            mi.setEnabled(node.hasFlag((byte) 2));
            items.add(mi);
          }
          index++;
          checkBounds = true;
        }
      }
    }
  }

  @Override
  public void onNodeSelected(NodeEvent event) {
    ViewElement element = (ViewElement) event.getAttributes().get(labels[5]);
    if (element == null) {
      return;
    }
    AttributeMap attributes = element.getAttributes();
    if (attributes == null) {
      return;
    }
    TreeNode n = (TreeNode) attributes.get(labels[0]);
    if (n != node) {
      return;
    }
    context.refresh(node);
  }

  @Override
  public void onNodeExpanded(NodeEvent event) {
    ViewElement element = (ViewElement) event.getAttributes().get(labels[6]);
    if (element == null) {
      return;
    }
    AttributeMap attributes = element.getAttributes();
    if (attributes == null) {
      return;
    }
    TreeNode n = (TreeNode) attributes.get(labels[18]);
    if (n != node) {
      return;
    }
    context.refresh(node);
  }

  @Override
  public void onNodeCollapsed(NodeEvent event) {
    ViewElement element = (ViewElement) event.getAttributes().get(labels[5]);
    if (element == null) {
      return;
    }
    AttributeMap attributes = element.getAttributes();
    if (attributes == null) {
      return;
    }
    TreeNode n = (TreeNode) attributes.get(labels[0]);
    if (n != node) {
      return;
    }
    context.refresh(node);
  }
  @Override
  public void onInit(NodeEvent e) {
  }
  @Override
  public void onHidden(NodeEvent e) {
  }
  @Override
  public void onShown(NodeEvent e) {
  }
  @Override
  public void onClose(NodeEvent e) {
  }

  @Override
  public Object invoke(String method, String... params) {
    TreeNode treeNode = node;
    if (treeNode == null) {
      return EMPTY_TEXT;
    }
    return treeNode.invoke(method, params);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TreeNode) {
      return node == (TreeNode) obj;
    }
    return super.equals(obj);
  }
  private static final String[] labels;
  // Decodes the string table; each chunk is XORed with a running key and a 7-step mask.
  static {
    String[] stringData = new String[32];
    int count = 0;
    String encodedPart = "";
    int encodedLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;

    outer:
    while (true) {
      int key = 94;
      position++;
      String chunk = encodedPart.substring(position, position + chunkLength);
      int state = -1;

      while (true) {
        char[] charArray = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 112;
              break;
            case 1:
              mask = 104;
              break;
            case 2:
              mask = 87;
              break;
            case 3:
              mask = 105;
              break;
            case 4:
              mask = 75;
              break;
            case 5:
              mask = 53;
              break;
            default:
              mask = 61;
              break;
          }
          charArray[index] = (char) (charArray[index] ^ (key ^ mask));
          index++;
        } while (index < charArray.length);
        String decoded = new String(charArray).intern();

        switch (state) {
          case 0:
            stringData[count++] = decoded;
            position += chunkLength;
            if (position < encodedLength) {
              chunkLength = encodedPart.charAt(position);
              break;
            }
            break outer;
          default:
            stringData[count++] = decoded;
            position += chunkLength;
            if (position < encodedLength) {
              chunkLength = encodedPart.charAt(position);
              continue outer;
            }
            encodedPart = "";
            encodedLength = "".length();
            chunkLength = '\u001f';
            position = -1;
            break;
        }
        key = 98;
        position++;
        chunk = encodedPart.substring(position, position + chunkLength);
        state = 0;
      }
    }

    labels = stringData;
  }
}
