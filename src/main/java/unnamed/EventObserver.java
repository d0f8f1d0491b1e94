package unnamed;

import java.util.EventListener;

/**
 * Observer of the events of a session ({@link Session3}) and of the option windows that pass them on
 * ({@link OptionFrame}). Each event carries its values in a {@link ChangeEvent2}.
 * <p>
 * Known meanings (from the observers' bodies): {@link #onTimeUpdated} items were loaded and the time
 * changed; {@link #onTimeReset} the items were cleared and the time reset; {@link #onEventE} an item was
 * created or moved; {@link #onEventH} items were added; {@link #onEventF} the session was saved;
 * {@link #onEventG} it was updated; {@link #onEventM} refresh; {@link #onEventO} change;
 * {@link #onEventP} an item is being removed; {@link #onEventQ} it was removed; {@link #onEventR} an
 * item was detached.
 */
public interface EventObserver extends EventListener {

	void onTimeUpdated(ChangeEvent2 event);

	void onTimeReset(ChangeEvent2 event);

	void onEventC(ChangeEvent2 event);

	void onEventD(ChangeEvent2 event);

	void onEventE(ChangeEvent2 event);

	void onEventF(ChangeEvent2 event);

	void onEventG(ChangeEvent2 event);

	void onEventH(ChangeEvent2 event);

	void onEventI(ChangeEvent2 event);

	void onEventJ(ChangeEvent2 event);

	void onEventK(ChangeEvent2 event);

	void onEventL(ChangeEvent2 event);

	void onEventM(ChangeEvent2 event);

	void onEventN(ChangeEvent2 event);

	void onEventO(ChangeEvent2 event);

	void onEventP(ChangeEvent2 event);

	void onEventQ(ChangeEvent2 event);

	void onEventR(ChangeEvent2 event);

	void onEventS(ChangeEvent2 event);

	void onEventT(ChangeEvent2 event);

	void onEventU(ChangeEvent2 event);

	void onEventV(ChangeEvent2 event);

	void onEventW(ChangeEvent2 event);
}
