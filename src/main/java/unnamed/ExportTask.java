package unnamed;

import dialog.DialogCloseListener;
import model.Point32;
import model.Vector3;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExportTask extends Element2 {

    //
    // Variables
    //
    private final DataTree simulator;
    private final Book scene;
    private final ClipSource book;
    private static final String[] STRINGS;

    static {
        // unpack the packed string table
        final String[] strings = new String[5];
        final String[] segments = {"", ""};
        final char[] firstLengths = {'\u001b', '\u0004'};
        final int[] bases = {1, 74};
        final int[] keys = {91, 39, 57, 125, 126, 124, 17};
        int count = 0;
        for (int seg = 0; seg < segments.length; seg++) {
            final String data = segments[seg];
            int length = firstLengths[seg];
            int pos = 0;
            while (true) {
                final char[] chars = data.substring(pos, pos + length).toCharArray();
                int j = 0;
                do {
                    chars[j] = (char) (chars[j] ^ (bases[seg] ^ keys[j % 7]));
                    j++;
                } while (j < chars.length);
                strings[count++] = new String(chars).intern();
                pos += length;
                if (pos >= data.length()) {
                    break;
                }
                length = data.charAt(pos);
                pos++;
            }
        }
        STRINGS = strings;
    }

    /**
     * Create a new task that exports the cutters.
     */
    ExportTask(BusyIndicator jDialog, DataTree simulator, Book scene, ClipSource book) {
        super(jDialog);
        this.simulator = simulator;
        this.scene = scene;
        this.book = book;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        final BusyIndicator jDialog = getDialog();
        BusyIndicator.update(jDialog, Messages.get(STRINGS[2], new Object[0]), 0.0);
        if (jDialog != null) {
            jDialog.setCancelEnabled(false);
        }

        getProgressMonitor().setValue(0);
        Sketch sk = new Sketch(simulator, null, true, STRINGS[0]);

        final Path outputPath = Paths.get(scene.getFolder(), STRINGS[3]);
        
        AppDirectories.ensureExists(outputPath);

        final List<Editor> cutters = new ArrayList<>();
        book.forEachItem((el) -> {
            if (el instanceof AreaTarget || el instanceof PlanetTarget) {
                cutters.add(el);
            }
        });

        if (CollectionUtils.isEmpty(cutters)) {
            getProgressMonitor().setValue(Math.min(0, 100));
            BusyIndicator.finish(jDialog);
            return null;
        }

        // prepare layer
        final double tolerance = 0.002;
        final int maxInitialLevels = 5;
        final double maxTolerance = 0.02;
        final Document3 model = scene.getLayers().addLayer(STRINGS[4], book.getRoot());

        for (Editor c : cutters) {
            Editor outline;
            double factor = 1.2; // 20% extra
            if (c instanceof AreaTarget) {
                final double delta = (factor - 1.0) * 0.5 * ((AreaTarget)c).getDiameter(false);
                outline = ((AreaTarget)c).expand(delta);
            } else if (c instanceof PlanetTarget) {
                final double delta = (factor - 1.0) * ((PlanetTarget)c).getWidth(false);
                outline = ((PlanetTarget)c).inflate(delta);
            } else {
                outline = null;
            }

            if (outline != null) {
                sk.add(outline, scene, DialogCloseListener.EXCLUDE);
            }
        }

        // export both ends of each cutter
        int cnt = -1;
        final int size = cutters.size();
        for (Editor cutter : cutters) {
            cnt++;
            getProgressMonitor().setValue((int) (100.0f * cnt / size));

            Point32 hub1, hub2;
            final double dia;
            Vector3 n1, n2;

            if (cutter instanceof AreaTarget) {
                final AreaTarget area = (AreaTarget)cutter;
                hub1 = area.getHub(0, false);
                hub2 = area.getHub(1, false);
                dia = 0.5 * area.getDiameter(false);
                n2 = area.getAxis(false);
                n1 = new Vector3(-n2.x, -n2.y, -n2.z);
            } else if (cutter instanceof PlanetTarget) {
                final PlanetTarget planet = (PlanetTarget)cutter;
                hub1 = new Point32(planet.getPoint(0, false));
                hub2 = new Point32(planet.getPoint(planet.getPointCount() - 1, false));
                dia = planet.getWidth(false);
                final Point32 a2 = new Point32(planet.getPoint(1, false));
                final Point32 b2 = new Point32(planet.getPoint(planet.getPointCount() - 2, false));
                n1 = VectorOps.direction(a2, hub1);
                n2 = VectorOps.direction(b2, hub2);
            } else {
                continue;
            }

            Map ds = new HashMap<>();
            boolean b1 = true;
            for (int i = 0; i < 2; i++) {
                final Vector3 n = i == 0? n1: n2;
                final Point32 c = i == 0? hub1: hub2;
                final PlanetTarget edges = CutterExporter.export(c, n, dia, sk, maxInitialLevels,
                        outputPath, cutter.getName() + STRINGS[1] + (i + 1), ds, b1, model.getNode());

                if (edges != null && !b1) {
                    edges.addTo(model.getNode(), "", true, true, false, true);
                }
            }
            Dataset.flush(ds);
        }

        getProgressMonitor().setValue(Math.min(0, 100));
        BusyIndicator.finish(jDialog);
        return null;
    }
}
