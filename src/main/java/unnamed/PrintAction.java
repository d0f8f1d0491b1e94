/*
 * Prints in one of two ways, chosen by the constructor: exactly one of toolBar or window is set.
 * With a tool bar, printing is passed to its model's printNode. With a window, its content is
 * printed as one page after the print dialog; a print failure is logged and shown in an error
 * dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Tool bar action "print": on the detection tool bar ({@link ThemeSettings}) it prints the current node; on a
 * window it prints the window's content, after the print dialog.
 */
public class PrintAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ThemeSettings toolBar;
	private final Component window;

	public PrintAction(ThemeSettings toolBar, String name) {
		super(name);
		this.toolBar = toolBar;
		this.window = null;
	}

	public PrintAction(JFrame window, String name) {
		super(name);
		this.toolBar = null;
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The tool bar case ends here even when its model is null, so it never reaches the printer
		// job.
		if (toolBar != null) {
			if (toolBar.model != null) {
				toolBar.model.printNode();
			}
			return;
		}
		Component content = window instanceof JFrame ? ((JFrame) window).getContentPane() : window;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(window instanceof JFrame ? ((JFrame) window).getTitle() : "");
		job.setPrintable((graphics, format, page) -> {
			// Everything fits on page 0, so any later page ends the job.
			if (page > 0) {
				return java.awt.print.Printable.NO_SUCH_PAGE;
			}
			java.awt.Graphics2D g = (java.awt.Graphics2D) graphics;
			g.translate(format.getImageableX(), format.getImageableY());
			// For content 1000 pixels wide on a 500-wide page, the scale is 0.5. Math.max(1, …)
			// avoids dividing by a zero size, and the min with 1.0 below never enlarges.
			double scale = Math.min(format.getImageableWidth() / Math.max(1, content.getWidth()),
					format.getImageableHeight() / Math.max(1, content.getHeight()));
			g.scale(Math.min(1.0, scale), Math.min(1.0, scale));
			content.printAll(g);
			return java.awt.print.Printable.PAGE_EXISTS;
		});
		// A cancelled dialog prints nothing.
		if (!job.printDialog()) {
			return;
		}
		try {
			job.print();
		} catch (PrinterException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(window, ex.getMessage(), String.valueOf(getValue(NAME)),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
