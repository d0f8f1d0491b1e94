/*
 * Builds the text describing a requested scan step and queues new requests. STRINGS is filled once
 * by the static initializer. describe combines a step-dependent prefix, a status-dependent body
 * that may include the target's magnitude, sample count and progress, and an optional detail
 * suffix. queueRequest is the entry point: it copies step, status and target into a new request
 * and derives magnitude and count from the target when one is given. It then wraps the request in
 * a ScanTask and enqueues it.
 */
package unnamed;

/**
 * Describes a requested scan step, with the target's magnitude and point
 * count when a target is given.
 */
public class ScanRequest extends Probe
{
    /**
     * Sample count derived from the target: point count minus one for a PlanetTarget, 1 for other
     * targets, and 0 when no target was given.
     */
    private int count;
    private double magnitude;
    private static final String[] STRINGS;

    static
    {
        // Decodes the packed string table: two segments of length-prefixed
        // chunks, each chunk XORed with the segment key and a 7-entry mask.
        String[] table = new String[20];
        int total = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 4;
        int position = -1;
        int key = 105;
        boolean lastSegment = false;
        while (true)
        {
            position++;
            // Reading starts one past the previous position, skipping the length character; the
            // first chunk's length comes from the initial chunkLength instead.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 108;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            table[total++] = new String(chars).intern();
            // After each chunk, the next character gives the following chunk's length. Reaching
            // the end switches to the second segment with its own key and first length; reaching
            // the end again exits the loop.
            if ((position += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastSegment)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = 2;
            position = -1;
            key = 2;
            lastSegment = true;
        }
        STRINGS = table;
    }

    public ScanRequest(ScanContext context)
    {
        super(context);
    }

    public void setCount(int quantity)
    {
        count = quantity;
    }

    public void setMagnitude(double value)
    {
        magnitude = value;
    }

    @Override
    public String describe(boolean detailed)
    {
        // Only nullness of flags matters: null stops each fall-through, so a step appends only its
        // own text.
        String[] flags = Flags.current();
        String description = new Messages(STRINGS[13]).toString() + "";

        // Steps cascade. With non-null flags, DETECT appends entries 3, 5 and 6, PROPAG appends 5
        // and 6, and TEXTURING appends 6. With null flags, each step appends only its first entry.
        switch (step)
        {
        case DETECT:
            description += new Messages(STRINGS[3]).toString();
            if (flags == null)
                break;
            // fall through

        case PROPAG:
            description += new Messages(STRINGS[5]).toString();
            if (flags == null)
                break;
            // fall through

        case TEXTURING:
            description += new Messages(STRINGS[6]).toString();
            break;
        }

        String result = null;
        switch (status)
        {
        case ONGOING:
            result = description + new Messages(STRINGS[19]).toString();
            // Both magnitude and count must be nonzero, so a request queued without a target,
            // where both stay 0, omits this part.
            if (magnitude != 0.0f && count != 0)
                result += STRINGS[14] + STRINGS[10]
                        + String.format(STRINGS[1], magnitude)
                        + STRINGS[8] + count + STRINGS[15];
            // Progress is cast to int, so 99.7 shows as 99; zero or negative progress adds
            // nothing.
            if (progress > 0)
                result += STRINGS[17]
                        + (int)progress + STRINGS[18];  // NB truncated to 0 dp
            break;

        case DONE_SUCCESS:
            result = description + new Messages(STRINGS[4]).toString() + STRINGS[7];
            result += STRINGS[16]
                    + String.format(STRINGS[0], magnitude)
                    + STRINGS[11] + count + STRINGS[12];
            break;

        case DONE_FAIL:
            result = description + new Messages(STRINGS[9]).toString() + "";
            break;

        // Any other status leaves result null.
        default:
            break;
        }

        if (detailed && detail != null)
        {
            result += STRINGS[2] + detail;
        }

        return result;
    }

    @Override
    public int getType()
    {
        // Fixed type code for requests; ScanOutcome returns 3.
        return 1;
    }

    public static void queueRequest(
            ScanContext context,
            ScanStep step,
            ScanStatus status,
            Editor target,
            String caller)
    {
        ScanRequest request = new ScanRequest(context);
        request.setStep(step);
        request.setStatus(status);
        request.setTarget(target);

        // With no target, magnitude and count keep their zero defaults.
        if (target != null)
        {
            // Any target that is not a PlanetTarget is cast to AreaTarget, so the target must be
            // one of those two types or the cast throws ClassCastException.
            double magnitude = target instanceof PlanetTarget
                    ? ((PlanetTarget)target).getMagnitude()
                    : ((AreaTarget)target).getMagnitude(false);
            // For example, a PlanetTarget with 5 points gives a count of 4, while an AreaTarget
            // always gives 1.
            int samples = target instanceof PlanetTarget
                    ? ((PlanetTarget)target).getPointCount() - 1
                    : 1;
            request.setMagnitude(magnitude);
            request.setCount(samples);
        }

        // The request is fully set up before it is wrapped and enqueued, so the queued task never
        // sees a partly filled request.
        ScanTask task = new ScanTask(request);
        TaskQueue.enqueue(task);
    }
}
