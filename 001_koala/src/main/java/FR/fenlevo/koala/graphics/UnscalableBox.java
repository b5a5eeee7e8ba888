/*
 * Group that is never zoomable: each constructor sets zoomable to false through the superclass,
 * the default sheet on Group.DEFAULTS sets kg-zoomable false, and setZoomable ignores later calls.
 */
package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

/**
 * Default value for property ZOOMABLE is set to false.
 */
public class UnscalableBox extends Group
{
  final static PropertySheet DEFAULTS = new PropertySheet(Group.DEFAULTS);

  static {
    DEFAULTS.set("kg-zoomable", Boolean.FALSE);
  }

  protected PropertySheet createInstancePropertySheet()
   {
      return new PropertySheet(DEFAULTS);
   }

  public UnscalableBox(int x,int y,int w,int h)
    {
      super(x,y,w,h);
      // Goes through super because this class's setZoomable does nothing.
      super.setZoomable(false);
    }

  public UnscalableBox(int x,int y)
    {
      super(x,y);
      super.setZoomable(false);
    }

  public UnscalableBox()
    {
      super.setZoomable(false);
    }

  public void setZoomable(boolean z) {}
}
