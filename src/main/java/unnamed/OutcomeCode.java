package unnamed;

/** The code of the {@link Outcome} of a conversion request. */
public enum OutcomeCode {
	SUCCESS, FAILED, REFUSED, TIMEOUT
}
