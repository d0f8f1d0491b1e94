package unnamed;

/**
 * While an option window ({@link OptionFrame}) has the focus, its key handler receives the keys of the
 * program ({@link KeyDispatcher}).
 */
public class FocusHandler4 extends FocusListener {

	public FocusHandler4(final OptionFrame frame) {
		super(frame);
	}
}
