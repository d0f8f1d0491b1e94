package unnamed;

import model.ImageSize;
import model.Point2;
import model.Point2d;
import model.Point2dBase;
import model.Point2f;
import model.Point32;
import model.Tuple;
import model.Vector3;
import model.Vector32;
import model.XyPoint;

import annotations.NonNull;
import annotations.Nullable;

import shapes.ShapeSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class ShapeSlicer {

    public static final boolean skipTrim = false;
    public static final boolean keepTrace = true;
    public static final boolean forceRebuild = false;
    public static boolean multiSampleMode = false;
    public static boolean fastSampling = false;

    public static final double shortStepRatio = 0.08, longStepRatio = 0.2, shortTolerance = 0.08, longTolerance = 0.2;

    private static final String[] strings;

    // Decodes the encrypted string table.
    static {
        String[] decoded = new String[85];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\u0018';
        int position = -1;
        int key = 75;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 96;
            lastBlob = true;
        }
        strings = decoded;
    }

    public static String runSlicingJob(ScanContext context, int index, Map<Node2, Node2> pointFilter) {
        List inputs = context.inputs;
        Point32 startPoint = context.startPoint;
        Book book = context.book;
        boolean closed = context.closed;
        int count = context.count;
        Path outputPath = context.outputPath;
        Object owner = context.owner;
        Document3 document = context.document;
        boolean limitsEnabled = Environment.limitsEnabled;
        double lowerLimit = Environment.lowerLimit;
        double upperLimit = Environment.upperLimit;
        SliceContext slice = new SliceContext(context, limitsEnabled, lowerLimit, upperLimit);
        slice.addStart(startPoint, book);
        slice.addInputs(inputs);
        slice.outputPath = outputPath;
        slice.previous = null;
        slice.verbose = true;
        String title = strings[55] + index;
        slice.cache = null;
        slice.previous = null;
        slice.withTrace = false;
        slice.withSurface = false;
        boolean select = true;

        assert owner instanceof SliceSettings : strings[50];

        SliceSettings settings = owner instanceof SliceSettings ? (SliceSettings) owner : null;
        if (settings != null) {
            slice.withTrace = settings.trace;
            slice.withSurface = settings.surface;
            if (slice.withSurface) {
                slice.withTrace = true;
            }
            if (limitsEnabled) {
                slice.limits.update(limitsEnabled, lowerLimit, upperLimit);
            }
            if (settings.constraints != null) {
                slice.constraints = settings.constraints;
                slice.constraintFlag = settings.constraintFlag;
            }
            if (settings.obstacles != null && settings.obstacleFlags != null) {
                slice.obstacles = settings.obstacles;
                slice.obstacleFlags = settings.obstacleFlags;
                slice.obstacleOffset = settings.obstacleOffset;
                slice.obstacleOffsetFlag = settings.obstacleOffsetFlag;
            }
        }

        ScanRequest request = new ScanRequest(context);
        request.setStep(ScanStep.DETECT);
        if (context.isCancelled()) {
            request.setStatus(ScanStatus.DONE_FAIL);
            String result = strings[80];
            TaskQueue.submit(new ScanTask(request));
            return settings.returnResult ? result : null;
        }
        request.setStatus(ScanStatus.ONGOING);
        TaskQueue.submit(new ScanTask(request));
        slice.log.write(strings[3], strings[58], true);
        List<Constraint> constraints = null;
        Stopwatch timer = new Stopwatch();
        Editor editor = addSurfaceOrSlice(slice, constraints, closed, count, document, pointFilter, settings.addToDocument, select,
                settings.show, settings.orient, settings.lock, "\t");
        slice.log.write(strings[3], strings[40] + Log.formatElapsed(timer.elapsed()), true);
        ScanRequest finished = new ScanRequest(context);
        finished.setStep(ScanStep.DETECT);
        String result;
        if (editor == null) {
            finished.setStatus(ScanStatus.DONE_FAIL);
            result = strings[44];
        } else {
            slice.log.write(strings[3], strings[84], true);
            Stopwatch titleTimer = new Stopwatch();
            ContourSetHolder holder = editor.getTarget(slice.getEnvironment(), constraints, closed, count);
            if (holder != null) {
                String text = holder.toString();
                editor.setProperty(strings[73], text, false);
                slice.log.write(strings[3], strings[69] + text, true);
            }
            slice.log.write(strings[3], strings[22] + Log.formatElapsed(titleTimer.elapsed()), true);
            if (!CollectionUtils.isBlank(context.label)) {
                title = context.label;
            }
            if (editor instanceof AreaTarget) {
                float width = ((AreaTarget) editor).getWidth(false);
                Conversion conversion = new Conversion<>(Unit.METRE, width);
                title = MessageFormat.format(context.label != null ? context.label : "", conversion.convert(Unit.INCH).get(1));
            }
            editor.setTitle(title, true);
            if (editor.getBook() != null && editor.getBook().getListener() != null) {
                editor.getBook().getListener().notifyChange(ChangeKind.GROUP_MODIFIED, document, false);
            }
            if (settings.addToOwner) {
                Application.getInstance().registerEditor(editor);
            }
            finished.setStatus(ScanStatus.DONE_SUCCESS);
            double magnitude = editor instanceof PlanetTarget ? ((PlanetTarget) editor).getMagnitude() : ((AreaTarget) editor).getDistance(false);
            int segments = editor instanceof PlanetTarget ? ((PlanetTarget) editor).getPointCount() - 1 : 1;
            finished.setMagnitude(magnitude);
            finished.setCount(segments);
            finished.setTarget(editor);
            result = strings[59];
        }
        TaskQueue.submit(new ScanTask(finished));
        Log.logger.debug(strings[35] + result);
        return settings.returnResult ? result : null;
    }

    public static Editor addSurfaceOrSlice(@NonNull SliceContext context, List<Constraint> constraints, boolean closed, int count,
            Document3 document, Map<Node2, Node2> pointFilter, boolean addToDocument, boolean select, boolean show, boolean orient,
            boolean lock, @NonNull String indent) {
        Stopwatch timer = new Stopwatch();
        Document3 target = document;
        if (target == null) {
            ImageListener listener = Application.getImageListener();
            ValueSource source = listener != null ? listener.getValueSource() : null;
            target = source != null && source.getDocument() != null ? source.getDocument().getDocument() : null;
        }
        Book book = target != null ? target.getBook() : null;
        context.log.write(strings[3], indent + strings[71], true);
        AreaTarget area = createArea(context, constraints, closed, count, -1.0, false, false, target, pointFilter, select, show, orient,
                lock, indent + "\t");
        context.log.write(strings[3], indent + strings[37] + Log.formatElapsed(timer.elapsed()), true);
        if (area == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        if (addToDocument && book != null && book.getItemListener() != null && book.getListener() != null) {
            book.getItemListener().add(area, target, new SliceFlags(show, orient, lock), select, -1, null);
            book.getListener().notifyChange(ChangeKind.ITEM_ADDED, document, false, area);
        }
        if (context.withTrace) {
            Stopwatch traceTimer = new Stopwatch();
            Path sectionDir = context.outputPath != null ? context.outputPath.resolve(strings[34]) : null;
            for (int end = 0; end < 2; end++) {
                Path imagePath = sectionDir != null ? sectionDir.resolve(strings[48] + end).resolve(strings[60]) : null;
                buildSliceAt(end, area, constraints, context.getEnvironment(), context.limits, closed, count, addToDocument, imagePath,
                        context, indent + "\t");
            }
            context.log.write(strings[3], indent + strings[72] + Log.formatElapsed(traceTimer.elapsed()), true);
            String points = CollectionUtils.join(area.getPoints(false), " ");
            String length = CollectionUtils.formatFloat(area.getLength(false));
            String distance = CollectionUtils.formatFloat(area.getDistance(false));
            String summary = strings[52] + points + strings[83] + length + strings[9] + distance;
            context.log.write(strings[3], indent + summary, true);
        }
        if (!context.withSurface) {
            return area;
        }
        if (context.isCancelled()) {
            return null;
        }
        context.log.write(strings[3], indent + strings[56], true);
        new Stopwatch();
        PlanetTarget surface = new PlanetTarget(null, area.getBook());
        List<Point32> corners = new ArrayList<>();
        corners.add(area.getPoint(0, false));
        corners.add(area.getPoint(1, false));
        surface.configure(corners, 0.5F * area.getWidth(false));
        surface.finish();
        List<Editor> replaced = new ArrayList<>();
        replaced.add(area);
        if (Application2.getToolEvents() != null) {
            Application2.getToolEvents().fire(ToolEvent.DELETE_ITEMS, replaced);
        }
        if (book != null && document != null && book.getItemListener() != null && book.getListener() != null) {
            book.getItemListener().add(surface, document, new SliceFlags(area.getFlagA(), area.getFlagB(), area.getFlagC()), select, -1,
                    null);
            book.getListener().notifyChange(ChangeKind.GROUP_MODIFIED, document, false);
        }
        if (GroupMerger.merge(context, surface, constraints, closed, count, pointFilter, true, true, true, indent) == -1) {
            List<Editor> removed = new ArrayList<>();
            removed.add(surface);
            if (Application2.getToolEvents() != null) {
                Application2.getToolEvents().fire(ToolEvent.DELETE_ITEMS, removed);
            }
            surface = null;
        }
        if (surface != null) {
            surface.setDirty(false);
            surface.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
        }
        return surface;
    }

    public static AreaTarget createArea(@NonNull SliceContext context, List<Constraint> constraints, boolean closed, int count,
            double width, boolean extend, boolean register, Document3 document, Map<Node2, Node2> pointFilter, boolean select,
            boolean show, boolean orient, boolean lock, @NonNull String indent) {
        AreaTarget cached = context.cache;
        Document3 target = document;
        if (target == null) {
            if (cached != null && cached.getDocument() != null) {
                target = cached.getDocument().getDocument();
            } else {
                ImageListener listener = Application.getImageListener();
                if (listener != null) {
                    ValueSource source = listener.getValueSource();
                    target = source != null && source.getDocument() != null ? source.getDocument().getDocument() : null;
                }
            }
        }
        Book book = target != null ? target.getBook() : null;
        if (cached != null && cached.getBook() != book) {
            String message = indent + strings[75];
            context.log.write(strings[3], message, true);
            ScanRequest.queueRequest(context.request, ScanStep.DETECT, ScanStatus.DONE_FAIL, null, message);
            return null;
        }
        Point32 start = context.findPoint(book);
        String startText = start != null ? CollectionUtils.join(start, " ") : strings[78];
        String startMessage = strings[70] + startText;
        context.log.write(strings[3], indent + startMessage, true);
        Stopwatch timer = new Stopwatch();
        AreaTarget built = createAreaAndMeasure(context, constraints, closed, count, book, Environment.defaultSpacing, width, fastSampling,
                pointFilter, indent + "\t");
        String doneMessage = strings[45] + Log.formatElapsed(timer.elapsed());
        context.log.write(strings[3], indent + doneMessage, true);
        if (built == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        Point32 first = context.findStartA(book);
        Point32 second = context.findStartB(book);
        if (first != null && second != null && !extend) {
            Point32 origin = built.getPoint(0, false);
            Vector3 normal = built.getNormal(false);
            Ray ray = new Ray();
            ray.setOrigin((Tuple3d) origin);
            ray.setDirection((Tuple) normal, false);
            double firstOffset = ray.project(first.x, first.y, first.z);
            double secondOffset = ray.project(second.x, second.y, second.z);
            built.setRange(ray.point(0.0, 0.0, firstOffset), ray.point(0.0, 0.0, secondOffset), 0.5 * built.getWidth(false));
            built.refresh();
            built.update();
        }
        if (context.isCancelled()) {
            return null;
        }
        if (cached != null) {
            cached.setRange(built.getPoint(0, false), built.getPoint(1, false), 0.5 * built.getWidth(false));
            cached.refresh();
            cached.update();
            if (register) {
                cached.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
                cached.notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
            }
        } else {
            SliceFlags flags = new SliceFlags(show, orient, lock);
            built.setFlags(flags);
            if (register && book != null && book.getItemListener() != null && book.getListener() != null) {
                book.getItemListener().add(built, target, flags, select, -1, null);
                book.getListener().notifyChange(ChangeKind.ITEM_ADDED, target, false, built);
            }
        }
        AreaTarget result = cached != null ? cached : built;
        if (!extend) {
            return result;
        }
        Stopwatch extendTimer = new Stopwatch();
        Path extendDir = context.outputPath != null ? context.outputPath.resolve(strings[76]) : null;
        for (int end = 0; end < 2; end++) {
            if (context.isCancelled()) {
                return null;
            }
            Path imagePath = extendDir != null ? extendDir.resolve(strings[27] + end).resolve(strings[15]) : null;
            buildSliceAt(end, result, constraints, context.getEnvironment(), context.limits, closed, count, register, imagePath, context,
                    indent + "\t");
        }
        String extendMessage = strings[2] + Log.formatElapsed(extendTimer.elapsed());
        context.log.write(strings[3], indent + extendMessage, true);
        return result;
    }

    private static List<Ray> sampleDirections(@NonNull Vector32 direction, Point32 origin, double offset, double angle, int order,
            boolean addAxes, boolean addSpread) {
        List<Vector32> directions = new ArrayList<>();
        directions.add(direction);
        return sampleDirections(directions, origin, offset, angle, order, addAxes, addSpread);
    }

    private static List<Ray> sampleDirections(@Nullable List<Vector32> directions, Point32 origin, double offset, double angle,
            int order, boolean addAxes, boolean addSpread) {
        int nonNull = 0;
        for (Vector32 direction : directions) {
            if (direction != null) {
                nonNull++;
            }
        }
        List<Vector32> candidates = new ArrayList<>();
        if (nonNull > 0) {
            for (Vector32 direction : directions) {
                if (direction == null) {
                    continue;
                }
                DirectionUtils.add(direction, candidates, false);
            }
        }
        if (addAxes) {
            DirectionUtils.add(new Vector32(0.0F, 0.0F, 1.0F), candidates, false);
            DirectionUtils.add(new Vector32(0.0F, 0.0F, -1.0F), candidates, false);
            DirectionUtils.add(new Vector32(-1.0F, 0.0F, 0.0F), candidates, false);
            DirectionUtils.add(new Vector32(1.0F, 0.0F, 0.0F), candidates, false);
            DirectionUtils.add(new Vector32(0.0F, -1.0F, 0.0F), candidates, false);
            DirectionUtils.add(new Vector32(0.0F, 1.0F, 0.0F), candidates, false);
        }
        if (addSpread) {
            if (!CollectionUtils.isEmpty(directions)) {
                for (Vector32 direction : directions) {
                    if (direction == null) {
                        continue;
                    }
                    Vector32[] spread = DirectionUtils.sample(order, direction, angle, true);
                    for (Vector32 sample : spread) {
                        DirectionUtils.add(sample, candidates, true);
                    }
                }
            } else {
                Vector32[] spread = DirectionUtils.sample(order, null, angle, true);
                for (Vector32 sample : spread) {
                    DirectionUtils.add(sample, candidates, true);
                }
            }
        }
        List<Ray> rays = new ArrayList<>();
        for (Vector32 candidate : candidates) {
            Ray ray = new Ray();
            ray.setDirection(candidate, true);
            ray.setOrigin((Tuple3d) VectorOps.rotate(origin, ray.getDirection(), offset));
            rays.add(ray);
        }
        return rays;
    }

    public static boolean buildSliceAt(int end, @NonNull AreaTarget target, List<Constraint> constraints, List<Obstacle> obstacles,
            Limits limits, boolean closed, int count, boolean refresh, Path path, CancelCheck cancel, @NonNull String indent) {
        Book book = target.getBook();
        double length = target.getLength(false);
        double tolerance = SliceMath.computeTolerance(length);
        Point32 first = target.getPoint(0, false);
        Point32 second = target.getPoint(1, false);
        Vector3 normal = target.getNormal(false);
        Point32 start = end == 0 ? first : second;
        Vector3 direction = end == 0 ? new Vector3(-normal.x, -normal.y, -normal.z) : new Vector3(normal);
        Ray ray = new Ray();
        ray.setOrigin((Tuple3d) start);
        ray.setDirection((Tuple) direction, true);

        double distance = 0.0;
        boolean done = false;
        int step = 0;
        String header = indent + strings[8] + end;

        if (cancel != null && cancel.log != null) {
            cancel.log.write(strings[53], header, true);
        }

        List<Point32> pointList = new ArrayList<>();
        pointList.add(first);
        pointList.add(second);

        Stopwatch timer = new Stopwatch();
        // Keeps extending while the cut reaches the last sample of the window.
        while (!done) {
            if (CancelCheck.isCancelled(cancel)) {
                return false;
            }
            CutResult result = computeCut(ray, length, book, distance, tolerance, step, constraints, obstacles, closed, count, path,
                    cancel != null ? cancel.log : null, indent);
            if (result == null) {
                break;
            }
            for (Object contourPoint : result.contourPoints) {
                pointList.add(((ContourPoint) contourPoint).getPoint());
            }
            Ray combined = RayFitter.fit(pointList);
            done = result.getCutIndex() != result.getSampleCount() - 1;
            ray = new Ray(result.getRay());
            if (combined != null && result.contourPoints != null && result.contourPoints.size() > 0) {
                Ray shifted = new Ray(combined);
                double displacement = shifted.distance(start);
                shifted.setOrigin((Tuple3d) VectorOps.rotate(shifted.getOrigin(), shifted.getAxis(), displacement));
                ray = shifted;
            }
            distance += result.getLength();
            target.setPoint(end, VectorOps.rotate(start, ray.getAxis(), distance));
            target.refresh();
            if (refresh) {
                target.update();
                target.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
                target.setDirty(false);
            }
            step++;
        }

        long elapsed = timer.elapsed();
        String distanceText = CollectionUtils.format(distance, 2);
        String elapsedText = Log.formatElapsed(elapsed);
        String message = indent + strings[12] + end + strings[14] + distanceText + strings[74] + elapsedText;
        if (distance != 0.0) {
            String perUnit = Log.formatElapsed((long) ((float) elapsed / (float) distance));
            message = message + strings[46] + perUnit + strings[13];
        }
        if (cancel != null && cancel.log != null) {
            cancel.log.write(strings[3], message, true);
        }
        if (distance != 0.0) {
            return true;
        }
        return false;
    }

    private static CutResult computeCut(@NonNull Ray ray, double width, Book book, double offset, double tolerance, int step,
            List<Constraint> constraints, List<Obstacle> obstacles, boolean closed, int count, Path path, LoadOptions log,
            @NonNull String indent) {
        double sampleStep = SliceMath.computeStep(width);
        Ray base = new Ray(ray);
        double binSize = sampleStep;
        int window = (int) (SliceMath.computeLength(width) / binSize);
        if (window < Environment.minSamples) {
            window = Environment.minSamples;
        }
        int sampleCount = (int) (tolerance / binSize);
        base.getOrigin();
        List<Sample> samples = buildSamples(base, book, width, offset, tolerance, constraints, obstacles, closed, count, sampleStep, 1);
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }

        Ray shifted = new Ray(base);
        shifted.setOrigin((Tuple3d) VectorOps.rotate(base.getOrigin(), base.getAxis(), offset));
        int cut = searchCut(shifted, width, step, samples, tolerance, binSize, sampleStep, window, Environment.maxAttempts, path, log,
                indent + "\t");
        if (cut == 0) {
            return null;
        }
        int cutIndex = cut;
        if (cutIndex == -1) {
            cutIndex = sampleCount - 1;
        }

        double cutLength = cutIndex * binSize;
        double minSize = SliceMath.computeMinSize(width);
        double margin = SliceMath.computeMargin(width);
        double spacing = (tolerance - margin - margin) / 6;
        int rows = (int) ((cutLength - margin) / spacing);

        List<ContourPoint> contourPoints = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            double rowOffset = spacing * row;
            List<Point2dValue> coordinates = new ArrayList<>();
            List<Integer> indices = new ArrayList<>();
            for (int n = 0; n < samples.size(); n++) {
                Point32 point = samples.get(n).getPoint();
                double along = shifted.distance(point);
                if (along > rowOffset && along < rowOffset + margin) {
                    double x = shifted.getX((XyPoint) point);
                    double y = shifted.getY(point);
                    coordinates.add(new Point2dValue(x, y));
                    indices.add(n);
                }
            }
            Ray rowRay = new Ray(shifted);
            rowRay.setOrigin((Tuple3d) VectorOps.rotate(shifted.getOrigin(), shifted.getAxis(), rowOffset));
            double limit = Environment.count;
            ContourTracer tracer = ContourTracer.trace(rowRay, minSize, minSize, coordinates, indices, limit, width, path,
                    strings[57] + step + strings[10] + row, false, null, SliceMath.computeStep(width), SliceMath.computeDepth(width),
                    SliceMath.computeSpread(width), Environment.angleLimit);
            ContourPoint contourPoint = tracer != null ? tracer.pointAt(0.0, 0.0) : null;
            if (contourPoint != null) {
                contourPoints.add(contourPoint);
            }
        }

        return new CutResult(base, offset, cutLength, binSize, sampleCount, cutIndex, contourPoints);
    }

    public static ContourSet buildContour(Ray ray, double width, double height, List<Sample> samples, String name, double size,
            double depth, double spread, XyPoint anchor, boolean flag, Path path, double spacing, double angle) {
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        double sampleStep = SliceMath.computeStep(size);
        ContourSet contourSet = new ContourSet(ray, name, width, height, sampleStep, spacing, samples);
        contourSet.setFlag(flag);
        contourSet.configure(size, depth, spread, path, angle, anchor);
        contourSet.setPoint(anchor);
        if (path != null) {
            AppDirectories.ensureDirectory(path);
            contourSet.addText(path.resolve(strings[11]).toString(), 0);
            contourSet.addText(path.resolve(strings[6]).toString(), 1);
            contourSet.addImage(path.resolve(strings[1]).toString(), 0);
            contourSet.addImage(path.resolve(strings[0]).toString(), 1);
        }
        return contourSet;
    }

    public static AreaTarget createAreaFromPoints(Point32 p1, Point32 p2, Book book, double mult) {
        AreaTarget target = new AreaTarget(null, book);
        target.setRange(p1, p2, mult);
        target.finish();
        return target;
    }

    public static AreaTarget createAreaFromRange(Point32 start, Point32 end, double width, Book book, Document3 document,
            @NonNull SliceContext context, List<Constraint> constraints, boolean closed, int count, Map<Node2, Node2> pointFilter,
            int index, Path path, @NonNull String indent) {
        Vector3 axis = VectorOps.cross(end, start);
        Ray ray = new Ray();
        ray.setDirection((Tuple) VectorOps.cross(start, end), false);
        ray.setOrigin((Tuple3d) start);
        String suffix = "";
        context.log.write(strings[3], indent + strings[7] + index + strings[38] + CollectionUtils.join(start, " "), true);
        AreaTarget result = null;
        if (multiSampleMode) {
            double halfSpan = 5.0;
            double span = 2.0 * halfSpan;
            int steps = 5;
            double increment = span / steps;
            for (int n = 0; n < steps; n++) {
                result = FaceBuilder.build(VectorOps.rotate(start, axis, (-halfSpan + n * increment) * width), axis, 0.7853981633974483,
                        width, context.getEnvironment(), constraints, book, document, closed, count, path, suffix, context.limits,
                        context.log, indent);
                if (result != null) {
                    return result;
                }
            }
            return result;
        }
        Point32 center = VectorOps.rotate(start, axis, 1.0 * width);
        Vector32 direction = new Vector32(axis);
        direction.normalize();
        List<Ray> rays = sampleDirections(direction, center, 1.5 * width, 1.5707963267948966, 1, true, true);
        List<Ray> candidates = new ArrayList<>();
        for (Ray candidate : rays) {
            if (VectorOps.dot((Tuple) candidate.getDirection(), (Tuple) direction) < -Environment.angleEpsilon) {
                continue;
            }
            candidates.add(candidate);
        }
        result = buildFromRays(candidates, book, context, constraints, closed, count, width, start, false, false, suffix, path,
                pointFilter, context.log, "\t" + indent);
        return result;
    }

    private static AreaTarget buildFromRays(List<Ray> rays, Book book, @NonNull SliceContext context, List<Constraint> constraints,
            boolean closed, int count, double width, @NonNull Point32 start, boolean useStart, boolean keepDirection, String prefix,
            Path path, Map<Node2, Node2> pointFilter, LoadOptions log, @NonNull String indent) {
        List<Obstacle> obstacles = context.getEnvironment();
        int required = Environment.minSegments;
        double step = SliceMath.computeStep(width);
        double sliceWidth = SliceMath.computeWidth(width, useStart);
        double minSize = SliceMath.computeMinSize(width);
        Path directionDir = path != null ? path.resolve(prefix + strings[65]) : null;
        if (directionDir != null) {
            AppDirectories.ensureDirectory(directionDir);
        }
        AppDirectories.clear(directionDir, false);
        ContourSet best = null;
        int candidateIndex = -1;
        for (Ray ray : rays) {
            if (context.isCancelled()) {
                return null;
            }
            candidateIndex++;
            Vector32 facing;
            if (keepDirection) {
                facing = ray.getDirection();
            } else {
                double side = VectorOps.dot(VectorOps.cross(start, ray.getPosition()), ray.getDirection());
                facing = new Vector32(ray.getDirection());
                if (side < 0.0) {
                    facing.negate();
                }
            }
            String directionText = CollectionUtils.join(ray.getDirection(), "");
            String name = strings[54] + candidateIndex + "" + directionText;
            Path candidatePath = directionDir != null ? directionDir.resolve(name) : null;

            Ray probe = new Ray();
            probe.setDirection(facing, true);
            probe.setOrigin((Tuple3d) ray.getPosition());
            ModeHandler box = ModeHandler.create(probe, book, minSize / 2.0, minSize / 2.0, sliceWidth / 2.0);
            List<ShapeSource> shapes = new ArrayList<>();
            shapes.add(new ShapeSource(box));
            List samples = IntPool.build(shapes, obstacles, constraints, book, closed, count, null, 0, SampleNode::new, pointFilter,
                    step, 1);
            if (context.isCancelled()) {
                return null;
            }
            if (candidatePath != null) {
                CollectionUtils.createSubdirectory(candidatePath, name, true);
            }

            ContourSet candidate = fitContour(probe, samples, width, useStart ? start : null, keepDirection, candidatePath, name);
            if (candidate == null) {
                continue;
            }
            Pair pair = candidate.getPair();
            List points = candidate.getPoints();
            if (pair == null || points == null) {
                continue;
            }
            VectorOps.cross(((Point32[]) pair.getKey())[0], ((Point32[]) pair.getKey())[1]);
            if (best == null || points.size() > best.getPoints().size()) {
                best = candidate;
            }
            if (best.getPoints().size() >= required) {
                break;
            }
        }

        if (best != null && best.getPair() != null && best.getPoints().size() >= required) {
            int size = best.getPoints().size();
            String message = indent + strings[39] + size + strings[26];
            if (log != null) {
                log.write(strings[3], message, true);
            }
            return createAreaFromPoints(best.getPair().getKey()[0], best.getPair().getKey()[1], book,
                    width > 0.0 ? width : best.getPair().getValue().doubleValue());
        }
        return null;
    }

    private static Pair<Ray, Outline> computeExtremePair(@NonNull Point32 origin, Book book, List<Sample> samples, double cellSize,
            Path path) {
        double band = 0.02 * cellSize;
        int neighbours = Environment.sampleCount;
        int probeLimit = 3 * neighbours;
        List probes = SurfaceProbe.probe(origin, book, 100, cellSize, samples, probeLimit);
        if (probes == null) {
            Log.logger.error(strings[20]);
            return null;
        }
        BoundingFit fit = BoundingFit.fit(probes, neighbours, true);
        if (fit != null && fit.axis != null) {
            Ray ray = new Ray();
            ray.setOrigin((Tuple3d) origin);
            ray.setDirection((Tuple) fit.axis, false);
            double maxX = 0.0;
            double maxY = 0.0;
            List planar = new ArrayList<>();
            for (Sample sample : samples) {
                if (Math.abs(ray.project(sample.getX(), sample.getY(), sample.getZ())) > band) {
                    continue;
                }
                double x = ray.height(sample.getX(), sample.getY(), sample.getZ());
                double y = ray.offset(sample.getX(), sample.getY(), sample.getZ());
                planar.add(new Point2d(x, y));
                if (Math.abs(x) > maxX) {
                    maxX = Math.abs(x);
                }
                if (Math.abs(y) > maxY) {
                    maxY = Math.abs(y);
                }
            }

            double spanX = 2.0 * maxX;
            double spanY = 2.0 * maxY;
            Point2f corner = new Point2f(-(float) maxX - 2.0F * (float) cellSize, -(float) maxY - 2.0F * (float) cellSize);
            int columns = (int) Math.ceil(spanX / cellSize) + 3;
            int rows = (int) Math.ceil(spanY / cellSize) + 3;
            Grid grid = new Grid(corner, columns, rows, cellSize, false);
            grid.addPoints(planar, 1, null, false, true);
            grid.buildRegions();
            ImageSize center = grid.mapCellAt(0.0, 0.0);
            int radius = 1;
            List regions = grid.regionsAround(center.x, center.y, radius, radius);
            if (CollectionUtils.isEmpty(regions)) {
                Log.logger.debug(strings[61]);
                return null;
            }
            List<Point2> boundary = new ArrayList<>();
            for (Object region : regions) {
                List cells = (List) grid.getRegions().get((Integer) region);
                if (CollectionUtils.isEmpty(cells)) {
                    continue;
                }
                for (Object cell : cells) {
                    List indices = ((GridCell) cell).getIndices();
                    if (CollectionUtils.isEmpty(indices)) {
                        continue;
                    }
                    for (Object pointIndex : indices) {
                        boundary.add((Point2) planar.get(((Integer) pointIndex).intValue()));
                    }
                }
            }
            if (CollectionUtils.isEmpty(boundary)) {
                Log.logger.debug(strings[82]);
                return null;
            }
            Outline outline = new Outline(boundary);
            if (path != null) {
                int imageWidth = grid.getWidth();
                int imageHeight = grid.getHeight();
                BufferedImage rendered = grid.render(grid.getRegions(), imageWidth, imageHeight, 50);
                BufferedImage image = new BufferedImage(imageWidth, imageHeight, rendered.getType());
                Graphics2D graphics = image.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                graphics.drawImage(rendered, 0, 0, imageWidth, imageHeight, null);

                Point2d majorStart = outline.getMajorStart();
                Point2d majorEnd = outline.getMajorEnd();
                ImageSize majorStartCell = grid.mapCellAt(majorStart.x, majorStart.y);
                ImageSize majorEndCell = grid.mapCellAt(majorEnd.x, majorEnd.y);
                Point2d majorFrom = new Point2d(majorStartCell.x, imageHeight - 1 - majorStartCell.y);
                Point2d majorTo = new Point2d(majorEndCell.x, imageHeight - 1 - majorEndCell.y);

                Point2d minorStart = outline.getMinorStart();
                Point2d minorEnd = outline.getMinorEnd();
                ImageSize minorStartCell = grid.mapCellAt(minorStart.x, minorStart.y);
                ImageSize minorEndCell = grid.mapCellAt(minorEnd.x, minorEnd.y);
                Point2d minorFrom = new Point2d(minorStartCell.x, imageHeight - 1 - minorStartCell.y);
                Point2d minorTo = new Point2d(minorEndCell.x, imageHeight - 1 - minorEndCell.y);

                StyleRegistry.drawArrow(graphics, majorFrom, majorTo, Color.GREEN, null, null);
                StyleRegistry.drawArrow(graphics, minorFrom, minorTo, Color.RED, null, null);
                graphics.dispose();

                String scale = String.format(strings[47], cellSize * 1000.0);
                String suffix = ImageFormat.JPG.getExtension();
                ImageUtil.write(image, path.resolve(strings[41] + scale + suffix), ImageFormat.JPG);
            }
            return new Pair<>(ray, outline);
        }
        Log.logger.debug(strings[31]);
        return null;
    }

    private static List<Sample> buildSamples(Ray ray, Book book, double width, double offset, double length,
            List<Constraint> constraints, List<Obstacle> obstacles, boolean closed, int count, double step, int mode) {
        double radius = width * Environment.bufferScale;
        Point32 from = VectorOps.rotate(ray.getOrigin(), ray.getAxis(), offset);
        Point32 to = VectorOps.rotate(from, ray.getAxis(), length);
        AreaTarget area = new AreaTarget(null, book);
        area.setRange(from, to, radius);
        area.finish();
        List<ShapeSource> shapes = new ArrayList<>();
        shapes.add(new ShapeSource(area));
        return IntPool.build(shapes, obstacles, constraints, book, closed, count, null, 0, SampleNode::new, null, step, mode);
    }

    private static int searchCut(@NonNull Ray ray, double width, int index, @NonNull List<Sample> samples, double length,
            double binSize, double sampleStep, int window, double bandFactor, Path path, LoadOptions log, @NonNull String indent) {
        Stopwatch timer = new Stopwatch();
        double band = bandFactor * width;
        int bins = (int) (length / binSize);
        HeightMap inside = new HeightMap(bins, binSize, 0.0);
        HeightMap near = new HeightMap(bins, binSize, 0.0);
        for (Sample sample : samples) {
            Point32 point = sample.getPoint();
            double x = ray.getX((XyPoint) point);
            double y = ray.getY(point);
            double along = ray.distance(point);
            double gap = Math.sqrt(x * x + y * y) - width;
            if (gap < -band) {
                inside.add(along);
                continue;
            }
            if (gap < band) {
                near.add(along);
            }
        }
        if (log != null) {
            log.write(strings[3], indent + strings[23] + index + strings[16] + Log.formatElapsed(timer.elapsed()), true);
        }

        int cut = -1;
        double nearLimit = window * SliceMath.computeBandA(width, binSize);
        double insideLimit = SliceMath.computeBandB(width, binSize);
        if (log != null) {
            log.write(strings[3], strings[43] + width + strings[49] + binSize, true);
            log.write(strings[3], strings[4] + nearLimit + strings[21] + insideLimit, true);
            log.write(strings[3], strings[77] + window, true);
        }
        int sparseCount = 0;
        int firstSparse = -1;
        int last = bins - window;
        Stopwatch searchTimer = new Stopwatch();
        for (int position = 0; position < last; position++) {
            int nearSum = 0;
            int insideSum = 0;
            int lastInside = -1;
            for (int n = 0; n < window; n++) {
                if (position + n < near.size()) {
                    nearSum += near.get(position + n);
                }
                if (position + n < inside.size()) {
                    int value = inside.get(position + n);
                    insideSum += value;
                    if (value > 0) {
                        lastInside = position + n;
                    }
                }
            }
            if (nearSum < nearLimit) {
                if (firstSparse == -1) {
                    firstSparse = position;
                }
                sparseCount++;
            }
            if (insideSum > insideLimit) {
                String message = indent + strings[62] + index + strings[67] + position + strings[36] + insideSum + strings[28]
                        + insideLimit + "";
                if (log != null) {
                    log.write(strings[3], message, true);
                }
                cut = Math.max(lastInside > -1 ? (lastInside + position - 1) / 2 : position - 1, 0);
                break;
            }
            if (sparseCount == window) {
                String message = indent + strings[62] + index + strings[32] + position + strings[68] + nearSum + strings[30]
                        + nearLimit + "";
                if (log != null) {
                    log.write(strings[3], message, true);
                }
                cut = Math.max(firstSparse - 1, 0);
                break;
            }
            if (position == last - 1 && firstSparse != -1) {
                cut = Math.max(firstSparse - 1, 0);
                break;
            }
        }

        if (log != null) {
            log.write(strings[3], indent + strings[62] + index + strings[79] + cut + strings[33]
                    + Log.formatElapsed(searchTimer.elapsed()), true);
        }
        if (path != null) {
            int max = Math.max(inside.maxValue(), near.maxValue());
            String insideSuffix = CollectionUtils.join(ray.getDirection(), "");
            inside.save(bins, max, path.resolve(strings[18] + index + "" + insideSuffix).toString(), List.of(cut));
            String nearSuffix = CollectionUtils.join(ray.getDirection(), "");
            near.save(bins, max, path.resolve(strings[66] + index + "" + nearSuffix).toString(), List.of(cut));
        }
        return cut;
    }

    private static ContourSet fitContour(Ray ray, List<Sample> samples, double width, XyPoint anchor, boolean flag, Path path,
            String name) {
        if (path != null) {
            CollectionUtils.createSubdirectory(path, name, true);
        }
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        Point32 origin = ray.getOrigin();
        Vector3 axis = new Vector3(ray.getAxis());
        Ray frame = new Ray();
        frame.setOrigin((Tuple3d) origin);
        frame.setDirection((Tuple) axis, false);
        double minSize = SliceMath.computeMinSize(width);
        double depth = SliceMath.computeDepth(width);
        double spread = SliceMath.computeSpread(width);
        double[] sizes;
        if (width == -1.0) {
            sizes = SliceMath.computeAll();
        } else {
            sizes = new double[] { SliceMath.computeMargin(width) };
        }
        Map<Integer, ContourSet> results = new HashMap<>();
        Map<Integer, AtomicBoolean> finished = new HashMap<>();
        for (int n = 0; n < sizes.length; n++) {
            finished.put(n, new AtomicBoolean(false));
        }
        for (int n = 0; n < sizes.length; n++) {
            double size = sizes[n];
            new TraceTask(null, path, size, frame, minSize, samples, name, width, depth, spread, anchor, flag, finished, n, results)
                    .execute();
        }

        // Waits until every trace task has reported completion.
        boolean allDone = false;
        while (!allDone) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Log.logger.error(strings[42]);
                Log.logger.error(Log.stackTrace(e));
            }
            int pending = 0;
            for (AtomicBoolean done : finished.values()) {
                if (!done.get()) {
                    pending++;
                }
            }
            if (pending == 0) {
                allDone = true;
            }
        }

        ContourSet best = null;
        for (int n = 0; n < sizes.length; n++) {
            ContourSet candidate = results.get(n);
            if (candidate == null || candidate.getPoints() == null) {
                continue;
            }
            if (best != null && candidate.getPoints().size() <= best.getPoints().size()) {
                continue;
            }
            best = candidate;
        }
        if (best == null || best.getPair() == null) {
            return null;
        }
        Point32 first = best.getPair().getKey()[0];
        Point32 second = best.getPair().getKey()[1];
        return (first != null && second != null ? VectorOps.cross(first, second) : null) != null ? best : null;
    }

    private static List<Ray> sampleCenters(Point32 startPoint, Book book, double width, Vector3 prefNormal, Book normalBook,
            double range, List<Obstacle> obstacles, List<Constraint> constraints, boolean closed, int count,
            Map<Node2, Node2> pointFilter, Path path) {
        List<Ray> rays = new ArrayList<>();
        List<Vector32> directions = new ArrayList<>();
        if (prefNormal != null) {
            Vector3 mapped = AppContext3.reflect(prefNormal, normalBook, book);
            Vector3 unit = new Vector3(mapped);
            unit.normalize();
            Vector32 direction = new Vector32(unit);
            Ray ray = new Ray();
            ray.setOrigin((Tuple3d) startPoint);
            ray.setDirection(direction, true);
            rays.add(ray);
            return rays;
        }

        double threshold = Math.cos(VectorOps.angle(2.0F));
        List<Vector3> centers = sampleCenterList(width, startPoint, book, IntPool.buildAround(startPoint, book,
                SliceMath.computeRadius(width), null, obstacles, constraints, closed, count, SampleNode::new, 2, pointFilter),
                threshold, path);
        if (!CollectionUtils.isEmpty(centers)) {
            for (Vector3 center : centers) {
                Vector32 direction = center != null ? new Vector32(center) : null;
                if (direction == null) {
                    continue;
                }
                direction.normalize();
                directions.add(direction);
            }
        }

        rays = sampleDirections(directions, startPoint, 0.0, range, 2, true, true);
        return rays;
    }

    public static List<Vector3> sampleCenterList(double width, @NonNull Point32 startPoint, Book book, List<Sample> samples,
            double threshold, Path path) {
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        double[] sizes = SliceMath.computeAngles(width);
        List<Vector3> centers = new ArrayList<>();
        for (double size : sizes) {
            Pair<Ray, Outline> pair = computeExtremePair(startPoint, book, samples, 2.0 * size, path);
            Ray probeRay = pair != null ? pair.getKey() : null;
            Outline outline = pair != null ? pair.getValue() : null;
            if (probeRay != null && outline != null) {
                Point2dBase center = outline.getCenter();
                Vector3 point = probeRay.toWorld(center.x, center.y, 0.0);
                boolean close = false;
                for (Vector3 existing : centers) {
                    if (!VectorOps.near(point, existing, threshold, true)) {
                        continue;
                    }
                    close = true;
                    break;
                }
                if (!close) {
                    centers.add(point);
                }
            }
        }
        return centers;
    }

    public static AreaTarget createAreaAndMeasure(@NonNull SliceContext context, List<Constraint> constraints, boolean closed,
            int count, Book book, double spacing, double width, boolean fast, Map<Node2, Node2> pointFilter, @NonNull String indent) {
        Point32 start = context.findPoint(book);
        if (start == null) {
            String message = indent + strings[64];
            context.log.write(strings[3], message, true);
            ScanRequest.queueRequest(context.request, ScanStep.DETECT, ScanStatus.DONE_FAIL, null, message);
            return null;
        }
        String startMessage = indent + strings[25];
        context.log.write(strings[3], startMessage, true);
        if (context.constraints != null) {
            String text = CollectionUtils.join(context.constraints, " ");
            context.log.write(strings[3], indent + strings[5] + text, true);
        }
        if (context.obstacles != null) {
            String text = CollectionUtils.join(context.obstacles, " ");
            context.log.write(strings[3], indent + strings[51] + text, true);
        }
        if (context.obstacleFlags != null) {
            String text = CollectionUtils.join(context.obstacleFlags, " ");
            context.log.write(strings[3], indent + strings[17] + text, true);
        }
        List<Ray> rays = sampleCenters(start, book, width, context.constraints, context.constraintFlag, 0.5235987755982988,
                context.getEnvironment(), constraints, closed, count, pointFilter, context.outputPath);
        context.log.write(strings[3], indent + strings[63], true);
        AreaTarget area = buildFromRays(rays, book, context, constraints, closed, count, width, start, true, true, strings[81],
                context.outputPath, pointFilter, context.log, "\t" + indent);
        if (area == null) {
            String message = indent + strings[29];
            context.log.write(strings[3], message, true);
            ScanRequest.queueRequest(context.request, ScanStep.DETECT, ScanStatus.DONE_FAIL, null, message);
            return null;
        }
        String points = CollectionUtils.join(area.getPoints(false), " ");
        String length = CollectionUtils.formatFloat(area.getLength(false));
        String summary = indent + strings[19] + points + strings[24] + length;
        context.log.write(strings[3], summary, true);
        return area;
    }

    @Deprecated
    public static boolean trySliceFromSource(AreaTarget target, SourceNode source, Limits limits, boolean refresh,
            Map<Node2, Node2> pointFilter, int count, CancelCheck cancel, @NonNull String indent) {
        if (source != null && source.getSource() != null && source.getSource().getSourceNode() != null) {
            List obstacles = new ArrayList<>();
            obstacles.add(source.getSource().getSourceNode());
            List constraints = source.getChildren();
            boolean first = buildSliceAt(0, target, constraints, obstacles, limits, false, 0, refresh, null, cancel, indent);
            boolean second = buildSliceAt(1, target, constraints, obstacles, limits, false, 0, refresh, null, cancel, indent);
            if (!first && !second) {
                return false;
            }
            return true;
        }
        return false;
    }

}
