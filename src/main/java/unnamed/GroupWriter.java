package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/**
 * Writes the objects of one group into a group file (header of column names, then one data block per
 * object, see {@link Editor#writeDat}).
 */
public final class GroupWriter {
	/** Extension of group files. */
	public static final ExtensionFilter FILTER = new ExtensionFilter("grp");

	private GroupWriter() {
	}

	/**
	 * @param folder    the output folder
	 * @param groupName the group, also the file name
	 * @param items     the objects of the group
	 * @param policy    what to do when the file exists
	 * @return whether the file was written or, by the policy, kept
	 */
	public static boolean writeGroup(Path folder, String groupName, List<Editor> items, ConflictPolicy policy) {
		Path target = policy.resolve(folder.resolve(FILTER.filename(groupName, true)));
		if (target == null) {
			// the existing file is kept
			return true;
		}
		File file = target.toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			if (!items.isEmpty()) {
				writer.write(LineStyle.DEFAULT.prefix() + String.join("\t", items.get(0).getLines()) + "\n");
			}
			for (Editor item : items) {
				item.writeDat(writer);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
