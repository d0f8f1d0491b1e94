package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Lets files be dropped onto a component (drag and drop from the file browser) and hands them
 * to a {@link Listener}.
 * <p>
 * While files are dragged over the component, a hint border (given, or made from a hint text)
 * replaces the border of the component. When multiple files are not allowed, a drop of more
 * than one file is refused.
 */
public class FileDropHandler {

	/** Receives the dropped files. */
	@FunctionalInterface
	public interface Listener {

		/**
		 * Files were dropped.
		 *
		 * @param files the dropped files (at least one)
		 */
		void filesDropped(File[] files);
	}

	private final Component component;
	private final Border hint;
	private final boolean multiple;
	private final Listener listener;
	private Border normalBorder;
	private boolean hinting;

	/**
	 * Lets files be dropped onto a component; several files may be dropped at once.
	 *
	 * @param component the component
	 * @param listener receives the files
	 */
	public FileDropHandler(final Component component, final Listener listener) {
		this(component, (Border) null, true, listener);
	}

	/**
	 * Lets files be dropped onto a component.
	 *
	 * @param component the component
	 * @param multiple whether several files may be dropped at once
	 * @param listener receives the files
	 */
	public FileDropHandler(final Component component, final boolean multiple, final Listener listener) {
		this(component, (Border) null, multiple, listener);
	}

	/**
	 * Lets files be dropped onto a component, showing a hint text as its border title while
	 * files are dragged over it.
	 *
	 * @param component the component
	 * @param hint the hint text (may be HTML)
	 * @param multiple whether several files may be dropped at once
	 * @param listener receives the files
	 */
	public FileDropHandler(final Component component, final String hint, final boolean multiple,
			final Listener listener) {
		this(component, hint == null ? null
				: BorderFactory.createTitledBorder(BorderFactory.createDashedBorder(null, 2, 2), hint,
						TitledBorder.LEADING, TitledBorder.TOP), multiple, listener);
	}

	/**
	 * Lets files be dropped onto a component, showing a hint border while files are dragged
	 * over it.
	 *
	 * @param component the component
	 * @param hint the hint border ({@code null}: none)
	 * @param multiple whether several files may be dropped at once
	 * @param listener receives the files
	 */
	public FileDropHandler(final Component component, final Border hint, final boolean multiple,
			final Listener listener) {
		this.component = component;
		this.hint = hint;
		this.multiple = multiple;
		this.listener = listener;
		new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, new DropAdapter(), true);
	}

	/**
	 * The files of a transfer, if it carries files that this handler takes.
	 *
	 * @param transferable the transferred data
	 * @return the files, or {@code null} when the transfer carries no files, or several files
	 *         while only one is allowed
	 */
	File[] filesOf(final Transferable transferable) {
		if (!transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return null;
		}
		final List<File> files = new ArrayList<>();
		try {
			for (final Object item : (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor)) {
				if (item instanceof File) {
					files.add((File) item);
				}
			}
		} catch (UnsupportedFlavorException | IOException e) {
			return null;
		}
		if (files.isEmpty() || (!multiple && files.size() > 1)) {
			return null;
		}
		return files.toArray(new File[0]);
	}

	private void showHint(final boolean show) {
		if (hint == null || !(component instanceof JComponent) || show == hinting) {
			return;
		}
		final JComponent target = (JComponent) component;
		if (show) {
			normalBorder = target.getBorder();
			target.setBorder(hint);
		} else {
			target.setBorder(normalBorder);
		}
		hinting = show;
	}

	private final class DropAdapter extends DropTargetAdapter {

		@Override
		public void dragEnter(final DropTargetDragEvent e) {
			if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrag(DnDConstants.ACTION_COPY);
				showHint(true);
			} else {
				e.rejectDrag();
			}
		}

		@Override
		public void dragExit(final DropTargetEvent e) {
			showHint(false);
		}

		@Override
		public void drop(final DropTargetDropEvent e) {
			showHint(false);
			if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.rejectDrop();
				return;
			}
			e.acceptDrop(DnDConstants.ACTION_COPY);
			final File[] files = filesOf(e.getTransferable());
			e.dropComplete(files != null);
			if (files != null) {
				listener.filesDropped(files);
			}
		}
	}
}
