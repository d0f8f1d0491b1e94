package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Console input of the command-line tools (lines, yes/no questions, waiting for Enter) and the
 * run of an outside command with its output collected.
 * <p>
 * Lines are read byte by byte, so that nothing after the line is taken from the stream.
 */
public final class ConsoleReader {

	private ConsoleReader() {
	}

	/**
	 * Reads one line (without its line break) in the console encoding.
	 *
	 * @return the line, or {@code null} at the end of the input
	 */
	public static String readLine(final InputStream in) throws IOException {
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c = in.read();
		if (c < 0) {
			return null;
		}
		while (c >= 0 && c != '\n') {
			line.write(c);
			c = in.read();
		}
		String text = line.toString(Charset.defaultCharset());
		if (text.endsWith("\r")) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/**
	 * Asks a yes/no question until it is answered; an empty answer takes the default.
	 * {@code y}/{@code yes}/{@code j}/{@code ja} (any case) mean yes, {@code n}/{@code no}/
	 * {@code nein} mean no.
	 *
	 * @param question the question printed before the input
	 * @param defaultAnswer the answer to an empty line and at the end of the input
	 */
	public static boolean confirm(final String question, final boolean defaultAnswer, final PrintStream out,
			final InputStream in) throws IOException {
		while (true) {
			out.print(question + (defaultAnswer ? " [Y/n] " : " [y/N] "));
			out.flush();
			final String answer = readLine(in);
			if (answer == null || answer.isBlank()) {
				return defaultAnswer;
			}
			switch (answer.trim().toLowerCase(java.util.Locale.ROOT)) {
			case "y", "yes", "j", "ja":
				return true;
			case "n", "no", "nein":
				return false;
			default:
				break;
			}
		}
	}

	/** Prints the message and waits until Enter is pressed (or the input ends). */
	public static void awaitEnter(final InputStream in, final String message) {
		System.out.println(message);
		try {
			readLine(in);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/** Same as {@link #awaitEnter(InputStream, String)}. */
	public static void prompt(final InputStream in, final String message) {
		awaitEnter(in, message);
	}

	/**
	 * Runs an outside command and waits for its end.
	 *
	 * @param output receives what the command writes (standard output and errors)
	 * @param workDir the folder the command runs in
	 * @param command the program and its arguments
	 * @return the exit code of the command; -1 when it could not be run or the wait was interrupted
	 *         (the reason is written to {@code output})
	 */
	public static int run(final Writer output, final File workDir, final String... command) {
		final ProcessBuilder builder = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true);
		try {
			final Process process = builder.start();
			try (Reader reader = process.inputReader()) {
				reader.transferTo(output);
			}
			return process.waitFor();
		} catch (InterruptedException | InterruptedIOException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace(new PrintWriter(output));
			return -1;
		} catch (IOException e) {
			e.printStackTrace(new PrintWriter(output));
			return -1;
		}
	}
}
