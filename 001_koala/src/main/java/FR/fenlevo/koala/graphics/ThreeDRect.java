/*
 * Geometric shape drawn with the Graphics 3D rectangle calls, whose raised flag chooses a raised
 * or sunken look. The flag is mirrored in the property sheet as kg-raised, and a change to that
 * property comes back through propertySheetValueChanged, which updates the field and repaints.
 * Shadows are plain rectangles in shadowColor and are skipped when depth is zero.
 */
package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertyReport;
import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * Koala icon of a rectangle. The raised property defines if it is in a
 * concave state or not.
 */
public class ThreeDRect extends Geometric
{
  /**
   * Rectangle's height and width are 100, raised
   */
  public ThreeDRect()
    {
      // Default is a 100x100 rectangle at the origin, raised.
      this(0,0,100,100, true);
    }

  public ThreeDRect(int x, int y, int width, int height)
    {
      this(x,y, width, height, true);
    }

  public ThreeDRect(int x, int y, int width, int height, boolean raised)
    {
      super(x,y,width,height);
      // The field starts true, so passing true writes nothing to the sheet and its kg-raised stays
      // at the DEFAULTS value true.
      setRaised(raised);
    }

  public ThreeDRect(int x, int y, int width, int height, int paintingMode)
    {
      this(x,y, width, height, true);
      // The painting mode goes to the sheet under kg-paint-mode.
      sheet.set("kg-paint-mode", paintingMode);
    }

  public ThreeDRect(int x, int y, int width, int height,
                    boolean raised, int paintingMode)
    {
      super(x,y,width,height);
      setRaised(raised);
      sheet.set("kg-paint-mode", paintingMode);
    }

  /**
   * Field initialisers run after the superclass constructor and before setRaised, so constructors
   * compare against true.
   */
  boolean raised = true;

  protected void drawCommand(Graphics g, int x, int y, int width, int height)
    {
      g.draw3DRect(x, y, width, height, raised);
    }

  protected void fillCommand(Graphics g, int x, int y, int width, int height)
    {
      g.fill3DRect(x, y, width, height, raised);
    }

  public boolean isRaised()
    {
      return raised;
    }

  public void setRaised(boolean value)
    {
      // If writing the sheet leads back into propertySheetValueChanged, the repeated call finds
      // the value equal and stops here.
      if(value != raised)
        {
          raised = value;
          getPropertySheet().set("kg-raised", raised);
        }
    }

  /**
   * Draw the outline of the shadow rectangle.
   */
  protected void drawShadowCommand(Graphics g,
                                   int x, int y, int width, int height)
  {
    // A depth of zero draws no shadow.
    if (depth == 0) return;
    g.setColor(shadowColor);
    g.drawRect(x,y,width,height);
  }

  /**
   * Fill the shadow rectangle.
   */
  protected void fillShadowCommand(Graphics g,
                                   int x, int y, int width, int height)
  {
    if (depth == 0) return;
    g.setColor(shadowColor);
    g.fillRect(x,y,width,height);
  }


  final static PropertySheet DEFAULTS = new PropertySheet(Geometric.DEFAULTS);
  static {
    // Default true matches the field's initial value.
    DEFAULTS.set("kg-raised", true);
    PropertyReport p = new PropertyReport("kg-raised",
                                          "Koala-graphics.raised");
    p.description = "raised look";
    DEFAULTS.addPropertyReport(p);
  }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    if(e.getPropertyName().equals("kg-raised"))
      {
        // Any new value other than the Boolean.TRUE instance sets raised to false.
        setRaised(Boolean.TRUE == e.getNewValue());
        repaint();
      }
    else super.propertySheetValueChanged(e);
  }
}
