/*
 * Holds debug switches, most of them fixed false at compile time, with helpers for deadlock
 * reporting, telling whether the code runs from an unpacked class tree and building stack trace
 * text. The deadlock watcher is a daemon thread that polls the JVM's thread bean every five
 * seconds and logs any deadlocked threads. isIdeRun works out its answer once and caches it in a
 * static field. A tag flag and value pair is set together through setTag and read through getTag.
 */
package unnamed;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

public final class DebugSupport {

	protected static final boolean enableLogging = false;
	private static final boolean verbose = false;

	public static final boolean traceEnabled = false;

	public static final boolean profileEnabled = false;

	public static final boolean checkEnabled = false;

	public static boolean testMode = false;

	public static final boolean assertsEnabled = false;

	public static final boolean strictMode = false;

	private static boolean tagEnabled = false;
	private static String tagValue;
	public static final boolean fastPath = false;

	public static final boolean safeMode = false;

	/**
	 * Null until the first isIdeRun call works out the answer.
	 */
	private static Boolean ideRunCache = null;

	private static final String[] STRINGS;

	// the texts are kept XOR-masked in two packed blocks of length-prefixed chunks
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 4;
		int pos = -1;
		int key = 12;
		boolean lastBlock = false;
		while (true) {
			pos++;
			decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (lastBlock) {
				break;
			} else {
				lastBlock = true;
				packed = "";
				packedLength = packed.length();
				chunkLength = 6;
				pos = -1;
				key = 105;
			}
		}
		STRINGS = decoded;
	}

	private static String unmask(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 89;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static boolean isEnabled() { return false; }

	private DebugSupport() {}

	public static void startDeadlockWatcher() {
		// A report runs as soon as the thread starts, then every 5000 ms; an interrupt during the
		// sleep restores the flag and ends the loop.
		Thread t = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					reportDeadlocks();
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		});
		// As a daemon it does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	private static void reportDeadlocks() {
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// findDeadlockedThreads returns null when no thread is deadlocked, so nothing is logged
		// then.
		long[] dead = bean.findDeadlockedThreads();
		if (dead != null) {
			// Asks for locked monitors and synchronizers too, so each logged ThreadInfo shows the
			// locks involved.
			ThreadInfo[] infos = bean.getThreadInfo(dead, true, true);
			Log.logger.info(STRINGS[1]);
			for (ThreadInfo info : infos) {
				Log.logger.error(info);
			}
		}
	}

	public static boolean isIdeRun() {
		if (ideRunCache == null) {
			String path = ClassNameUtil.afterLast(DebugSupport.class.getName(), '.');
			// Looks up this class's own resource and checks whether its URL starts with
			// STRINGS[0]; the result is negated and kept.
			ideRunCache = !DebugSupport.class.getResource(path + STRINGS[2]).toString().startsWith(STRINGS[0]);
		}
		return ideRunCache;
	}

	public static boolean isDebugMode() {
		return Feature.DebugMode.isEnabled();
	}

	public static boolean isDebugOrIde() {
		return isDebugMode() || isIdeRun();
	}

	public static void logDebug(String nm, int dp) {
		Log.logger.debug(buildTrace(nm, dp));
	}

	public static String buildTrace(String nm, int dp) {
		StackTraceElement[] pa = Thread.currentThread().getStackTrace();
		// Passes the whole current stack with start offset 2 and the caller's depth to
		// Log.formatStackTrace.
		String st = Log.formatStackTrace(pa, 2, dp);
		return CollectionUtils.format(STRINGS[3], new Object[] {nm, st});
	}

	public static void touch() {}

	public static boolean isTagged() { return tagEnabled; }
	/**
	 * While the tag is disabled, this returns an empty string even if a value was stored.
	 */
	public static String getTag() { return tagEnabled ? tagValue : ""; }
	public static void setTag(boolean en, String tag) { tagEnabled = en; tagValue = tag; }

}
