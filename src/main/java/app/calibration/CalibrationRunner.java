/*
 * Runs a camera pose calibration. It parses a file of reference poses keyed by frame id, then
 * detects a pose for each id with SIFT features and a fisheye camera model. Each detection is
 * combined with an archive transform into an offset against the reference pose, and RANSAC over
 * these offsets picks an inlier set. Two inliers give a scale and a combined correction `poseZ`. A
 * final pass logs, for every id, the error between the measured pose and the one predicted from
 * `poseZ`. Paths, formats, patterns and log text all come from the static `strings` table, which
 * the static initializer fills before any method runs.
 */
package app.calibration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Matrix4;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import unnamed.ArchiveFile;
import unnamed.Clock;
import unnamed.CollectionUtils;
import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.Log;

public class CalibrationRunner
{
    /**
     * Lookup table read by index for paths, format strings, regex sources and log fragments. It is
     * filled once and never changed afterwards.
     */
    private static final String[] strings;

    static
    {
        final String[] decoded = new String[30];
        // The second call starts writing at the index the first call returned, so both packed
        // sources fill one shared 30-slot array without overlap.
        final int count = unpack("", '\u001a', 81, decoded, 0);
        unpack("", '\f', 65, decoded, count);
        strings = decoded;
    }

    // Decodes the length-prefixed, XOR-masked chunks of a packed string into out, starting at index count
    private static int unpack(String packed, int length, int key, String[] out, int count)
    {
        // The first chunk's length comes from the parameter. After that, each chunk's length is
        // the character that follows the previous chunk, and the loop ends once the offset reaches
        // the end of the input.
        int offset = 0;
        while (true)
        {
            final char[] chars = packed.substring(offset, offset + length).toCharArray();
            int j = 0;
            do
            {
                // Each character is XORed with both the key and a position mask that repeats every
                // 7 characters. For example, j = 9 gives 9 % 7 = 2, so mask(2) = 40 and the
                // character is XORed with key ^ 40.
                chars[j] ^= key ^ mask(j % 7);
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length())
                return count;
            // The post-increment skips past the length character, so the next substring starts at
            // the chunk's first payload character.
            length = packed.charAt(offset++);
        }
    }

    /**
     * Callers pass j % 7, so index is always 0 to 6, and index 6 takes the default value 110.
     */
    private static int mask(int index)
    {
        switch (index)
        {
            case 0: return 34;
            case 1: return 48;
            case 2: return 40;
            case 3: return 98;
            case 4: return 48;
            case 5: return 22;
            default: return 110;
        }
    }

    public static void runCalibration()
    {
        // When the flag is true, invalid detections still enter the estimate lists, and the final
        // loop logs its closing line for every id.
        final boolean encrypted = CalibrationUtils.isReady(); ImageUtil.prepare();

        final Map<Integer, CalibrationEntry> poses = parseCalibrationFile(Paths.get(strings[13]));
        if (CollectionUtils.isEmpty(poses))
            return;

        final List<Integer> ids = new ArrayList<>(poses.keySet());
        // The fixed seed 0 makes the shuffle order the same on every run, so the RANSAC early stop
        // sees the same sequence of ids each time.
        Collections.shuffle(ids, new Random(0));

        final Path imagePath = Paths.get(strings[3]);
        final String datePattern = strings[27];
        final Path imageLists = Paths.get(strings[20]);
        final String extension = ImageFormat.JPG.getExtension();
        final String listPattern = strings[14] + extension;
        final MatOfFloat distorts = new MatOfFloat(
            0.054477718f, 0.023057126f,
            -0.021910382f, 0.0056422194f
        );
        final Mat camMatrix = new Mat(3, 3, CvType.CV_32F);
        camMatrix.put(
            0, 0, new float[] {
            847.0f, 0.0f, 959.5f,
            0.0f, 847.0f, 719.5f,
            0.0f, 0.0f, 1.0f }
        );
        final CameraModel cameraModel = new CameraModel(
            camMatrix, distorts, ModelType.FISHEYE
        );
        // Detection tries frames 1 to 18 at image scales 1, 2 and 4.
        final int[] frameRange = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
        final float[] scales = new float[] { 1.0f, 2.0f, 4.0f };
        final FeatureType featureType = FeatureType.SIFT;
        final Feature2D detector = CalibrationUtils.createDetector(featureType);
        final DescriptorMatcher matcher = CalibrationUtils.createMatcher(featureType);

        // Initial pose estimates
        final List<PoseEstimate> estimates = new ArrayList<>(), clones = new ArrayList<>();
        Set<Integer> inliers = null;
        for (int id : ids)
        {
            final PoseEstimate template = CalibrationUtils.detectPose(imagePath, datePattern, frameRange,
                detector, matcher, CalibrationUtils.loadReference(imageLists, String.format(listPattern, id), id),
                cameraModel, scales);

            final Path archivePath = imagePath.resolve(String.format(strings[0], template.getId()));
            ArchiveFile archive = new ArchiveFile(archivePath);
            archive.open(null, null, null);
            final boolean valid = template.isValid(5, -1.0d);
            if (!valid) {
                Log.logger.info(strings[25] + id + strings[8]);
            }
            if (valid || encrypted) {
                Matrix4 plM = template.toMatrix();
                // `paM` is the archive transform times the inverse of the detected pose. `pbM`
                // then divides out the reference pose, giving per-id offsets that RANSAC compares
                // for agreement.
                Matrix4 paM = Clock.multiply(archive.getTransform(), Clock.invert(plM));
                Matrix4 pcM = new PoseEstimate(poses.get(id).getMatrix()).toMatrix();
                Matrix4 pbM = Clock.multiply(paM, Clock.invert(pcM));
                Log.logger.info(strings[17] + id + strings[15] + template.getId() + strings[5] + template.getCount() + strings[22] + pbM.toString());
                PoseEstimate pa = new PoseEstimate(paM);
                pa.setId(id); pa.setCount(template.getCount());
                PoseEstimate pb = new PoseEstimate(pbM);
                pb.setId(id); pb.setCount(template.getCount());
                estimates.add(pa);
                clones.add(pb);
            }
            // Once at least 5 offsets exist, RANSAC reruns after every new id. The loop stops at
            // the first score below 0.6; if that never happens, `inliers` stays null and the
            // method returns.
            if (clones.size() >= 5) {
                final RansacResult result = CalibrationUtils.ransac(clones, 5);
                Log.logger.info(strings[19] + result.score);
                if (result.score < 0.6) {
                    inliers = result.inliers; break;
                }
            }
        }

        if (inliers == null)
            return;

        // Keep the inlier estimates
        final List<PoseEstimate> usable = new ArrayList<>(), usableClone = new ArrayList<>();
        // `estimates` and `clones` are filled together, so index i refers to the same id in both
        // lists. The inlier set holds ids, not positions.
        for (int i = 0; i < clones.size(); ++i)
            if (inliers.contains(clones.get(i).getId())) {
                usable.add(estimates.get(i));
                usableClone.add(clones.get(i));
            }

        // Scale from two reference poses
        final int[] indices = CalibrationUtils.sampleIndices(usableClone);
        final int u0 = usableClone.get(indices[0]).getId(), u1 = usableClone.get(indices[1]).getId();
        final PoseEstimate pU0 = usable.get(indices[0]), pU1 = usable.get(indices[1]);
        final PoseEstimate pActual0 = new PoseEstimate(poses.get(u0).getMatrix()),
            pActual1 = new PoseEstimate(poses.get(u1).getMatrix());
        final double actualDist = CalibrationUtils.distance(pActual0, pActual1, -1);
        final double derivedDist = CalibrationUtils.distance(pU0, pU1, -1);
        // This is the ratio of the detected distance to the reference distance between the two
        // sampled poses. For example, a derived distance of 2.0 against an actual 0.5 gives scale
        // 4, so `scaleM` becomes diag(4, 4, 4, 1) and leaves the homogeneous term unscaled.
        final double scale = derivedDist / actualDist;
        final Matrix4 scaleM = new Matrix4(new double[]
            { scale, 0, 0, 0, 0, scale, 0, 0, 0, 0, scale, 0, 0, 0, 0, 1 });

        // Each trial correction is the estimate times the scale matrix times the inverse of its
        // reference pose. `combine` then merges the two trials into the single `poseZ`.
        final Matrix4 pz0 = Clock.multiply(pU0.toMatrix(), scaleM, Clock.invert(pActual0.toMatrix()));
        final Matrix4 pz1 = Clock.multiply(pU1.toMatrix(), scaleM, Clock.invert(pActual1.toMatrix()));
        final Matrix4 poseZ = PoseEstimate.combine(pz0, pz1);
        final PoseEstimate trial0 = new PoseEstimate(pz0), trial1 = new PoseEstimate(pz1), pFinal = new PoseEstimate(poseZ);
        Log.logger.info(strings[9] + u0 + strings[16] + trial0.describe());
        Log.logger.info(strings[26] + u1 + strings[1] + trial1.describe());
        Log.logger.info(strings[7] + pFinal.describe());

        // The second pass covers every parsed id in ascending key order, not only the inliers.
        for (int id : poses.keySet())
        {
            final PoseEstimate result = CalibrationUtils.detectPose(imagePath, datePattern, frameRange,
                detector, matcher, CalibrationUtils.loadReference(imageLists, String.format(listPattern, id), id),
                cameraModel, scales);

            final Path archivePath = imagePath.resolve(String.format(strings[4], result.getId()));
            final ArchiveFile archive = new ArchiveFile(archivePath);
            archive.open(null, null, null);
            if (result.isValid(5, -1.0d)) {
                final Matrix4 plM = result.toMatrix();
                final Matrix4 paM = Clock.multiply(archive.getTransform(), Clock.invert(plM));
                final Matrix4 pcM = new PoseEstimate(poses.get(id).getMatrix()).toMatrix();
                // The predicted pose reverses the earlier construction: `poseZ`, then the
                // reference pose, then the inverse scale. It is compared against the measured
                // `paM` using two error measures.
                final Matrix4 pbM = Clock.multiply(poseZ, pcM, Clock.invert(scaleM));
                double error = CalibrationUtils.error(paM, pbM);
                double otherError = CalibrationUtils.otherError(paM, pbM);
                Log.logger.info(strings[21] + id + strings[18] + result.getId() + strings[2] + result.getCount() + strings[24] + error + strings[10] + otherError);
                // For valid results, `continue` skips the closing log only when the flag is false.
                // Invalid results always reach the closing log.
                if (!encrypted) continue;
            }
            Log.logger.info(strings[23] + id + strings[18] + result.getId() + strings[2] + result.getCount() + strings[11]);
        }
    }

    /**
     * Returns null on a read failure. Otherwise it returns a map sorted by frame id, in which a
     * repeated id overwrites the earlier entry.
     */
    private static Map<Integer, CalibrationEntry> parseCalibrationFile(Path file)
    {
        CalibrationUtils.isReady();

        final Map<Integer, CalibrationEntry> result = new TreeMap<>();
        String raw = "";
        // The bytes are decoded with the platform default charset.
        try { raw = new String(Files.readAllBytes(file)); }
        catch (IOException ex) { Log.logger.error(Log.describe(ex)); return null; }
        // Replacing this separator with newlines lets the regexes treat each record as its own
        // line.
        raw = raw.replace(strings[12], "\n");

        final Pattern mainPattern = Pattern.compile(strings[6]);
        final Matcher mainMatcher = mainPattern.matcher(raw);
        while (true)
        {
            if (!mainMatcher.find()) break;

            // Group 1 holds the frame number, groups 2 to 10 hold the nine matrix values, and
            // groups 11 to 13 hold the three translation values.
            final int frame = Integer.parseInt(mainMatcher.group(1));
            final double[] xV = new double[9];
            for (int i = 0; i < 9; ++i)
                xV[i] = Double.parseDouble(mainMatcher.group(2 + i));
            final double[] t = new double[3];
            for (int i = 0; i < 3; ++i)
                t[i] = Double.parseDouble(mainMatcher.group(11 + i));

            // A second pattern built around the frame number finds that frame's id in group 2 of
            // its first match anywhere in the text.
            final Pattern pattern = Pattern.compile(strings[28] + frame + strings[29]);
            final Matcher matcher = pattern.matcher(raw);
            matcher.find();
            final int frameId = Integer.parseInt(matcher.group(2));
            result.put(frameId, new CalibrationEntry(frame, frameId, xV, t));
        }

        return result;
    }
}
