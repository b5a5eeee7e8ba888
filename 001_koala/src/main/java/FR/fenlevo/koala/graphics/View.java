package FR.fenlevo.koala.graphics;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Shows one scene, its first component, at its origin, drawn multiplied
 * by its zoom.
 */
public class View extends Container
{
  static View activeView;

  double zoom = 1;

  public View() {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * The view the mouse was last pressed in, or null.
   */
  public static View getActiveView() {
    return activeView;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
    repaint();
  }

  /**
   * The rectangle multiplied by the zoom.
   */
  public Rectangle scaleRectangle(int x, int y, int width, int height) {
    return new Rectangle((int)Math.round(x * zoom), (int)Math.round(y * zoom),
                         (int)Math.round(width * zoom),
                         (int)Math.round(height * zoom));
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      activeView = this;
    }
    super.processMouseEvent(e);
  }

  public void paint(Graphics g) {
    if (getComponentCount() > 0) {
      Graphics2D g2 = (Graphics2D)g.create();
      g2.scale(zoom, zoom);
      KGComponent.paintIn(g2, getComponent(0), 0, 0);
      g2.dispose();
    }
  }

  /**
   * The scene's repaints come in its own units: the whole view is repainted.
   */
  public void repaint(long tm, int x, int y, int width, int height) {
    super.repaint(tm, 0, 0, getWidth(), getHeight());
  }
}
