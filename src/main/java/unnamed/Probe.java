package unnamed;

/**
 * A status message of one scan: which step, in which state, how far, with an optional detail text and the
 * object it is about. Subclasses give the text and the kind of message.
 */
public abstract class Probe {
	protected final ScanContext context;
	protected ScanStep step = ScanStep.DETECT;
	protected ScanStatus status = ScanStatus.ONGOING;
	/** progress in percent, 0 when unknown */
	protected double progress;
	protected String detail;
	protected Editor target;

	protected Probe(ScanContext context) {
		this.context = context;
	}

	public ScanContext getContext() {
		return context;
	}

	public ScanStep getStep() {
		return step;
	}

	public void setStep(ScanStep step) {
		this.step = step;
	}

	public ScanStatus getStatus() {
		return status;
	}

	public void setStatus(ScanStatus status) {
		this.status = status;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public String getDetail() {
		return detail;
	}

	public Editor getTarget() {
		return target;
	}

	public void setTarget(Editor target) {
		this.target = target;
	}

	/** The message text; with details when {@code detailed}. */
	public abstract String describe(boolean detailed);

	/** Kind of message (1 = request, 3 = outcome). */
	public abstract int getType();
}
