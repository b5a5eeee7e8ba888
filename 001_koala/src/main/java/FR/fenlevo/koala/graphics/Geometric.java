package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * A shape with a shadow. Its bounds hold the shape and, offset by depth,
 * its shadow; property kg-paint-mode tells whether the shape is outlined,
 * filled or both.
 */
public abstract class Geometric extends KGComponent
{
  /** Paint mode: the outline. */
  public static final int DRAW = 1;
  /** Paint mode: the filled shape. */
  public static final int FILL = 2;
  /** Paint mode: the filled shape and its outline. */
  public static final int FILL_AND_DRAW = FILL | DRAW;

  static PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);
  static {
    DEFAULTS.set("kg-paint-mode", DRAW);
    DEFAULTS.set("kg-depth", 0);
    DEFAULTS.set("kg-shadow-color", Color.gray);
  }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  /** Offset of the shadow, from property kg-depth. */
  protected int depth;
  /** From property kg-shadow-color. */
  protected Color shadowColor;

  public Geometric(int x, int y, int width, int height)
    {
      setBounds(x, y, width, height);
      setForeground(Color.lightGray);
      readShadow();
    }

  void readShadow() {
    depth = (Integer)sheet.get("kg-depth");
    shadowColor = (Color)sheet.get("kg-shadow-color");
  }

  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    readShadow();
    super.propertySheetValueChanged(e);
  }

  /**
   * The commands get the outline's size; a fill of that size plus one
   * covers the same pixels.
   */
  public void paint(Graphics g) {
    int mode = (Integer)sheet.get("kg-paint-mode");
    int w = getWidth() - 1 - depth;
    int h = getHeight() - 1 - depth;
    if ((mode & FILL) != 0) {
      fillShadowCommand(g, depth, depth, w + 1, h + 1);
    }
    else {
      drawShadowCommand(g, depth, depth, w, h);
    }
    g.setColor(getForeground());
    if ((mode & FILL) != 0) {
      fillCommand(g, 0, 0, w + 1, h + 1);
    }
    if ((mode & DRAW) != 0) {
      drawCommand(g, 0, 0, w, h);
    }
  }

  protected abstract void drawCommand(Graphics g,
                                      int x, int y, int width, int height);

  protected abstract void fillCommand(Graphics g,
                                      int x, int y, int width, int height);

  protected abstract void drawShadowCommand(Graphics g,
                                            int x, int y, int width, int height);

  protected abstract void fillShadowCommand(Graphics g,
                                            int x, int y, int width, int height);
}
