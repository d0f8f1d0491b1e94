package patch;

import java.awt.Component;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import com.jogamp.opencl.CLMemory;

import app.opencl.ClBuffer;
import app.opencl.ClConstants;
import app.opencl.ClContext;
import unnamed.AppContext;
import unnamed.Dataset;
import unnamed.ItemEntry;
import unnamed.ProgressMonitor;
import unnamed.ProgressMonitors;
import unnamed.PublishResult;
import unnamed.Tree;

/**
 * The patches of the program: the active patch models and the build that writes them to an output folder,
 * the patch type in use with its settings, the items patched, and the OpenCL buffers the patch renderer
 * works on. One instance ({@link #getInstance()}).
 */
public class PatchManager {

	/** The settings of one patch type. */
	public static final class Patch {
		private float pointSize = 1.0f;

		/** The size of a patch point in screen points. */
		public float getPointSize() {
			return this.pointSize;
		}

		public void setPointSize(final float pointSize) {
			this.pointSize = pointSize;
		}
	}

	private static final PatchManager instance = new PatchManager();
	private static boolean enabled;

	private final List<PatchModel> activeModels = new ArrayList<>();
	private final Set<ItemEntry> entries = Collections.synchronizedSet(new LinkedHashSet<>());
	private final Map<PatchType, Patch> patches = new EnumMap<>(PatchType.class);
	private final List<String> channels = new ArrayList<>();
	private PatchType patchType = PatchType.DISABLED;
	private CompletableFuture<PublishResult> running;
	private volatile boolean cancelRequested;
	private volatile boolean suspended;
	private boolean buildValid;
	private int buildGeneration;
	private Path outputPath;
	private Path publishPath;
	private int filterCount;
	private ClBuffer pointMaskBuffer;
	private ClBuffer transformBuffer;
	private ClBuffer selectionBuffer;
	private ClBuffer primaryMaskBuffer;
	private ClBuffer infoBuffer;

	protected PatchManager() {
		for (final PatchType type : PatchType.values()) {
			this.patches.put(type, new Patch());
		}
	}

	public static PatchManager getInstance() {
		return instance;
	}

	/** Switches patching of the program on or off (workspace configuration). */
	public static void setEnabled(final boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	// models

	/** Makes {@code models} the active models ({@code append}: in addition to those active). */
	public synchronized void activateModels(final List<PatchModel> models, final boolean append) {
		if (!append) {
			this.activeModels.clear();
		}
		for (final PatchModel model : models) {
			if (model != null && !this.activeModels.contains(model)) {
				this.activeModels.add(model);
			}
		}
		this.buildValid = false;
		this.buildGeneration++;
	}

	/** The first active model, or {@code null}. */
	public synchronized PatchModel getActiveModel() {
		return this.activeModels.isEmpty() ? null : this.activeModels.get(0);
	}

	public synchronized List<PatchModel> getActiveModels() {
		return new ArrayList<>(this.activeModels);
	}

	public Set<ItemEntry> getEntries() {
		synchronized (this.entries) {
			return new LinkedHashSet<>(this.entries);
		}
	}

	// patch type

	public PatchType getPatchType() {
		return this.patchType;
	}

	public void setPatchType(final PatchType patchType) {
		this.patchType = patchType;
	}

	public Patch getPatch(final PatchType type) {
		return this.patches.get(type);
	}

	/** Makes {@code type} the type in use; false when nothing can be patched (type off, buffers missing). */
	public boolean prepare(final PatchType type) {
		if (type == null || type == PatchType.DISABLED || !isInitialized()) {
			return false;
		}
		this.patchType = type;
		return true;
	}

	// build

	/** Builds are not started while suspended. */
	public boolean isSuspended() {
		return this.suspended;
	}

	public void setSuspended(final boolean suspended) {
		this.suspended = suspended;
	}

	public synchronized boolean isBusy() {
		return this.running != null && !this.running.isDone();
	}

	public synchronized void invalidateBuild() {
		this.buildValid = false;
		this.buildGeneration++;
	}

	/** Rebuilds when the last build is out of date and builds are not suspended. */
	public void refresh() {
		if (!this.buildValid && !this.suspended && !isBusy() && getActiveModel() != null) {
			build(null);
		}
	}

	/**
	 * Writes each active model into a folder of its own in the output folder (a new temporary folder),
	 * with a {@code patch.properties} description. Gives {@link PublishResult#SKIPPED} when cancelled.
	 *
	 * @param monitor reports progress, or {@code null}
	 */
	public synchronized CompletableFuture<PublishResult> build(final ProgressMonitor monitor) {
		this.cancelRequested = false;
		final List<PatchModel> models = getActiveModels();
		final PatchType type = this.patchType;
		final int generation = this.buildGeneration;
		this.running = CompletableFuture.supplyAsync(() -> {
			try {
				final Path out = Files.createTempDirectory("patch");
				int done = 0;
				for (final PatchModel model : models) {
					if (this.cancelRequested) {
						return PublishResult.SKIPPED;
					}
					writeModel(out, model, type);
					done++;
					if (monitor != null) {
						monitor.accept(100f * done / models.size(), model.getName());
					}
				}
				synchronized (this) {
					this.outputPath = out;
					this.buildValid = generation == this.buildGeneration;
				}
				return PublishResult.SUCCESS;
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		return this.running;
	}

	private static void writeModel(final Path out, final PatchModel model, final PatchType type) throws IOException {
		final String name = model.getName() == null || model.getName().isBlank() ? "patch" : model.getName();
		final String folder = name.replaceAll("[<>:\"/\\\\|?*]", "_");
		Path target = out.resolve(folder);
		for (int i = 2; Files.exists(target); i++) {
			target = out.resolve(folder + "_" + i);
		}
		final Path dir = Files.createDirectories(target);
		final Properties description = new Properties();
		description.setProperty("name", name);
		description.setProperty("description", String.valueOf(model.getDescription()));
		description.setProperty("date", String.valueOf(model.getDate()));
		description.setProperty("category", String.valueOf(model.getCategory()));
		description.setProperty("type", String.valueOf(type));
		try (OutputStream stream = Files.newOutputStream(dir.resolve("patch.properties"))) {
			description.store(stream, null);
		}
	}

	/**
	 * Builds the patch of a point tree for the renderer: keeps the nodes down to {@code level} (and, when
	 * {@code options} is a {@code Predicate<Dataset>}, those it accepts) and counts their points as the
	 * filter count. False when nothing can be patched (type off, buffers missing).
	 */
	@SuppressWarnings("unchecked")
	public synchronized boolean build(final Tree tree, final Object options, final int level) {
		if (tree == null || this.patchType == PatchType.DISABLED || !isInitialized()) {
			this.buildValid = false;
			return false;
		}
		final Predicate<Dataset> accept = options instanceof Predicate ? (Predicate<Dataset>) options : node -> true;
		final long[] count = { 0L };
		tree.getData().visit(node -> {
			if (node.getLevel() <= level && accept.test(node)) {
				count[0] += node.getPointCount();
			}
			return true;
		});
		this.filterCount = (int) Math.min(Integer.MAX_VALUE, count[0]);
		if (this.pointMaskBuffer.getBuffer().capacity() < this.filterCount
				|| this.transformBuffer.getBuffer().capacity() != Math.max(1, transformSize())) {
			createBuffers(ClContext.getInstance(), this.filterCount);
		}
		this.buildValid = true;
		return true;
	}

	/** The folder of the last build, or {@code null}. */
	public synchronized Path getOutputPath() {
		return this.outputPath;
	}

	public synchronized void setPublishPath(final Path publishPath) {
		this.publishPath = publishPath;
	}

	/** Asks the running build to stop. */
	public void cancel() {
		this.cancelRequested = true;
	}

	public boolean isCancelRequested() {
		return this.cancelRequested;
	}

	public boolean isCancelled() {
		return this.cancelRequested;
	}

	/** Stops at once: cancels and forgets the running build. */
	public synchronized void halt() {
		this.cancelRequested = true;
		if (this.running != null) {
			this.running.cancel(true);
		}
	}

	/** Clears the cancel request after a build ended. */
	public synchronized void reset() {
		this.cancelRequested = false;
		this.running = null;
	}

	/**
	 * Ends the running build.
	 *
	 * @param wait   wait (up to a minute) for it to end
	 * @param force  cancel it first
	 * @param parent the window asking, or {@code null}
	 */
	public void shutdown(final boolean wait, final boolean force, final Component parent) {
		final CompletableFuture<PublishResult> build;
		synchronized (this) {
			build = this.running;
		}
		if (build == null) {
			return;
		}
		if (force) {
			cancel();
		}
		if (wait) {
			try {
				build.get(1, TimeUnit.MINUTES);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (final ExecutionException | TimeoutException | CancellationException e) {
				cancel();
				build.cancel(true);
			}
		}
	}

	public ProgressMonitor createProgress(final String title) {
		return ProgressMonitors.create(title);
	}

	// renderer buffers

	/** The renderer's buffers are there; made on the shared OpenCL context (one point) while it is open. */
	public synchronized boolean isInitialized() {
		if (this.pointMaskBuffer == null && ClContext.getInstance().isAvailable()) {
			createBuffers(ClContext.getInstance(), 1);
		}
		return this.pointMaskBuffer != null && this.transformBuffer != null && this.selectionBuffer != null
				&& this.primaryMaskBuffer != null && this.infoBuffer != null;
	}

	/** Floats of the transform buffer: 33 per channel of each visible item. */
	private int transformSize() {
		return visibleItems() * this.channels.size() * 33;
	}

	/** The number of visible items of the current application context (none without one). */
	private static int visibleItems() {
		final AppContext app = AppContext.getInstance();
		return app == null ? 0 : app.getVisibleItems().size();
	}

	/**
	 * Releases the buffers and makes them anew: a mask (int), a selection flag and a primary mask flag (byte)
	 * per point, the transforms ({@link #transformSize()}) and an info int per visible item (never empty).
	 */
	private void createBuffers(final ClContext context, final int points) {
		this.pointMaskBuffer = context.release(this.pointMaskBuffer);
		this.transformBuffer = context.release(this.transformBuffer);
		this.selectionBuffer = context.release(this.selectionBuffer);
		this.primaryMaskBuffer = context.release(this.primaryMaskBuffer);
		this.infoBuffer = context.release(this.infoBuffer);
		final int count = Math.max(1, points);
		this.pointMaskBuffer = context.createBuffer(count, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
		this.transformBuffer = context.createFloatBuffer(Math.max(1, transformSize()), ClConstants.CL_FLOAT, 1,
				CLMemory.Mem.READ_ONLY);
		this.selectionBuffer = context.createBuffer(count, ClConstants.CL_UCHAR, 1, CLMemory.Mem.READ_WRITE);
		this.primaryMaskBuffer = context.createBuffer(count, ClConstants.CL_UCHAR, 1, CLMemory.Mem.READ_WRITE);
		this.infoBuffer = context.createBuffer(Math.max(1, visibleItems()),
				ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
	}

	public ClBuffer getPointMaskBuffer() {
		return this.pointMaskBuffer;
	}

	public ClBuffer getTransformBuffer() {
		return this.transformBuffer;
	}

	public ClBuffer getSelectionBuffer() {
		return this.selectionBuffer;
	}

	public ClBuffer getPrimaryMaskBuffer() {
		return this.primaryMaskBuffer;
	}

	public ClBuffer getInfoBuffer() {
		return this.infoBuffer;
	}

	/** The names of the data channels of each patched item. */
	public List<String> getChannels() {
		return Collections.unmodifiableList(this.channels);
	}

	/** How many items the last filter pass kept. */
	public int getFilterCount() {
		return this.filterCount;
	}
}
