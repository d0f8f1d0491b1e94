package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Takes a file dropped on the path field of {@link ImportDialog2}: its path is put in the field.
 */
public class ImportDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;

	private final transient ImportDialog2 dialog;

	public ImportDropTarget(ImportDialog2 dialog) {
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
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			if (!files.isEmpty() && dialog.pathField != null) {
				dialog.pathField.setText(((File) files.get(0)).getAbsolutePath());
			}
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.warn("drop: " + e);
			event.dropComplete(false);
		}
	}
}
