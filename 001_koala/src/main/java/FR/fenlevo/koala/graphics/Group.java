package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A component that holds and draws other components. Made without a size,
 * it takes the size that holds them.
 */
public class Group extends KGComponent
{
  static PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);

  boolean sized;

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  public Group(int x, int y, int w, int h)
    {
      setBounds(x, y, w, h);
      sized = true;
    }

  public Group(int x, int y)
    {
      setLocation(x, y);
    }

  public Group()
    {
    }

  protected void addImpl(Component co, Object constraints, int index) {
    super.addImpl(co, constraints, index);
    if (!sized) {
      setSize(Math.max(getWidth(), co.getX() + co.getWidth()),
              Math.max(getHeight(), co.getY() + co.getHeight()));
    }
  }

  /**
   * Paint the children, the last one first so the first is in front.
   */
  public void paint(Graphics g) {
    for (int i = getComponentCount() - 1; i >= 0; i--) {
      Component co = getComponent(i);
      if (co.isVisible()) {
        paintIn(g, co, co.getX(), co.getY());
      }
    }
  }
}
