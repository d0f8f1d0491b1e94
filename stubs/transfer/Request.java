// Stand-in for the remote conversion service client (package transfer), whose server is not
// available here. This replacement handles a request locally: it writes the request as a
// properties file into the target folder (the folder the server would deliver to) and answers
// with a local reference to it.
package transfer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.Consumer;

import app.storage.ScanResolution;
import unnamed.ArchiveFile;
import unnamed.FileTypeRules;
import unnamed.Outcome;
import unnamed.OutcomeCode;
import unnamed.ProgressMonitor;

/** A conversion request for a station. */
public class Request {

	private final ArchiveFile archive;
	private final Path directory;
	private final FileTypeRules type;
	private final ScanResolution resolution;
	private final String name;
	private final boolean overwrite;
	private final boolean keepSource;
	private Path source;
	private String target;
	private boolean option;
	private String result;

	private Request(ArchiveFile archive, Path directory, FileTypeRules type, ScanResolution resolution, String name,
			boolean overwrite, boolean keepSource) {
		this.archive = archive;
		this.directory = directory;
		this.type = type;
		this.resolution = resolution;
		this.name = name;
		this.overwrite = overwrite;
		this.keepSource = keepSource;
	}

	/**
	 * @param archive the archive of the station
	 * @param directory the folder of the station
	 * @param type the type to convert to
	 * @param resolution the resolution of the result
	 * @param name the name of the station
	 * @param overwrite whether an earlier result is replaced
	 * @param keepSource whether the source is kept
	 */
	public static Request create(ArchiveFile archive, Path directory, FileTypeRules type, ScanResolution resolution,
			String name, boolean overwrite, boolean keepSource) {
		return new Request(archive, directory, type, resolution, name, overwrite, keepSource);
	}

	public Request withSource(Path source) {
		this.source = source;
		return this;
	}

	public Request withTarget(String target) {
		this.target = target;
		return this;
	}

	public Request withOption(boolean option) {
		this.option = option;
		return this;
	}

	/**
	 * Sends the request.
	 *
	 * @param expected the outcome that counts as success (its code)
	 * @param onResult receives the outcome (may be null)
	 * @param monitor receives the messages (may be null)
	 * @param wait unused here: the local handling is always synchronous
	 * @return whether the outcome has the expected code
	 */
	public boolean send(Outcome expected, Consumer<Outcome> onResult, ProgressMonitor monitor, boolean wait) {
		Outcome outcome;
		Path folder = target != null ? Paths.get(target) : directory;
		try {
			if (folder == null) {
				throw new IOException("no target folder");
			}
			Files.createDirectories(folder);
			Path file = folder.resolve(name + ".request.properties");
			if (Files.exists(file) && !overwrite) {
				throw new IOException("a request exists already: " + file);
			}
			Properties p = new Properties();
			p.setProperty("name", String.valueOf(name));
			p.setProperty("type", String.valueOf(type));
			p.setProperty("resolution", String.valueOf(resolution));
			p.setProperty("source", String.valueOf(source));
			p.setProperty("archive", archive == null ? "" : String.valueOf(archive.getPath()));
			p.setProperty("keepSource", String.valueOf(keepSource));
			p.setProperty("option", String.valueOf(option));
			try (OutputStream out = Files.newOutputStream(file)) {
				p.store(out, "conversion request");
			}
			result = file.toUri().toString();
			outcome = new Outcome(result, "request stored", null, OutcomeCode.SUCCESS);
		} catch (IOException | RuntimeException e) {
			result = null;
			outcome = new Outcome(null, e.getMessage(), e, OutcomeCode.FAILED);
		}
		if (monitor != null) {
			if (outcome.isSuccess()) {
				monitor.info(outcome.toString());
			} else {
				monitor.error(outcome.toString());
			}
		}
		if (onResult != null) {
			onResult.accept(outcome);
		}
		return expected == null ? outcome.isSuccess() : outcome.code == expected.code;
	}

	/** The reference of the result, null before a successful send. */
	public String getResult() {
		return result;
	}
}
