/*
 * Mounts the file at archivePath as a java.nio FileSystem through FileSystems.newFileSystem, then
 * answers type queries, opens read and write streams, moves entries and lists trees inside it.
 * Every operation first passes through getFileSystem, which throws ArchiveNotOpenException unless
 * mount has succeeded and neither unmount nor close has run since. Overloads that take a Path
 * split it with AppDirectories.splitPath and delegate to the String... overloads, which build the
 * path inside the mounted file system. The fileSystem field is the shared state, and mount,
 * unmount and getFileSystem synchronize on the instance when they use it. Mount-option keys and
 * values and a null-check message come from a string table that the static initializer fills.
 */
package unnamed;

import annotations.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public class ZipArchive implements AutoCloseable
{
	/**
	 * Write mode used by every newOutputStream overload that takes no WriteOption.
	 */
	private static final WriteOption defaultWriteMode = WriteOption.APPEND_OR_CREATE;
	private static final String cachedString;
	
	/**
	 * Stays null until mount succeeds, and unmount sets it back to null.
	 */
	private FileSystem fileSystem;
	
	private final Path archivePath;
	/**
	 * Bit flags merged by OptionFlags.combine. The single-argument constructor leaves this at 0,
	 * so a later mount sets neither the CREATE nor the READONLY provider option.
	 */
	private final int options;
	
	/**
	 * Does not mount, so mount must be called before any entry operation.
	 */
	public ZipArchive(final Path archivePath)
	{
		this.archivePath = archivePath;
		this.options = 0;
	}
	
	/**
	 * With AUTO_MOUNT the constructor mounts at once, which is why it can throw mount's
	 * exceptions.
	 */
	public ZipArchive(final Path archivePath, final MountOption... options)
		throws ArchiveAlreadyExistsException, ArchiveCreateException, IOException
	{
		this.archivePath = archivePath;
		this.options = OptionFlags.combine(options);
		
		if(MountOption.AUTO_MOUNT.isSet(this.options))
			this.mount();
	}
	
	public Path getArchivePath()
	{
		return this.archivePath;
	}
	
	public Path resolve(final String... paths) throws ArchiveNotOpenException
	{
		return this.getFileSystem().getPath("", paths);
	}
	
	public synchronized void mount()
		throws ArchiveAlreadyExistsException, ArchiveCreateException, IOException
	{
		// Repeated calls do nothing while the file system is open.
		if(this.isMounted())
			return;
		
		try {
			final Map<String, String> options = new HashMap<>();
			
			// Provider options are taken from the string table by index, and only for the flags
			// that are set.
			if(MountOption.CREATE.isSet(this.options))
				options.put(strings[3], strings[2]);
			
			if(MountOption.READONLY.isSet(this.options))
				options.put(strings[5], strings[0]);
			
			this.fileSystem = FileSystems.newFileSystem(this.archivePath, options);
		}
		catch (final ArchiveCreateException | NoSuchFileException error) {
			throw new ArchiveCreateException(this);
		}
		catch (final FileSystemAlreadyExistsException error) {
			throw new ArchiveAlreadyExistsException(this);
		}
	}
	
	public boolean isMounted()
	{
		if(this.fileSystem == null)
			return false;
		
		if(!this.fileSystem.isOpen())
			return false;
		
		return true;
	}
	
	public synchronized void unmount() throws IOException
	{
		if(this.isMounted())
			this.fileSystem.close();
		
		// Cleared even when the file system was already closed, so the next mount opens a fresh
		// one.
		this.fileSystem = null;
	}
	
	@Override
	public void close() throws IOException
	{
		this.unmount();
	}
	
	public boolean isFile(final Path path) throws ArchiveNotOpenException
	{
		return this.isFile(AppDirectories.splitPath(path));
	}
	
	public boolean isFile(final String... paths) throws ArchiveNotOpenException
	{
		final Path path = this.getFileSystem().getPath("", paths);
		
		// With NOFOLLOW_LINKS, a symbolic-link entry counts as neither a file nor a directory.
		if(!Files.exists(path, LinkOption.NOFOLLOW_LINKS))
			return false;
		
		if(!Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS))
			return false;
		
		return true;
	}
	
	public boolean isDirectory(final Path path) throws ArchiveNotOpenException
	{
		return this.isDirectory(AppDirectories.splitPath(path));
	}
	
	public boolean isDirectory(final String... paths) throws ArchiveNotOpenException
	{
		final Path path = this.getFileSystem().getPath("", paths);
		
		if(!Files.exists(path, LinkOption.NOFOLLOW_LINKS))
			return false;
		
		if(!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
			return false;
		
		return true;
	}
	
	public InputStream openInputStream(final Path path)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		return this.openInputStream(AppDirectories.splitPath(path));
	}
	
	public InputStream openInputStream(final String... paths)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		final Path path = this.getFileSystem().getPath("", paths);
		
		try {
			return Files.newInputStream(path, StandardOpenOption.READ);
		}
		catch (final NoSuchFileException missing) {
			throw new ArchiveEntryNotFoundException(this, path, missing);
		}
		catch (final IOException error) {
			throw error;
		}
	}
	
	public OutputStream newOutputStream(final Path path)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		return this.newOutputStream(defaultWriteMode, AppDirectories.splitPath(path));
	}
	
	public OutputStream newOutputStream(final WriteOption writeMode, final Path path)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		return this.newOutputStream(writeMode, AppDirectories.splitPath(path));
	}
	
	public OutputStream newOutputStream(final String... paths)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		return this.newOutputStream(defaultWriteMode, paths);
	}
	
	public OutputStream newOutputStream(final WriteOption writeMode, final String... paths)
		throws ArchiveNotOpenException, ArchiveEntryNotFoundException, IOException
	{
		final Path path = this.getFileSystem().getPath("", paths);
		
		try {
			// The default APPEND_OR_CREATE mode is used by the overloads without a mode.
			final OpenOption[] openOptions = writeMode.toOpenOptions();
			
			// top-level entries have no parent to create
			if(writeMode.createsParents() && path.getParent() != null)
				Files.createDirectories(path.getParent());
			
			// If the mode does not create parents, a missing parent directory can make this open
			// fail, and the catch below reports it as ArchiveEntryNotFoundException.
			return Files.newOutputStream(path, openOptions);
		}
		catch (final NoSuchFileException missing) {
			throw new ArchiveEntryNotFoundException(this, path, missing);
		}
		catch (final IOException error) {
			throw error;
		}
	}
	
	/**
	 * This method is not synchronized, so another thread can act between the two steps. Paths from
	 * the old file system then differ from the new one, and toLocalPath re-resolves them.
	 */
	public void remount() throws IOException
	{
		this.unmount();
		this.mount();
	}
	
	public Path move(final Path from, final Path to)
		throws ArchiveNotOpenException, ArchiveMoveException
	{
		final Path localSource = this.toLocalPath(from);
		final Path localTarget = this.toLocalPath(to);
		
		try {
			// ATOMIC_MOVE makes a provider that cannot move atomically fail instead of copying,
			// and that failure is wrapped like any other IOException.
			return Files.move(localSource, localTarget, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (final IOException error) {
			throw new ArchiveMoveException(this, localSource, localTarget, error);
		}
	}
	
	public @NonNull Stream<Path> list(final Path path)
		throws ArchiveNotOpenException, IOException
	{
		return this.list(ListMode.BOTH, AppDirectories.splitPath(path));
	}
	
	public @NonNull Stream<Path> list(final String... paths)
		throws ArchiveNotOpenException, IOException
	{
		return this.list(ListMode.BOTH, paths);
	}
	
	public @NonNull Stream<Path> list(final @NonNull ListMode mode, final Path path)
		throws ArchiveNotOpenException, IOException
	{
		return this.list(mode, AppDirectories.splitPath(path));
	}
	
	public @NonNull Stream<Path> list(final @NonNull ListMode mode, final String... paths)
		throws ArchiveNotOpenException, IOException
	{
		final String session = Context.currentSession();
		final FileSystem fs = this.getFileSystem();
		
		try {
			// A null mode throws NullPointerException with a message from the string table.
			final ListMode checked = Objects.requireNonNull(mode, strings[4]);
			final Path path = fs.getPath("", paths);
			
			// A missing path yields an empty stream rather than an exception.
			if(!Files.exists(path))
				return Stream.empty();
				
			Stream<Path> entries;
			
			if(Files.isRegularFile(path)) {
				entries = Stream.of(path);
				
				if(session == null)
					return checked.filter(entries);
				return checked.filter(entries);
			}
			
			// A flat mode lists only the directory and its direct children.
			final boolean recursive = !checked.isFlat();
			
			entries = ZipArchive.walk(path, recursive);
			
			return checked.filter(entries);
		}
		catch (final WrappedIOException wrapped) {
			throw wrapped.getCause();
		}
	}
	
	/**
	 * Emits the directory itself, then its regular files sorted, then its subdirectories sorted,
	 * each expanded depth-first when recursive. For a directory a holding z.txt, b.txt and
	 * subdirectory c with d.txt, the order is a, b.txt, z.txt, c, d.txt. Without recursion d.txt
	 * is left out.
	 */
	private static Stream<Path> walk(final Path path, final boolean recursive)
	{
		try {
			Stream<Path> entries = Stream.of(path);
			Stream<Path> files = Files.list(path).filter(entry -> Files.isRegularFile(entry)).sorted();
			Stream<Path> dirs = Files.list(path).filter(entry -> Files.isDirectory(entry)).sorted();
			
			if(recursive)
				dirs = dirs.flatMap(entry -> ZipArchive.walk(entry, true));
			
			entries = Stream.of(entries, files, dirs).flatMap(stream -> stream);
			
			return entries;
		}
		catch (final IOException error) {
			// An unchecked wrapper lets this method be used inside the flatMap lambda.
			throw new WrappedIOException(error);
		}
	}
	
	private synchronized FileSystem getFileSystem() throws ArchiveNotOpenException
	{
		if(this.fileSystem == null || !this.fileSystem.isOpen())
			throw new ArchiveNotOpenException(this);
		
		return this.fileSystem;
	}
	
	private @NonNull Path toLocalPath(final @NonNull Path path)
		throws ArchiveNotOpenException
	{
		// Uses an identity comparison. Paths from any other file system, including an earlier
		// mount of this archive, are rebuilt from their name segments.
		if(path.getFileSystem() == this.getFileSystem())
			return path;
		else
			return this.resolve(AppDirectories.splitPath(path));
	}

	private static final String[] strings;
	
	static
	{
		// the string table is stored as two XOR-encoded blobs of length-prefixed chunks
		final String[] table = new String[6];
		// decodeChunks returns the next free index, so the second blob fills the slots after the
		// first. Both together must fill all six slots.
		final int count = decodeChunks(table, 0, "", '\b', 28);
		decodeChunks(table, count, "", '\u00ae', 127);
		
		strings = table;
		// Must follow the assignment of strings.
		cachedString = strings[1];
	}
	
	private static int decodeChunks(final String[] table, int count, final String data, int chunkLength, final int key)
	{
		final int length = data.length();
		// Starting at -1 with a pre-increment means the first chunk has no prefix, while each
		// later chunk starts one character after its length character. With a first length of 2
		// over six characters, the chunk is taken from 0 to 2, the length 3 is read at 2, the
		// chunk from 3 to 6 follows, and the method returns.
		int position = -1;
		
		while(true) {
			position++;
			table[count++] = decodeChunk(data.substring(position, position + chunkLength), key);
			position += chunkLength;
			
			if(position >= length)
				return count;
			
			// each following chunk is prefixed by its length
			chunkLength = data.charAt(position);
		}
	}
	
	private static String decodeChunk(final String chunk, final int key)
	{
		// The mask cycles every seven characters, so character 8 uses masks[1]. The chunk must
		// hold at least one character, since the loop body runs before the bound check.
		final int[] masks = {23, 22, 20, 57, 80, 93, 5};
		final char[] chars = chunk.toCharArray();
		int index = 0;
		
		do {
			chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
			index++;
		} while(index < chars.length);
		
		// Interning returns the pooled canonical instance.
		return new String(chars).intern();
	}
}
