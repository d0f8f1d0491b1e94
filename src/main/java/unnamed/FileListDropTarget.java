package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * A drop target that takes a list of files: other drops are rejected; the dropped files go to
 * {@link #filesDropped(List)}, and a drop that fails is logged and reported as not completed.
 */
public abstract class FileListDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;

	/**
	 * Files were dropped.
	 *
	 * @param files the dropped files
	 */
	protected abstract void filesDropped(List<File> files);

	/** Logs a drop that failed. */
	protected void dropFailed(final Exception e) {
		Log.logger.error(Log.stackTrace(e));
	}

	@Override
	public synchronized void drop(final DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			@SuppressWarnings("unchecked")
			final List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			filesDropped(files);
			event.dropComplete(true);
		} catch (final Exception e) {
			dropFailed(e);
			event.dropComplete(false);
		}
	}
}
