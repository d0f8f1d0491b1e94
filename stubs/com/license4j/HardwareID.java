// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Gives an identifier of this computer, derived from its host name.
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Identifiers of the computer a licence is bound to. */
public final class HardwareID {
	private HardwareID() {
	}

	/** A hexadecimal identifier made from the host name, or {@code null} when the host name is unknown. */
	public static String getHardwareIDFromHostName() {
		try {
			final String host = InetAddress.getLocalHost().getHostName();
			final byte[] digest = MessageDigest.getInstance("SHA-256").digest(host.getBytes(StandardCharsets.UTF_8));
			final StringBuilder id = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				id.append(String.format("%02X", digest[i]));
			}
			return id.toString();
		} catch (final UnknownHostException | NoSuchAlgorithmException e) {
			return null;
		}
	}
}
