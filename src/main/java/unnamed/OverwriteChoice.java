package unnamed;

import java.awt.Frame;

/**
 * What the user chose in the {@link ConflictDialog} when a target exists already: skip or replace
 * this one, skip or replace all of them, or cancel; {@link #NOTHING} while no choice is made.
 */
public enum OverwriteChoice {
	NOTHING, SKIP, REPLACE, SKIPALL, REPLACEALL, CANCEL;
}
