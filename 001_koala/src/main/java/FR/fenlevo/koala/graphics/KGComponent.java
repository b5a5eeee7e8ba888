package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base of the Koala graphical components: a lightweight container whose
 * properties live in a property sheet.
 *
 * <p>A scene is a tree of components whose bounds are in their parent's
 * units; a View draws it multiplied by its zoom. A component that is not
 * zoomable (property kg-zoomable false) is drawn at its scaled place but at
 * its own pixel size, and inside it units are pixels.</p>
 */
public abstract class KGComponent extends Container
  implements PropertyChangeListener
{
  static PropertySheet DEFAULTS = new PropertySheet(null);
  static {
    DEFAULTS.set("kg-zoomable", Boolean.TRUE);
  }

  static int instances;

  /**
   * Number that tells instances apart.
   */
  protected int ID = ++instances;

  protected PropertySheet sheet;

  protected KGComponent()
    {
      sheet = createInstancePropertySheet();
      sheet.addPropertyChangeListener(this);
    }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  public PropertySheet getPropertySheet() {
    return sheet;
  }

  public void propertyChange(PropertyChangeEvent e) {
    propertySheetValueChanged(e);
  }

  /**
   * Called when a value of the property sheet changes.
   */
  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    repaint();
  }

  public void setZoomable(boolean z) {
    sheet.set("kg-zoomable", z);
  }

  /**
   * Tell if co is a component that is not zoomable.
   */
  public static boolean startUnscale(Component co) {
    return co instanceof KGComponent
      && Boolean.FALSE.equals(((KGComponent)co).sheet.get("kg-zoomable"));
  }

  /**
   * Bounds of this component in the pixels of v (zoom 1 when v is null).
   */
  public Rectangle getAbsoluteBounds(View v) {
    double[] o = origin(this, v);
    return new Rectangle((int)Math.round(o[0]), (int)Math.round(o[1]),
                         (int)Math.round(getWidth() * o[2]),
                         (int)Math.round(getHeight() * o[2]));
  }

  /**
   * Rectangle r, in scene units, in the pixel coordinates of this component.
   */
  public Rectangle adaptCoord(View v, Rectangle r) {
    double[] o = origin(this, v);
    double zoom = (v == null) ? 1 : v.zoom;
    return new Rectangle((int)Math.round((r.x * zoom - o[0]) / o[2]),
                         (int)Math.round((r.y * zoom - o[1]) / o[2]),
                         (int)Math.round(r.width * zoom / o[2]),
                         (int)Math.round(r.height * zoom / o[2]));
  }

  /**
   * Pixel origin in v of the coordinates of co, and the size in pixels of
   * one of its units: {x, y, scale}. The scene sits at the origin of the
   * view that shows it.
   */
  static double[] origin(Component co, View v) {
    Container parent = co.getParent();
    double[] o;
    if (co == v || parent == null || parent instanceof View) {
      o = new double[] {0, 0, (v == null) ? 1 : v.zoom};
    }
    else {
      o = origin(parent, v);
      o[0] += o[2] * co.getX();
      o[1] += o[2] * co.getY();
    }
    if (startUnscale(co)) {
      o[2] = 1;
    }
    return o;
  }

  /**
   * Size in pixels of one unit of co in the view that shows it.
   */
  static double scaleOf(Component co) {
    Component v = co;
    while (v != null && !(v instanceof View)) {
      v = v.getParent();
    }
    return origin(co, (View)v)[2];
  }

  /**
   * Paint co with g, given in the units of its parent, at (x, y).
   */
  static void paintIn(Graphics g, Component co, int x, int y) {
    Graphics2D cg = (Graphics2D)g.create();
    cg.translate(x, y);
    if (startUnscale(co)) {
      double s = scaleOf(co.getParent());
      cg.scale(1 / s, 1 / s);
    }
    co.paint(cg);
    cg.dispose();
  }
}
