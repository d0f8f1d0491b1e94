/*
 * Builds the text shown for a running or finished detection step and queues such steps for
 * processing. STRINGS is filled once when the class loads. describe then joins a prefix chosen by
 * the step, a status part built from the inherited status and progress plus magnitude, and an
 * optional detail suffix. queueFailure and queueSuccess each create an outcome with step DETECT
 * and set its status, plus its magnitude on success. Each then wraps the outcome in a ScanTask and
 * hands it to TaskQueue.
 */
package unnamed;

/**
 * Describes the outcome of a scan step. The static helpers queue a finished
 * detection step, either failed or succeeded with its magnitude.
 */
public class ScanOutcome extends Probe
{
    /**
     * Stays at zero until setMagnitude is called. queueFailure never sets it; describe prints it
     * for ONGOING only when nonzero, and always for DONE_SUCCESS.
     */
    private double magnitude;
    private static final String[] STRINGS;

    static
    {
        // Decodes the packed string table: two segments of length-prefixed
        // chunks, each chunk XORed with the segment key and a 7-entry mask.
        String[] table = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 2;
        int position = -1;
        int key = 85;
        boolean lastSegment = false;
        while (true)
        {
            position++;
            // The pre-increment at the top of the loop skips the length character that comes
            // before every chunk after the first, so position points at chunk data here.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 19;
                    break;
                default:
                    mask = 85;
                    break;
                }
                // Each character is XORed with key ^ mask, so the effective mask depends on both
                // the segment key and the character's offset within the chunk, taken modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            table[count++] = new String(chars).intern();
            // The character just after a chunk holds the next chunk's length. Once position passes
            // the end, the second segment starts, or decoding stops if it was already running.
            if ((position += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastSegment)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = 3;
            position = -1;
            key = 1;
            lastSegment = true;
        }
        STRINGS = table;
    }

    public ScanOutcome(ScanContext context)
    {
        super(context);
    }

    public void setMagnitude(double value)
    {
        magnitude = value;
    }

    @Override
    public String describe(boolean detailed)
    {
        // Only nullness of flags matters: null stops DETECT from falling through to the TEXTURING
        // text.
        String[] flags = Flags.current();
        String description = new Messages(STRINGS[16]).toString() + "";

        // DETECT with non-null flags gets both its own text and the TEXTURING text. PROPAG and any
        // other step keep only the common prefix.
        switch (step)
        {
        case DETECT:
            description += new Messages(STRINGS[8]).toString();
            if (flags == null)
                break;
            // fall through

        case TEXTURING:
            description += new Messages(STRINGS[1]).toString();
            break;

        case PROPAG:
            break;
        }

        String result = null;
        switch (status)
        {
        case ONGOING:
            result = description + new Messages(STRINGS[14]).toString();
            // An outcome whose magnitude was never set shows no magnitude part.
            if (magnitude != 0.0f)
                result += STRINGS[7] + STRINGS[2]
                        + String.format(STRINGS[5], magnitude) + STRINGS[15];
            // Progress is cast to int, so 42.9 shows as 42; values at or below zero add nothing.
            if (progress > 0)
                result += STRINGS[4]
                        + (int)progress + STRINGS[9];  // NB truncated to 0 dp
            break;

        case DONE_SUCCESS:
            result = description + new Messages(STRINGS[6]).toString() + STRINGS[0];
            result += STRINGS[3]
                    + String.format(STRINGS[11], magnitude) + STRINGS[13];
            break;

        case DONE_FAIL:
            result = description + new Messages(STRINGS[12]).toString() + "";
            break;

        // Any other status leaves result null.
        default:
            break;
        }

        if (detailed && detail != null)
        {
            result += STRINGS[10] + detail;
        }

        return result;
    }

    public static void queueFailure(ScanContext context)
    {
        ScanOutcome outcome = new ScanOutcome(context);
        outcome.setStep(ScanStep.DETECT);
        // Magnitude keeps its zero default, which the DONE_FAIL text never prints.
        outcome.setStatus(ScanStatus.DONE_FAIL);
        ScanTask task = new ScanTask(outcome);
        TaskQueue.enqueue(task);
    }

    public static void queueSuccess(ScanContext context, double magnitude)
    {
        ScanOutcome outcome = new ScanOutcome(context);
        outcome.setStep(ScanStep.DETECT);
        outcome.setStatus(ScanStatus.DONE_SUCCESS);
        outcome.setMagnitude(magnitude);
        ScanTask task = new ScanTask(outcome);
        TaskQueue.enqueue(task);
    }

    @Override
    public int getType()
    {
        // Fixed type code for this class; ScanRequest returns 1.
        return 3;
    }
}
