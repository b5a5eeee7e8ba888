package FR.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 * Mouse and mouse motion listener of a View: a drag shows a rubber band,
 * and its release tells the drag callback the rectangle, in scene units.
 */
public class DragInteractor
  implements MouseListener, MouseMotionListener, Serializable
{
  DragCallback callback;

  /** The component dragged over: the scene of the view pressed in. */
  protected Component scene;

  transient View view;
  transient Point start;
  transient Rectangle band;

  public DragInteractor() {
  }

  public void setDragCallback(DragCallback c) {
    callback = c;
  }

  public void mousePressed(MouseEvent e) {
    view = (View)e.getComponent();
    scene = view.getComponent(0);
    start = e.getPoint();
  }

  public void mouseDragged(MouseEvent e) {
    if (start != null) {
      drawBand();
      band = new Rectangle(start);
      band.add(e.getPoint());
      drawBand();
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (start != null) {
      drawBand();
      Rectangle r = new Rectangle(start);
      r.add(e.getPoint());
      start = null;
      band = null;
      callback.dragged(new Rectangle((int)Math.round(r.x / view.zoom),
                                     (int)Math.round(r.y / view.zoom),
                                     (int)Math.round(r.width / view.zoom),
                                     (int)Math.round(r.height / view.zoom)),
                       view);
    }
  }

  /**
   * Draw or erase the rubber band.
   */
  void drawBand() {
    Graphics g = view.getGraphics();
    if (g != null && band != null) {
      g.setXORMode(Color.white);
      g.drawRect(band.x, band.y, band.width, band.height);
      g.dispose();
    }
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}
}
