package unnamed;

/**
 * What the detection tool bar ({@link ThemeSettings}) works on: the current node, the selection mode and type,
 * the orientation, the run speed and the automatic, debug and step modes, and the commands on the current node
 * (read, write, erase, print, help).
 */
public interface Controller {

	/** run speeds ({@link #setSpeed}) */
	int SPEED_NORMAL = 0;
	int SPEED_FAST = 1;
	int SPEED_SLOW = 2;

	TreeNode getCurrentNode();

	/** @return 1 for the selection mode, 2 for the orientation mode */
	int getMode();

	void setMode(int mode);

	/** @return 1 for no selection, 2 for manual selection */
	int getSelectionType();

	void setSelectionType(int type);

	/** @return 1 for left, 2 for right */
	int getOrientation();

	void setOrientation(int orientation);

	/** Called after the mode, the selection type or the orientation changed. */
	void optionsChanged();

	boolean isAutoMode();

	void setAutoMode(boolean auto);

	void setSpeed(int speed);

	void setDebugMode(boolean debug);

	/** Runs one step of the detection. */
	void step();

	/** Reads the stored detection of the current node. */
	void readNode();

	/** Stores the detection of the current node. */
	void writeNode();

	/** Erases the detection of the current node. */
	void eraseNode();

	/** Prints the current node. */
	void printNode();

	/** Shows the help of the tool bar. */
	void showHelp();
}
