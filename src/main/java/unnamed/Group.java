package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * A group of property sheet entries with an optional title, a nesting level and a layout; a group with an
 * expanded flag can be collapsed by the user, the flag keeping the state for all panels that share it.
 * Empty (null) entries are left out.
 */
public class Group extends Entry {
	private final int level;
	private final MigLayoutFactory layout;
	private final List<Entry> entries;
	private AtomicBoolean expanded;

	public Group(Messages title, Entry[] entries) {
		this(title, 0, null, entries);
	}

	public Group(Messages title, List<Entry> entries) {
		this(title, 0, null, entries.toArray(new Entry[0]));
	}

	public Group(Messages title, int level, Entry[] entries) {
		this(title, level, null, entries);
	}

	public Group(Messages title, int level, MigLayoutFactory layout, Entry... entries) {
		super(title);
		this.level = level;
		this.layout = layout;
		this.entries = Arrays.stream(entries).filter(Objects::nonNull).collect(Collectors.toList());
	}

	/**
	 * @param flag whether the group is expanded, shared by the panels showing it
	 * @return this group, collapsible
	 */
	public Group withExpandedFlag(AtomicBoolean flag) {
		this.expanded = flag;
		return this;
	}

	public int getLevel() {
		return level;
	}

	public List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	@Override
	public JComponent createComponent() {
		JPanel body = new JPanel(layout != null ? layout.build() : new MigLayout("insets 0, wrap 1, fillx", "[grow,fill]"));
		for (Entry entry : entries) {
			body.add(entry.createComponent());
		}
		String title = getLabelText();
		if (title.isEmpty() && expanded == null) {
			return body;
		}
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap 1, fillx", "[grow,fill]"));
		if (expanded != null) {
			JToggleButton toggle = new JToggleButton(title, expanded.get());
			toggle.addActionListener(e -> {
				expanded.set(toggle.isSelected());
				body.setVisible(toggle.isSelected());
				panel.revalidate();
			});
			body.setVisible(expanded.get());
			panel.add(toggle);
		} else {
			panel.setBorder(BorderFactory.createTitledBorder(title));
		}
		panel.add(body);
		return panel;
	}

	@Override
	public void appendText(List<String> lines, int depth) {
		String title = getLabelText();
		int childDepth = depth;
		if (!title.isEmpty()) {
			lines.add(INDENT.repeat(depth) + title);
			childDepth++;
		}
		for (Entry entry : entries) {
			entry.appendText(lines, childDepth);
		}
	}
}
