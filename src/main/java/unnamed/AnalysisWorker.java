package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Background check of the scans listed in a result table: scans that share a
 * position are marked {@link DuplicateState#DUPLICATEPOSITION} (see
 * {@link ArrayHelper#findDuplicates}). Progress goes to the worker's
 * "progress" property (0..100), e.g. to a {@link BusyIndicator}.
 *
 * @param <S> type of the scan settings the check was started with
 */
public class AnalysisWorker<S> extends SwingWorker<Integer, Void> {

	private final S settings;
	private final ResultTableModel2 table;
	private final BusyIndicator indicator;
	private Runnable onDone;

	public AnalysisWorker(S settings, ResultTableModel2 table, BusyIndicator indicator) {
		this.settings = settings;
		this.table = table;
		this.indicator = indicator;
	}

	public S getSettings() {
		return settings;
	}

	/** @param onDone run on the event thread when the check has ended */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** @return the number of scans marked as duplicate position */
	@Override
	protected Integer doInBackground() {
		if (indicator != null) {
			indicator.setBusy(true);
		}
		setProgress(0);
		int count = table.getRowCount();
		List<ArrayHelper> rows = new ArrayList<>(count);
		for (int row = 0; row < count; row++) {
			rows.add(table.getRow(row));
		}
		int marked = ArrayHelper.findDuplicates(rows, DuplicateState.DUPLICATEPOSITION).size();
		setProgress(100);
		return marked;
	}

	@Override
	protected void done() {
		if (onDone != null) {
			onDone.run();
		}
	}
}
