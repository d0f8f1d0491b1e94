package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a settings file of {@code key value} lines (also {@code key=value} or {@code key: value}) into a
 * {@link FileSettingsAdapter}; empty lines and lines starting with {@code #} are skipped.
 */
public final class SettingsFileReader {
	private SettingsFileReader() {
	}

	public static void read(File file, FileSettingsAdapter target) throws IOException {
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				int cut = -1;
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					if (c == '=' || c == ':' || Character.isWhitespace(c)) {
						cut = i;
						break;
					}
				}
				if (cut < 0) {
					target.setProperty(line, "");
					continue;
				}
				String key = line.substring(0, cut).trim();
				String value = line.substring(cut + 1).trim();
				if (value.startsWith("=") || value.startsWith(":")) {
					value = value.substring(1).trim();
				}
				target.setProperty(key, value);
			}
		}
	}
}
