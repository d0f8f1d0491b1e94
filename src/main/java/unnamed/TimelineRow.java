package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import model.Point2;
import model.Point2d2;
import files.FillStyle;

public class TimelineRow extends Block implements Component2
{
    private String label = "";
    private static final String[] TEXTS;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    TimelineRow() {
    }

    TimelineRow(String name) {
        this.name = name;
    }

    TimelineRow(final String[] criteria, final String name, final ArrayList<String> tags, final String s, final String argStringType, final String sid, final Calendar desiredStartDate, final Calendar desiredEndDate, final Calendar startDate, final Calendar calendar, final Calendar stamp, final Calendar projectStartDate, final String notes, final String projectEndDate) {
        super(criteria, name, tags, s, "" + argStringType, sid, desiredStartDate, desiredEndDate, startDate, calendar, stamp, projectStartDate, notes, projectEndDate);
    }

    @Override
    public boolean positionChildren(int y) {
        // while a tag is set, the first child is taken without asking hasNext()
        boolean first = Block.tag() != null;
        this.top = y;
        y = this.top + this.getLayout().headerHeight;
        final Iterator<Block> iterator = this.children.iterator();
        while (first || iterator.hasNext()) {
            first = false;
            iterator.next().positionChildren(y);
            y += this.getLayout().spacing;
        }
        return true;
    }

    @Override
    public boolean paint(final boolean onScreen, final Point2 point2, final Graphics2D graphics2D, final Calendar calendar, final RenderContext renderContext, final HitResult hitResult, final int n) {
        boolean first = Block.tag() != null;
        if (!this.filter.isVisible() && !super.selected) {
            return false;
        }
        boolean hit = false;
        final Color color = new Color(100, 100, 100);
        final Stroke stroke = null;
        final BasicStroke strokeTextBlock = new BasicStroke(0.5f);
        final Composite composite = null;
        final Composite lineComposite = null;
        final AffineTransform affineTransform = new AffineTransform();
        affineTransform.setToIdentity();
        final Layout layout = this.getLayout();
        final int height = layout.headerHeight;
        final int spacing = layout.spacing;
        final int left = layout.left;
        if (StyleRegistry.drawCell(onScreen, point2, graphics2D, new Point2d2(0.0, this.top), left, height + spacing * this.children.size(), FillStyle.FILLED, new Color(255, 255, 255), color, stroke, strokeTextBlock, composite, lineComposite)) {
            hit = true;
            hitResult.item = this;
        }
        if (onScreen) {
            StyleRegistry.drawLine(graphics2D, new Point2d2(0.0, this.top), new Point2d2(n, this.top), color, strokeTextBlock, lineComposite);
        }
        final String string = "" + this.name;
        if (onScreen) {
            final Font font = new Font(TimelineRow.TEXTS[0], 0, 16);
            final float text = StyleRegistry.measureText(graphics2D, string, font);
            StyleRegistry.drawText(graphics2D, string, new Point2d2(0.0, this.top + 0.5 * height + 0.5 * text), font, false, new Color(0, 0, 0), new Color(0, 0, 0), 2.0f, 0.0f, affineTransform);
        }
        final Iterator<Block> iterator = this.children.iterator();
        while (first || iterator.hasNext()) {
            first = false;
            if (iterator.next().paint(onScreen, point2, graphics2D, calendar, renderContext, hitResult, n)) {
                hit = true;
            }
        }
        return hit;
    }

    @Override
    public boolean paintSelection(final boolean onScreen, final Point2 point2, final Graphics2D g2, final Calendar calendar, final RenderContext renderContext, final HitResult hitResult, final int n) {
        boolean first = Block.tag() != null;
        if (!this.filter.isVisible() && !super.selected) {
            return false;
        }
        boolean hit = false;
        final Color color = new Color(100, 100, 100);
        final BasicStroke strokeTextBlock = new BasicStroke(0.5f);
        final AlphaComposite value = AlphaComposite.getInstance(3, 0.3f);
        final Composite composite = null;
        final AffineTransform affineTransform = new AffineTransform();
        affineTransform.setToIdentity();
        final Layout layout = this.getLayout();
        final int height = layout.headerHeight;
        final int spacing = layout.spacing;
        final int left = layout.left;
        if (onScreen) {
            StyleRegistry.drawLine(g2, new Point2d2(0.0, this.top), new Point2d2(n, this.top), color, strokeTextBlock, composite);
        }
        final Iterator<Block> iterator = this.children.iterator();
        while (first || iterator.hasNext()) {
            first = false;
            if (iterator.next().paintSelection(onScreen, point2, g2, calendar, renderContext, hitResult, n)) {
                hit = true;
            }
        }
        return hit;
    }

    @Override
    public boolean acceptVisitor(final Editor editor) {
        boolean first = Block.tag() != null;
        final Iterator<Block> iterator = this.children.iterator();
        while (first || iterator.hasNext()) {
            first = false;
            if (!((Visitable)iterator.next()).acceptVisitor(editor)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String describe() {
        boolean first = Block.tag() != null;
        String s = TimelineRow.TEXTS[10] + this.name + TimelineRow.TEXTS[1] + TimelineRow.TEXTS[3] + TimelineRow.TEXTS[4] + DateFormats.format(this.getStartDate().getTime(), TimelineRow.TEXTS[8]) + TimelineRow.TEXTS[13] + DateFormats.format(this.getEndDate().getTime(), TimelineRow.TEXTS[5]) + TimelineRow.TEXTS[6] + TimelineRow.TEXTS[11] + this.getDuration() + TimelineRow.TEXTS[7];
        if (this.extras != null && this.extras.size() > 0) {
            s += TimelineRow.TEXTS[9];
            final Iterator<String> iterator = this.getExtraNames().iterator();
            while (first || iterator.hasNext()) {
                first = false;
                final String s2 = iterator.next();
                s = s + TimelineRow.TEXTS[12] + s2 + TimelineRow.TEXTS[7];
            }
        }
        return s;
    }

    @Override
    public String getKind() {
        return TimelineRow.TEXTS[2];
    }
    
    // decodes the packed text table, chunk by chunk, in two parts
    static {
        final String[] texts = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int pos = -1;
        int seed = 54;
        boolean lastPart = false;
        while (true) {
            ++pos;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                ++index;
            } while (index < chars.length);
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000b';
            pos = -1;
            seed = 24;
            lastPart = true;
        }
        TEXTS = texts;
    }
}
