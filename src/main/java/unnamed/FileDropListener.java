package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target of the {@link MediaPreviewDialog}: files dropped on it are added to the shown project.
 */
public class FileDropListener extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final transient MediaPreviewDialog dialog;

	public FileDropListener(MediaPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : files) {
				if (file.isFile()) {
					dialog.selectFile(file);
				}
			}
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
