/*
 * Slices the model into three configurable layers and turns the cross-sections into cylindrical
 * cutter areas. In each layer, a cutting box is stepped along that layer's move normal, the scene
 * is sectioned inside it, and the contours are exported as STL samples. The samples are grouped by
 * LoopFilter, and each group with hubs becomes an AreaTarget whose diameter is the group's
 * average; an enlarged copy of each area is also kept. When optimize is set, the global
 * Environment tuning values are replaced before the transform runs and restored after all layers
 * finish, so other code reading Environment sees the temporary values in between.
 */
package unnamed;

import dialog.DialogCloseListener;
import model.Point32;
import model.Vector3;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;

/**
 * Runs on the background worker supplied by Element2 and reports progress through its dialog; it
 * always returns null.
 */
class GenerateTask extends Element2 {

    //
    // Variables
    //
    private final DataTree project;
    /**
     * Both tolerances are passed to the SliceLayer and to each StlSection export.
     */
    private final double irrevTol;
    private final double revTol;
    /**
     * Gates both the temporary Environment override and the extra slicing attempt on each
     * generated area.
     */
    private final boolean optimize;
    private final Runnable transform;
    /**
     * Used only to compute the progress total; the number of slices per layer comes from cutCount
     * instead.
     */
    private final int cutsLayer1, cutsLayer2, cutsLayer3;
    private final Book scene;
    /**
     * All per-layer arrays here are indexed by layer 0 to 2 and need at least three entries.
     */
    private final String[] layerName;
    private final ClipSource model;
    private final Color[] layerColor;
    private final Vector3[] moveNormal;
    private final int[] cutCount;
    private final Point32[] pt;
    /**
     * Distance between successive slice origins along the layer's move normal; slice li starts at
     * pt[i] plus li * zSpacing, for example 1.5 for li = 3 and spacing 0.5.
     */
    private final double zSpacing;
    private final Vector3[] lockNormal;
    private final Vector3[] cutterDir;
    private final Vector3[] size;
    // Export
    private final Path outputPath;
    /**
     * These export settings are forwarded unchanged to StlSection.create and LoopFilter.filter.
     */
    private final double minCellSize;
    private final double tolerance, maxTolerance;
    private final boolean edgeEngagement;
    private static final String[] STRINGS;

    static {
        // unpack the packed string table
        final String[] strings = new String[14];
        // Each segment is a run of entries, each preceded by a one-character length. Only the
        // first entry's length comes from firstLengths instead.
        final String[] segments = {"", ""};
        final char[] firstLengths = {'\t', '\u0012'};
        final int[] bases = {109, 53};
        final int[] keys = {47, 88, 36, 82, 12, 84, 63};
        int count = 0;
        for (int seg = 0; seg < segments.length; seg++) {
            final String data = segments[seg];
            int length = firstLengths[seg];
            int pos = 0;
            while (true) {
                final char[] chars = data.substring(pos, pos + length).toCharArray();
                int j = 0;
                do {
                    // Each character is XORed with the segment base combined with a key that
                    // cycles every seven positions.
                    chars[j] = (char) (chars[j] ^ (bases[seg] ^ keys[j % 7]));
                    j++;
                } while (j < chars.length);
                // Entries are stored in one shared array in segment order, so indices continue
                // across segments.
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
     * Create a new generate task.
     */
    GenerateTask(BusyIndicator jDialog, DataTree project, double irrevTol, double revTol, boolean optimize, Runnable transform,
                 int cutsLayer1, int cutsLayer2, int cutsLayer3, Book scene, String[] layerName, ClipSource model, Color[] layerColor,
                 Vector3[] moveNormal, int[] cutCount, Point32[] pt, double zSpacing, Vector3[] lockNormal, Vector3[] cutterDir, Vector3[] size,
                 Path path, double minCellSize, double tolerance, double maxTolerance, boolean edgeEngagement) {
        super(jDialog);
        this.project = project;
        this.irrevTol = irrevTol;
        this.revTol = revTol;
        this.optimize = optimize;
        this.transform = transform;
        this.cutsLayer1 = cutsLayer1;
        this.cutsLayer2 = cutsLayer2;
        this.cutsLayer3 = cutsLayer3;
        this.scene = scene;

        //
        this.layerName = layerName;
        this.model = model;
        this.layerColor = layerColor;
        this.moveNormal = moveNormal;
        this.cutCount = cutCount;
        this.pt = pt;
        this.zSpacing = zSpacing;
        this.lockNormal = lockNormal;
        this.cutterDir = cutterDir;
        this.size = size;

        // Export
        this.outputPath = path;
        this.minCellSize = minCellSize;
        this.tolerance = tolerance;
        this.maxTolerance = maxTolerance;
        this.edgeEngagement = edgeEngagement;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        final BusyIndicator jDialog = getDialog();
        BusyIndicator.update(jDialog, Messages.get(STRINGS[4], new Object[0]), 0.0);
        if (jDialog != null) {
            // Cancelling is turned off, so the task runs through all three layers once started.
            jDialog.setCancelEnabled(false);
        }

        getProgressMonitor().setValue(0);

        // prepare layer
        Sketch sk = new Sketch(project, null, true, STRINGS[11]);
        SliceLayer layer = new SliceLayer(null, true, irrevTol, revTol);
        // The originals are captured before any override so the block near the end can put them
        // back.
        final double tolOrig = Environment.tolerance;
        final int maxInitialLevelsOrig = Environment.maxInitialLevels;
        final double maxToleranceOrig = Environment.maxTolerance;
        final double minCellSizeOrig = Environment.minCellSize;
        if (optimize) {
            Environment.tolerance = 0.002;
            Environment.maxInitialLevels = 5;
            Environment.maxTolerance = 0.2;
            Environment.minCellSize = 1.2;
            // Called after the fields change so the new values take effect.
            Environment.refresh();
        }

        // apply transformation
        transform.run();

        // generate layers
        new Point32();
        Log.logger.debug(STRINGS[10]);
        final Map<Integer, List<AreaTarget>> areasByLayer = new HashMap<>();
        final Map<AreaTarget, AreaTarget> sliceAreaByArea = new HashMap<>();

        int curItem = -1;
        // Example: layer counts 4, 3 and 3 give a total of 10.
        final int tItems = cutsLayer1 + cutsLayer2 + cutsLayer3;

        for (int i = 0; i < 3; i++) {
            Log.logger.debug(STRINGS[5] + (i + 1));

            final Document3 filter = scene.getLayers().addLayer(STRINGS[3] + layerName[i], model.getRoot());

            filter.getNode().setColor(layerColor[i]);

            scene.getLayers().addLayer(STRINGS[2], filter).getNode().setColor(layerColor[i]);

            final Document3 cuttersFilter = scene.getLayers().addLayer(STRINGS[1], filter);
            cuttersFilter.getNode().setColor(layerColor[i]);
            new ArrayList<>();
            final List<AreaTarget> areas = new ArrayList<>();
            areasByLayer.put(i, areas);

            final Vector3 ei = moveNormal[i];
            final List sections = new ArrayList<>();
            Log.logger.debug(STRINGS[13] + cutCount[i] + STRINGS[6]);
            for (int li = 0; li < cutCount[i]; li++) {
                curItem++;
                // The float division keeps the fraction from truncating to zero; the fifth item,
                // curItem 4 of 10, shows 40.
                getProgressMonitor().setValue((int) (100.0f * curItem / tItems));
                Log.logger.debug(STRINGS[12] + (li + 1));

                // The slice origin moves along moveNormal[i] by li * zSpacing from the layer's
                // base point.
                final Point32 c2 = VectorOps.offset(pt[i], ei, li * zSpacing);
                final CoordSystem cs = new CoordSystem();
                cs.setOrigin((Tuple3d) c2);
                // The lock normal and cutter direction fix the orientation of the box and of the
                // exported section.
                cs.setAxes(lockNormal[i], cutterDir[i], false, false);

                // cutting box around the slice
                final double width = 0.6 * size[i].x;
                final double depth = 0.6 * size[i].y;
                final double height = 0.5 * size[i].z;
                final BoxSolid box = BoxSolid.create(cs, scene, width, depth, height);
                // The box is added in isolate mode so that sectioning considers only the material
                // inside it.
                sk.add(box, scene, DialogCloseListener.ISOLATE);
                final List contours = SectionBuilder.build(sk, scene, 2, null, 0, SectionLoop::new, null);
                // The box is removed straight after sectioning so the next slice starts without
                // it.
                sk.remove((Solid) box);

                // generate
                if (!CollectionUtils.isEmpty(contours)) {
                    final String name = layerName[i] + (li + 1);
                    // The section plane is twice the box width and depth, so contours reaching the
                    // box edge still fit.
                    final StlSection stl = StlSection.create(cs, 2.0 * width, 2.0 * depth, scene, contours, Environment.sectionMode, 0.0,
                            outputPath, name, true, null, minCellSize, tolerance, irrevTol, revTol, Environment.sectionFlags);
                    if (stl != null && !CollectionUtils.isEmpty(stl.getSamples())) {
                        sections.add(stl.getSamples());
                    }
                }
                // next
            } // layer

            // filter out
            final List out = LoopFilter.filter(sections, maxTolerance, edgeEngagement, false, true);
            // A layer with no filtered groups is skipped, but the settings are still restored
            // after the loop.
            if (CollectionUtils.isEmpty(out)) {
                continue;
            }
            Log.logger.debug(STRINGS[9] + layerName[i] + STRINGS[0] + out.size() + STRINGS[8]);

            int cnt = 0;
            for (Object item : out) {
                final List gr = (List) item;
                cnt++;
                // cnt is incremented before this check, so a group without hubs leaves a gap in
                // the numbered area names.
                final Pair hub = LoopFilter.findHubs(gr);
                final Point32[] hubs = hub != null ? (Point32[]) hub.getKey() : null;
                if (hubs == null) {
                    continue;
                }
                // The average of the loop diameters sets the cylinder size; loops of 2, 3 and 4
                // give 3.
                double dia = 0;
                for (Object poly : gr) {
                    dia += ((LoopSample) poly).diameter;
                }
                dia /= gr.size();
                AreaTarget area = new AreaTarget(null, scene);
                area.setName(layerName[i] + cnt, false);
                area.setGeometry(hubs[0], hubs[1], dia);
                area.rebuild();
                // Because of the short-circuit, the slicing attempt runs only when optimize is
                // set.
                if (optimize && ShapeSlicer.trySliceFromSource(area, sk, layer.settings, false, null, 2, null, "")) {
                    final List sources = new ArrayList<>();
                    sources.add(sk.getStock().getBody());
                    final List tools = sk.getTools();
                    final ScanSupport scan = area == null ? null : area.createScan(sources, tools, false, 0);
                }

                area.addTo(cuttersFilter.getNode(), "", true, true, false, true);
                areas.add(area);

                // enlarged copy of the area
                final AreaTarget slice = new AreaTarget(null, scene);
                // The enlarged copy uses 1.2 times the diameter, so 5 becomes 6, and is stored
                // against its source area.
                slice.setGeometry(hubs[0], hubs[1], 1.2 * dia);
                slice.rebuild();
                sliceAreaByArea.put(area, slice);
            }

            // next layer
        } // layer

        // Puts back the values saved before the override, reversing the optimize branch at the
        // start.
        if (optimize) {
            Environment.tolerance = tolOrig;
            Environment.maxInitialLevels = maxInitialLevelsOrig;
            Environment.maxTolerance = maxToleranceOrig;
            Environment.minCellSize = minCellSizeOrig;
            Environment.refresh();
        }
        Log.logger.debug(STRINGS[7]);

        // Forces the progress bar to completion, since the per-item updates stop below 100.
        getProgressMonitor().setValue(Math.min(100, 100));
        BusyIndicator.finish(jDialog);
        return null;
    }
}
