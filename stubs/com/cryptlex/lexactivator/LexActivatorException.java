// Stand-in for the Cryptlex LexActivator activation library (com.cryptlex.lexactivator), which no Maven
// artifact on the classpath provides. Licence-service stand-in: every activation is refused.
package com.cryptlex.lexactivator;

/** An activation call failed. */
public class LexActivatorException extends Exception {
	private static final long serialVersionUID = 1L;

	public LexActivatorException(final String message) {
		super(message);
	}
}
