package unnamed;

/**
 * Results of the document dialog ({@link DialogResult}): saved, not saved, canceled, removed; and the
 * validation states a request's status may name (incoming or outgoing: pending, refused, validated).
 */
public enum ResultCode {
	FILEOK, FILEERROR, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED;
}
