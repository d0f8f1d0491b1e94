package unnamed;

/** The kind of a message shown to the user. */
public enum MessageType {
	INFO,
	WARNING,
	ERROR,
	QUESTION
}
