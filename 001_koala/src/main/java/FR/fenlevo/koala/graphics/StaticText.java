package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Rectangle;

/**
 * A multiline label without methods that may change the text.
 */
public class StaticText extends MultiLineLabel
{
  static PropertySheet DEFAULTS = new PropertySheet(MultiLineLabel.DEFAULTS);

  static {
    DEFAULTS.set("kg-zoomable", Boolean.FALSE);
  }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  public StaticText(String t)
    {
      super(t);
      super.setZoomable(false);
   }

   public StaticText()
     {
       this("<no text>");
     }

  /**
   * Construct the StaticText with the given text at the specified coordinates.
   */
  public StaticText(String t, int x, int y)
    {
      this(t);
      setLocation(x, y);
    }

  public String toString()
    {
      Rectangle bounds = getBounds();
      return "StaticText#"+ID+" ["+bounds.x+","+bounds.y+","
             +bounds.width+","+bounds.height+"]";
    }


  public void setZoomable(boolean z) {}
}
