/*
 * Loads a file into a Document on a background task, reporting progress through an optional busy
 * indicator and a Reporter. doInBackground takes the session holder's source and, only when it is
 * a PointFileSource, calls its load with an isolating filter, the model's pick filter, this task
 * and the callback. It then writes the loaded count and transform from the result into the model
 * and reports an outcome message. Any other source only logs an error. The Integer result is
 * always null, so outcomes travel through the model's fields and the reporter.
 */
package unnamed;

import dialog.DialogCloseListener;

import storage.PickFilters;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Task to load a file into the provided model.
 */
class FileLoadTask extends Element2<Integer> {

    /**
     * Package-visible; supplies filterTarget and settings for the load, then receives
     * loadTransform and loadedCount.
     */
    final Document model;
    private final ItemRef session;
    private final Path file;
    private final LoadCallback callback;
    private final Reporter progressReporter;

    /** Encoded message keys, decoded once when the class loads. */
    private static final String[] STRINGS;

    static {
        // Fills six slots: each pass XORs a chunk with key ^ a mask and interns it, then moves to
        // the second block; more than six chunks would overflow decoded and throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = '\u001e';
        int key = 104;
        boolean lastPart = false;
        int position = -1;
        while (true) {
            // Position starts at -1, so the first chunk begins at 0; later passes step over the
            // length character that precedes each chunk.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                // The mask cycles with period 7, so index 8 uses the same mask as index 1 (39);
                // XOR with key ^ mask undoes the same XOR.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                // With a first chunk of 30, the chunk covers 0..29, position becomes 30, the
                // character there is the next length, and the next chunk starts at 31.
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // switch to the second encoded block, which uses its own key
            encoded = "";
            length = encoded.length();
            chunkLength = '\u001c';
            key = 29;
            position = -1;
            lastPart = true;
        }
        STRINGS = decoded;
    }

    FileLoadTask(Document model, BusyIndicator busyIndicator, ItemRef session, Path file, LoadCallback callback, Reporter progressReporter) {
        super(busyIndicator);
        this.model = model;
        this.session = session;
        this.file = file;
        this.callback = callback;
        this.progressReporter = progressReporter;
    }

    @Override
    public Integer doInBackground() {

        // Read before the base initialization; it only decides whether a zero-count load also gets
        // the STRINGS[3] report.
        String marker = RunMarkers.current();

        super.doInBackground(); //initialize task

        publish(0);
        if (busyIndicator != null) {
            // The LoadProgress wraps this task, so the indicator follows the task's own progress
            // from 0.
            busyIndicator.start(true, true, true, Messages.format(STRINGS[0]), 0);
            LoadProgress pl = new LoadProgress(this, "");
            busyIndicator.setProgress(pl);
        }

        NodeSource p = null;
        // A null holder leaves p null, which sends control to the error branch.
        ItemHolder node = session.getHolder();
        if (null != node) {
            p = node.getSource();
        }

        if (p != null && p instanceof PointFileSource) {
            PointFileSource loadSource = (PointFileSource) p;

            List<dialog.ItemFilter> filters = new ArrayList<>();
            filters.add(new dialog.ItemFilter(model.filterTarget, DialogCloseListener.ISOLATE));

            Application2 settings = model.getSettings();
            // Without model settings the pointQuality pickable filter is used.
            PickFilters pf = settings != null ? settings.getPickFilter() : PickFilters.pickableFilterPointQuality;
            Attributes2 ManifoldObject = loadSource.load(
                filters,
                false, 0, file,
                this, session,
                pf,
                callback
            );
            // Reset first so a null load result leaves no transform and a count of 0 rather than
            // values from an earlier load.
            model.loadTransform = null;
            model.loadedCount = 0;
            if (ManifoldObject != null) {
                model.loadedCount = (Integer)ManifoldObject.get(STRINGS[2]);
                model.loadTransform = (Transform)ManifoldObject.get(STRINGS[1]);
            }
            // Zero loaded reports STRINGS[4], plus STRINGS[3] when a run marker exists; any other
            // count reports only STRINGS[3].
            if (model.loadedCount == 0) {
                progressReporter.report(Messages.format(STRINGS[4], AppDirectories.shortName(file, 40)));
                if (marker != null) {
                    progressReporter.report(Messages.format(STRINGS[3], AppDirectories.shortName(file, 40)));
                }
            } else {
                progressReporter.report(Messages.format(STRINGS[3], AppDirectories.shortName(file, 40)));
            }

            // The end value is fixed at 100, so monitor, publish and reporter all receive 100.
            int progressEnd = 100;
            getProgressMonitor().setValue(Math.min(progressEnd, 100));
            publish(Math.min(progressEnd, 100));
            progressReporter.progress((float)progressEnd);
            if (busyIndicator != null) {
                busyIndicator.setBusy(false);
            }

        } else {
            // No progress is published here, but the busy indicator is still cleared.
            Log.logger.error(STRINGS[5]);
            if (busyIndicator != null) {
                busyIndicator.setBusy(false);
            }
        }
        return null;
    }
}
