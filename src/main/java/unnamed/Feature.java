package unnamed;

/**
 * Switchable features and modes of the programs (touch screen, safe mode, debug and test
 * features, ...). A feature is off until it is switched on with {@link #setEnabled(boolean)}
 * (e.g. by a start option); whether the licence allows it is asked elsewhere
 * ({@link DialogHelper#isAllowed(AppConfig, Feature)}).
 */
public enum Feature {
	TOUCH_SCREEN,
	SMART_ONLY,
	MSCREATOR,
	MSCREATOR_SCAN,
	EVAL,
	SafeMode,
	DebugMode,
	POCFeatures,
	VolumeObjectCreation,
	PLATINE_DETECTION,
	RFTAG,
	ProtectedProjectReading,
	ImportAutoload,
	DEMOL_VIEW,
	CloudSegmentation,
	ObjectConstruction,
	AutoDetection,
	view3D,
	Sharing2All;

	private volatile boolean enabled;

	/** Whether the feature is switched on. */
	public boolean isEnabled() {
		return enabled;
	}

	/** Switches the feature on or off. */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the feature can be used now: it is when it is switched on. */
	public boolean isAvailable() {
		return enabled;
	}

	/** Same as {@link #isEnabled()}. */
	public boolean isOn() {
		return enabled;
	}

	/** The name of the feature shown to the user (its text in {@link Messages}, key: the constant name). */
	public String getDisplayName() {
		return Messages.get(name());
	}

	/** Whether at least one of the features is switched on. */
	public static boolean anyEnabled(final Feature... features) {
		for (final Feature feature : features) {
			if (feature.isEnabled()) {
				return true;
			}
		}
		return false;
	}
}
