package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target of the target field of the {@link IndexBuilderFrame}: a dropped file becomes the
 * index file to write.
 */
public class TargetDropListener extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final transient IndexBuilderFrame frame;

	public TargetDropListener(final IndexBuilderFrame frame) {
		this.frame = frame;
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
			if (!files.isEmpty()) {
				frame.setTargetPath(files.get(0).getAbsolutePath(), true);
			}
			event.dropComplete(true);
		} catch (final Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
