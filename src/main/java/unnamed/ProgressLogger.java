package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ProgressLogger
    implements Reporter
{

    private static final String EMPTY = "";
    @Nullable
    protected final LoadOptions log;
    protected long startTime;
    float progress;
    protected StringBuilder buffer = new StringBuilder();
    private static final String[] STRINGS;

    // decodes the packed string table
    static {
        final String[] table = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        int key = 41;
        boolean lastPart = false;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) break;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            pos = -1;
            key = 126;
            lastPart = true;
        }
        STRINGS = table;
    }

    public ProgressLogger() {
        this(false);
    }

    public ProgressLogger(final boolean log) {
        this(log, null);
    }

    public ProgressLogger(final boolean log, @Nullable final String parent) {
        this(log, parent, null);
    }

    public ProgressLogger(final boolean log, @Nullable final String parent, @Nullable final String event) {
        this.log = log ? new LoadOptions() : null;
        if (parent != null) Log.logger.info(STRINGS[3], parent);
        if (!TextUtil.isEmpty(event)) {
            Log.logger.info(event);
        }
        resetTimer();
        if (!Checks.isMarked()) CheckState.set(new int[5]);
    }

    @Override
    public void logMessage(@Nullable final String message) {
        if (!DebugSupport.isTagged()) Log.logger.info(message);
    }

    @Override
    public void logKeyValue(final String key, final String value) {
        final int[] state = CheckState.get();
        if (hasLog()) {
            log.put(key, value);
            if (state != null) return;
        }
        Log.logger.info(STRINGS[0], key, value);
    }

    @Override
    public void setDepth(final int depth) {

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public LogSession getSession() {
        return null;
    }

    @Override
    public String getLabel() {
        return EMPTY;
    }

    @Override
    public void logLine(final String message) {
        Log.logger.info(message);
    }

    @Override
    public List<String> getLines() {
        return null;
    }

    @Override
    public void onStart(final String message) {

    }

    @Override
    public void onMessage(final String message) {

    }

    @Override
    public void setArgs(final String[] label) {

    }

    @Override
    public void setTags(final String[] tags) {

    }

    @Override
    public Component createView(final ViewFactory factory) {
        return null;
    }

    @Override
    public void onClose() {

    }

    @Override
    public AbstractButton createButton() {
        return null;
    }

    @Override
    public void printSummary() {
        if (hasLog()) System.out.print(STRINGS[1] + getLog().describe());
    }

    @Override
    public void flush() {
        if (hasLog()) log.flush();
    }

    private boolean hasLog() {
        return log != null;
    }

    @Override
    public boolean setProgress(final Float prog) {
        if (prog >= 0) {
            this.progress = Math.min(100f, prog);
            drawProgress(progress, 100);
            return true;
        }
        return false;
    }

    public static void drawProgress(final float progress, final int MAX_PROGRESS) {
        final int[] state = CheckState.get();

        // total progress bar length.
        final int totalChars = 50 ;

        // final progress of progress bar to display.
        final int finishedChars = (int) (((double)progress/MAX_PROGRESS) * totalChars);

        // starting point.
        final StringBuilder progressBar = new StringBuilder() ;

        // start bar.
        progressBar.append(STRINGS[4]);

        if (state == null) Checks.setFlag(!Checks.isMarked());

        // add finished bar chars.
        for (int i = 0 ; i < totalChars ; i++ ){
            if (i < finishedChars) {
                progressBar.append(EMPTY);
                if (state == null) progressBar.append(" ");
            } else
                progressBar.append(" ");
        }

        // ending bar.
        progressBar.append(STRINGS[2]);
        progressBar.append((int) (((double)progress/MAX_PROGRESS) * 100 )).append(EMPTY);

        // printing progress bar.
        System.out.print(progressBar.toString());

        // new line if it's 100% completed.
        if (progress == MAX_PROGRESS) System.out.println();
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    @Nullable
    public LoadOptions getLog() {
        return log;
    }

    @Override
    final public void resetTimer() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getElapsed() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public BusyIndicator getConfig() {
        return null;
    }
}
