package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;

import org.jogamp.vecmath.Matrix4d;

/**
 * The 3-D scene of the application as its views and tools see it: the opened book with its coordinate
 * systems, the projection and camera of the view, the unit values are shown in, the current edit and drag
 * targets, the layers and listeners of the scene, the editors and trees registered with it, and the texts
 * of its buttons. One instance ({@link #getInstance()}).
 */
public class Application {

	/** Texts of the scene's buttons, by key. */
	public static final class Texts {
		private final Map<Object, String> texts = new LinkedHashMap<>();

		/** The text for {@code key}, or {@code defaultText} when none is set. */
		public String getText(final Object key, final String defaultText) {
			final String text = this.texts.get(key);
			return text != null ? text : defaultText;
		}

		public void setText(final Object key, final String text) {
			this.texts.put(key, text);
		}
	}

	/** Objects (trees, tables, preferences) registered with the scene. */
	public static final class Registry {
		private final List<Object> objects = new CopyOnWriteArrayList<>();

		public void register(final Object object) {
			if (object != null && !this.objects.contains(object)) {
				this.objects.add(object);
			}
		}

		public void unregister(final Object object) {
			this.objects.remove(object);
		}

		public List<Object> getRegistered() {
			return Collections.unmodifiableList(this.objects);
		}
	}

	private static final Application instance = new Application();
	private static volatile Book book;
	private static final Registry treeRegistry = new Registry();
	private static final Matrix4d camera = new Matrix4d();
	private static EditTarget target;
	private static Object dragTarget;
	private static CoordinateSystem[] coordinateSystems = new CoordinateSystem[0];

	static {
		camera.setIdentity();
	}

	private final Texts texts = new Texts();
	private final Registry registry = new Registry();
	private final List<Object> layers = new CopyOnWriteArrayList<>();
	private final List<AppListener> listeners = new CopyOnWriteArrayList<>();
	private final List<Editor> editors = new CopyOnWriteArrayList<>();
	private Projection projection;
	private ItemRef coordinateSystem = new ItemRef("", null);
	private CoordinateSystem defaultSystem;
	private Unit units = Unit.METRE;
	private Object activeDocument;
	private Object shownNode;

	protected Application() {
	}

	public static Application getInstance() {
		return instance;
	}

	public static Application current() {
		return instance;
	}

	public static Application get() {
		return instance;
	}

	/** The running application (its title names the open project). */
	public static Application2 getCurrent() {
		return Application2.current();
	}

	// book

	public static Book getBook() {
		return book;
	}

	public static Book getCurrentBook() {
		return book;
	}

	public static void setBook(final Book value) {
		book = value;
	}

	/** The image source the scene shows: the opened book. */
	public static ImageListener getImageListener() {
		return book;
	}

	/** The coordinate systems values can be given in; {@code withDefault}: the default system first. */
	public static CoordinateSystem[] getCoordinateSystems(final boolean withDefault) {
		final CoordinateSystem first = instance.defaultSystem;
		if (!withDefault || first == null) {
			return coordinateSystems.clone();
		}
		final List<CoordinateSystem> result = new ArrayList<>();
		result.add(first);
		for (final CoordinateSystem system : coordinateSystems) {
			if (system != first) {
				result.add(system);
			}
		}
		return result.toArray(new CoordinateSystem[0]);
	}

	public CoordinateSystem getDefaultSystem() {
		return this.defaultSystem;
	}

	/** The coordinate frame points are entered and shown in (the world frame until one is set). */
	public ItemRef getCoordinateSystem() {
		return this.coordinateSystem;
	}

	/** The project points are created in: the opened book. */
	public ImageListener getItemRef() {
		return book;
	}

	public Path getStorage() {
		return book == null ? AppPaths.getInstance().getUserDir() : book.getBaseDirectory();
	}

	// view

	public Projection getProjection() {
		return this.projection;
	}

	public void setProjection(final Projection projection) {
		this.projection = projection;
	}

	/** The camera matrix of the 3-D view. */
	public static Matrix4d camera() {
		return new Matrix4d(camera);
	}

	public Unit getUnits() {
		return this.units;
	}

	public Texts getTexts() {
		return this.texts;
	}

	public Object getActiveDocument() {
		return this.activeDocument;
	}

	// targets

	public static EditTarget getTarget() {
		return target;
	}

	public static void setTarget(final EditTarget value) {
		target = value;
	}

	/** The object being dragged in the view, or {@code null}. */
	public static Object getDragTarget() {
		return dragTarget;
	}

	// registrations

	public void register(final Object object) {
		this.registry.register(object);
	}

	public void unregister(final Object object) {
		this.registry.unregister(object);
	}

	public static Registry getTreeRegistry() {
		return treeRegistry;
	}

	public void registerEditor(final Editor editor) {
		if (!this.editors.contains(editor)) {
			this.editors.add(editor);
		}
	}

	public void addLayer(final Object layer) {
		this.layers.add(layer);
	}

	public List<Object> getLayers() {
		return Collections.unmodifiableList(this.layers);
	}

	public void addListener(final AppListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(final AppListener listener) {
		this.listeners.remove(listener);
	}

	/** Brings {@code node} into view. */
	public void showNode(final Object node) {
		this.shownNode = node;
		refresh();
	}

	/** Shows a dialog of the scene over the application window ({@code owner}: another window). */
	public void showDialog(final JDialog dialog, final Window owner) {
		final Application2 app = Application2.current();
		final Component parent = owner != null ? owner : app == null ? null : app.getFrame();
		dialog.setLocationRelativeTo(parent);
		if (app != null) {
			app.addWindow(dialog);
		}
		dialog.setVisible(true);
	}

	/** Repaints the scene's windows. */
	public void refresh() {
		final Application2 app = Application2.current();
		if (app != null) {
			app.update();
		}
	}
}
