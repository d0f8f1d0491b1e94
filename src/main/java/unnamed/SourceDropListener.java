package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target of the source field of the {@link IndexBuilderFrame}: a dropped folder becomes the
 * source root of the index.
 */
public class SourceDropListener extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final transient IndexBuilderFrame frame;

	public SourceDropListener(final IndexBuilderFrame frame) {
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
			for (final File file : files) {
				if (file.isDirectory()) {
					frame.loadSource(file.getAbsolutePath());
					break;
				}
			}
			event.dropComplete(true);
		} catch (final Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
