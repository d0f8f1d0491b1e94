/*
 * Holds everything needed to write one exported image: the archive entry, a validated format and
 * the scaled image, plus the exporter that created it. `fileName` derives the output name from the
 * format, and `toString` describes the export for logging by filling the static pattern.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ExportJob
{
    final ArchiveFile job;
    final FormatType format;
    final BufferedImage image;
    final ImageExporter owner;

    private static final String pattern;
    static
    {
        // the format pattern is stored XOR-encoded
        char[] chars = "".toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 7)
            {
                case 0: mask = 25; break;
                case 1: mask = 6; break;
                case 2: mask = 100; break;
                case 3: mask = 116; break;
                case 4: mask = 108; break;
                case 5: mask = 31; break;
                default: mask = 75; break;
            }
            chars[i] = (char) (chars[i] ^ (30 ^ mask));
            i++;
        }
        while (i < chars.length);
        pattern = new String(chars).intern();
    }

    public ExportJob(ImageExporter owner, ArchiveFile job, FormatType format, BufferedImage image)
    {
        this.owner = owner;
        // Formats whose `isValid()` is false are rejected here, so no job ever holds an invalid
        // format.
        if (!format.isValid()) throw new IllegalArgumentException();
        this.job = job;
        this.format = format;
        this.image = image;
    }

    public String fileName()
    {
        FormatType formatType = format.getBase();
        byte variant = format.getVariant();
        // The suffix comes from a type rebuilt from base and variant. The name stem is built from
        // the full format and trimmed.
        formatType = FormatType.of(formatType, variant);
        String fn = NameBuilder.build(format, "", false).trim();
        return fn + formatType.getSuffix();
    }

    @Override
    public String toString()
    {
        // The pattern receives three arguments in this order: job name, format, file name.
        return String.format(pattern, job.getName(), format, fileName());
    }
}
