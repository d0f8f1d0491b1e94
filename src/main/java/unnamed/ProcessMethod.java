package unnamed;

/** What the batch image processor does with each image set. */
public enum ProcessMethod {
	/** compute the height limits of the set from its images (histogram and clusters) */
	ADJUST,
	/** remove the generated files of the set and reset its limits */
	REINIT,
	/** remove the generated files, then compute the limits again */
	CORRECT,
	/** compute the set again after its orientation changed: as {@link #CORRECT} */
	ROTATE
}
