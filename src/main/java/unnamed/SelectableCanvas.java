/*
 * Paints a document's elements over an image panel and turns mouse moves and clicks into hover and
 * selection changes on the shared Document2 owner. update draws every element with the owner's
 * current transform. mouseMoved clears the selected element's hover and repaints. mouseClicked
 * steps the owner through its select, activate and clear states and ends with a repaint of all
 * views.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class SelectableCanvas extends ImagePanel {
  SelectableCanvas(Document2 doc, BufferedImage bi, String em, String tip) {
    super(bi, em, tip);
    this.owner = doc;
  }

  @Override
  public void update(Graphics g) {
    super.update(g);
    Point gp;
    gp = getMousePosition();
    // Refreshed before the loop so every element in this pass is hovered and drawn with one
    // transform.
    owner.transform = getViewTransform();
    for (Element es : owner.elements) {
      if (es instanceof PointerElement && gp != null) {
        Point2D.Double p = new Point2D.Double(
            gp.getX(), gp.getY());
        Point2D op = new Point2D.Double();
        // Maps the on-screen mouse point back into document coordinates; if the transform can't be
        // inverted, the error is logged and the hover point stays at (0, 0).
        try {
          op = owner.transform.inverseTransform(p, null);
        } catch (NoninvertibleTransformException e) {
          AppLog.logger.error(e);
        }
        PointerElement pel = (PointerElement)es;
        pel.setHover(op);
      }
      // Only the selected element is drawn highlighted, and only while it reports itself
      // selectable.
      boolean shouldSelect = (owner.selected == es
          && es.isSelectable());
      es.draw(g, owner.transform, shouldSelect);
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    super.mouseMoved(e);
    if ((owner.selected != null)) {
      owner.selected.hoverOut();
    }
    revalidate();
    repaint();
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    // The click is mapped back with the owner's view transform, not this canvas's own.
    AffineTransform at = owner.view.getViewTransform();
    // Three cases: with nothing selected, a hovered element is picked; with a selected but
    // inactive element, the selection is committed and the press is passed to a pointer; with an
    // active one, another hovered element is chosen or the selection is cleared.
    if (owner.selected == null) {
      trySelectNext();
    }
    else {
      if (!(owner.active)) {
          owner.select(owner.selected.getNode());
          owner.selected.hoverOut();
          if (owner.selected instanceof PointerElement) {
              Point2D p = new Point2D.Double(
                  (double) e.getX(), (double) e.getY());
              try {
                  // If inversion fails, the press is passed on in raw screen coordinates.
                  p = at.inverseTransform(p, null);
              } catch (NoninvertibleTransformException e1) {
                  AppLog.logger.error(e1);
              }
              PointerElement pel = (PointerElement) owner.selected;
              pel.press(p);
          }
      }
      else {
        if (!trySelectNext()) {
          owner.clearSelection();
        }
      }
    }
    owner.repaintAll();
  }

    /**
     * Takes the first selectable, hovered element in list order and marks it selected and active;
     * returns false when none qualifies, so the caller can clear the selection.
     */
    private boolean trySelectNext() {
        for (Element el : owner.elements) {
            if (el.isSelectable() && el.isHovered()) {
                owner.selected = el;
                owner.active = true;
                el.activate();
                return true;
            }
        }
        return false;
    }

  final Document2 owner;
}
