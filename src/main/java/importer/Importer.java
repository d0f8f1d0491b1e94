package importer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import app.storage.Resolution;
import model.Matrix4;
import model.Point32;
import unnamed.FileTypeRules;
import unnamed.ImageModel;
import unnamed.JobStatus;
import unnamed.ProgressMonitor;
import unnamed.ProjectFile;
import unnamed.Scene2;
import unnamed.SceneFactory;

/**
 * What an import of a capture (a panorama image, a UHD image, a point of interest or a virtual capture
 * rendered from a scene) into a scene needs and does: the storage folder whose sub-folders are the scenes,
 * the camera transform, the kind and resolution, the name, description and notes; the preview of a virtual
 * capture; the import itself, which copies (or writes) the image into the scene folder and writes the capture
 * file (camera transform, description, notes) beside it.
 */
public class Importer {
	static final String IMAGE_EXTENSION = "png";
	static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

	private final Path storage;
	private Matrix4 transform;
	private FileTypeRules type;
	private Resolution resolution;
	private String name;
	private boolean option;
	private final boolean replace;
	private String description = "";
	private String notes = "";
	private ProjectFile projectFile;
	private Scene2 scene;
	private List<Scene2> scenes;
	private volatile JobStatus status = JobStatus.UNKNOWN;
	private final AtomicInteger runningTasks = new AtomicInteger();

	private Importer(Path storage, Matrix4 transform, FileTypeRules type, Resolution resolution, String name,
			boolean option, boolean replace) {
		this.storage = storage;
		this.transform = transform == null ? Matrix4.identity() : new Matrix4(transform);
		this.type = type;
		this.resolution = resolution;
		this.name = name == null ? "" : name;
		this.option = option;
		this.replace = replace;
	}

	/**
	 * @param storage the folder whose sub-folders are the scenes
	 * @param option whether the original image is kept beside the imported one
	 * @param replace whether an existing capture of the same name may be replaced
	 */
	public static Importer create(Path storage, Matrix4 transform, FileTypeRules type, Resolution resolution,
			String name, boolean option, boolean replace) {
		return new Importer(storage, transform, type, resolution, name, option, replace);
	}

	/** @return whether an image can be imported: an equirectangular panorama, twice as wide as high */
	public static boolean isSupported(BufferedImage image) {
		return image != null && image.getHeight() > 0
				&& Math.abs(image.getWidth() - 2.0 * image.getHeight()) <= 0.01 * image.getWidth();
	}

	public boolean isVirtual() {
		return type == FileTypeRules.VIRTUAL;
	}

	public FileTypeRules getType() {
		return type;
	}

	public void setType(FileTypeRules type) {
		this.type = type;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOption(boolean option) {
		this.option = option;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = new Matrix4(transform);
	}

	public Importer setDescription(String description) {
		this.description = description == null ? "" : description;
		return this;
	}

	public Importer setNotes(String notes) {
		this.notes = notes == null ? "" : notes;
		return this;
	}

	/** The storage folder. */
	public Path getDirectory() {
		return storage;
	}

	/** The scene folders (sub-folders of the storage folder, sorted), or the storage folder when it has none. */
	public List<Path> getPositions() {
		List<Path> positions = new ArrayList<>();
		if (storage != null && Files.isDirectory(storage)) {
			try (Stream<Path> children = Files.list(storage)) {
				children.filter(Files::isDirectory).sorted().forEach(positions::add);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		if (positions.isEmpty() && storage != null) {
			positions.add(storage);
		}
		return positions;
	}

	/** One scene per position, in the same order. */
	public synchronized List<Scene2> getScenes() {
		if (scenes == null) {
			scenes = new ArrayList<>();
			for (Path p : getPositions()) {
				scenes.add(new Scene2(p.getFileName() != null ? p.getFileName().toString() : p.toString(), p));
			}
		}
		return Collections.unmodifiableList(scenes);
	}

	/** The scene of the last import, null before. */
	public Scene2 getScene() {
		return scene;
	}

	public ProjectFile getProjectFile() {
		return projectFile;
	}

	public JobStatus getStatus() {
		return status;
	}

	public int getRunningTasks() {
		return runningTasks.get();
	}

	/**
	 * @param rename whether the name is being changed (an existing capture of that name is then refused
	 *            unless replacing is allowed)
	 * @return whether the name can be used: not empty, without path characters, and not taken
	 */
	public boolean checkName(boolean rename, String name) {
		if (name == null || name.trim().isEmpty()) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (INVALID_NAME_CHARS.indexOf(c) >= 0) {
				return false;
			}
		}
		if (!rename || replace || storage == null) {
			return true;
		}
		Path folder = scene != null ? scene.getDirectory() : storage.resolve(name);
		return !Files.exists(folder.resolve(name + ProjectFile.TYPE.extension()));
	}

	/**
	 * Renders the preview of a virtual capture with the renderer of the scene (the scene of the last import,
	 * else the first scene) into the storage folder.
	 */
	public CompletableFuture<ImageModel> loadPreview() {
		runningTasks.incrementAndGet();
		return CompletableFuture.supplyAsync(() -> {
			ImageModel model = ImageModel.create(JobStatus.RUNNING);
			try {
				Scene2 target = scene != null ? scene : getScenes().isEmpty() ? null : getScenes().get(0);
				if (target == null || target.getRenderer() == null) {
					model.setStatus(JobStatus.FAILED);
					return model;
				}
				Path file = storage.resolve(name + "." + IMAGE_EXTENSION);
				target.getRenderer().save(file, target);
				model.setImage(ImageIO.read(file.toFile()));
				model.setStatus(model.hasImage() ? JobStatus.SUCCESS : JobStatus.FAILED);
				if (model.hasImage()) {
					projectFile = new ProjectFile(file, transform);
				}
				return model;
			} catch (IOException | RuntimeException e) {
				model.setStatus(JobStatus.FAILED);
				return model;
			} finally {
				runningTasks.decrementAndGet();
			}
		});
	}

	/**
	 * Imports into a scene (a new scene folder named after the capture when none is given): the image file is
	 * copied (or the model's image written) and the capture file written; the scene is then known by its
	 * origin (see {@link SceneFactory}).
	 *
	 * @param importData false: nothing is imported (no job)
	 * @return the job, null when nothing is imported
	 */
	public CompletableFuture<Void> startImport(ImageModel model, File imageFile, Scene2 project, boolean importData,
			ProgressMonitor monitor) {
		if (!importData) {
			return null;
		}
		status = JobStatus.RUNNING;
		runningTasks.incrementAndGet();
		return CompletableFuture.runAsync(() -> {
			try {
				Scene2 target = project != null ? project : new Scene2(name, storage.resolve(name));
				Path folder = target.getDirectory();
				Files.createDirectories(folder);
				if (monitor != null) {
					monitor.accept(10f, name);
				}
				Path image;
				if (imageFile != null) {
					image = folder.resolve(imageFile.getName());
					Files.copy(imageFile.toPath(), image, StandardCopyOption.REPLACE_EXISTING);
				} else if (model != null && model.hasImage()) {
					image = folder.resolve(name + "." + IMAGE_EXTENSION);
					ImageIO.write(model.getImage(), IMAGE_EXTENSION, image.toFile());
				} else {
					image = null;
				}
				Path capture = folder.resolve(name + ProjectFile.TYPE.extension());
				writeCapture(capture, image);
				projectFile = new ProjectFile(capture, transform);
				scene = target;
				Point32 origin = new Point32(transform.m03, transform.m13, transform.m23);
				SceneFactory.register(target, origin);
				status = JobStatus.SUCCESS;
				if (monitor != null) {
					monitor.accept(100f, name);
				}
			} catch (IOException | RuntimeException e) {
				status = JobStatus.FAILED;
				if (monitor != null) {
					monitor.error(e.getMessage() != null ? e.getMessage() : e.toString());
				}
			} finally {
				runningTasks.decrementAndGet();
			}
		});
	}

	/** The capture file: type, resolution, image, the 16 matrix values, description and notes, one per line. */
	private void writeCapture(Path capture, Path image) throws IOException {
		try (Writer w = Files.newBufferedWriter(capture, StandardCharsets.UTF_8)) {
			w.write("type " + type + "\n");
			w.write("resolution " + (resolution != null ? resolution.displayName() : "") + "\n");
			w.write("image " + (image != null ? image.getFileName() : "") + "\n");
			w.write("keepOriginal " + option + "\n");
			StringBuilder m = new StringBuilder("transform");
			for (int r = 0; r < 4; r++) {
				for (int c = 0; c < 4; c++) {
					m.append(' ').append(transform.getElement(r, c));
				}
			}
			w.write(m.append('\n').toString());
			w.write("description " + description.replace('\n', ' ') + "\n");
			w.write("notes " + notes.replace('\n', ' ') + "\n");
		}
	}
}
