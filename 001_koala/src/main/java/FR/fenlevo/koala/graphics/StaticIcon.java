/*
 * Icon whose zoomable state is fixed to false. Each constructor calls stuffIt, which sets it
 * through the superclass. The overriding setZoomable then ignores later calls. Its default
 * property sheet, layered on Icon.DEFAULTS, also sets kg-zoomable to false.
 */
package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Image;
import java.net.URL;

/**
 * An icon that cannot be zoomed.
 */
public class StaticIcon extends Icon
{
  public StaticIcon(String l, int x, int y, int w, int h, boolean animated)
    {
      super(l, x, y, w, h, animated);
      stuffIt();
    }
  public StaticIcon(String l, int x, int y, boolean animated)
    {
      super(l, x, y, animated);
      stuffIt();
    }
  public StaticIcon(String l, boolean animated)
    {
      super(l, animated);
      stuffIt();
    }
  public StaticIcon(URL l, int x, int y, int w, int h, boolean animated)
    {
      super(l, x, y, w, h, animated);
      stuffIt();
    }
  public StaticIcon(URL l, int x, int y, boolean animated)
    {
      super(l, x, y, animated);
      stuffIt();
    }
  public StaticIcon(URL l, boolean animated)
    {
      super(l, animated);
      stuffIt();
    }
  public StaticIcon(Image l, int x, int y)
    {
      super(l, x, y);
      stuffIt();
    }
  public StaticIcon(Image l)
    {
      super(l);
      stuffIt();
    }

  protected void stuffIt()
    {
      // Goes through super because this class's own setZoomable does nothing.
      super.setZoomable(false);
    }

  /**
   * Ignores every request, so the icon stays unzoomable after construction.
   */
  public void setZoomable(boolean z) {}

  static PropertySheet DEFAULTS = new PropertySheet(Icon.DEFAULTS);
  static {
    DEFAULTS.set("kg-zoomable", Boolean.FALSE);
  }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  public String toString()
    {
      return "StaticIcon#"+ID+" ";
    }
}
