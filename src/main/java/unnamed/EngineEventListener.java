package unnamed;

/**
 * Told about the events of a rendering engine.
 */
public interface EngineEventListener {

	void onEngineEvent(EngineEvent event);
}
