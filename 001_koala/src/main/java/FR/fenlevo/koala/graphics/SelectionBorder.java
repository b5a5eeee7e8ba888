/*
 * Pairs a selected target component with a border component made from the class of the
 * interactor's selection box. The border is sized to the target plus margin on each side and
 * attached to it through a WidgetHook at offset minus margin. The border listens to the target's
 * resizes to keep that size. close() unhooks it and drops its references; SelectInteractor calls
 * it on deselection or when construction failed.
 */
package FR.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.Serializable;

/**
 * Define a Decorator for selected object.
 * Its target is an object that is selected and the decorator is the border
 * to paint around this object.
 */
class SelectionBorder implements ComponentListener, Serializable
{
  Component border, target;
  int margin;
  SelectInteractor interactor;

  /**
   * Stays true unless a constructor step throws; SelectInteractor closes a border with ok false
   * instead of keeping it.
   */
  boolean ok = true; // set to false in case of problem

  WidgetHook hooker;

  SelectionBorder(Component co, Component box, int margin,
                  SelectInteractor interactor)
    {
      try {
        target = co;
        this.margin = margin;
        this.interactor = interactor;
        // Requires the box's class to have an accessible no-argument constructor; otherwise the
        // catch below sets ok to false.
        border = box.getClass().newInstance();

        // Needs target and margin, which are set above.
        adaptSize();
        // When startUnscale is true, the frame is wrapped in a non-zoomable Group one pixel larger
        // each way, and that Group becomes the border.
        if(KGComponent.startUnscale(co))
          {
            Rectangle r = border.getBounds();
            Group g = new Group(r.x, r.y, r.width+1, r.height+1);
            g.setZoomable(false);
            border.setBounds(0,0,r.width, r.height);
            g.add(border);
            border = g;
          }

        co.addComponentListener(this);
        hooker = new WidgetHook(border, co,
                                new Point(-margin, -margin),
                                WidgetHook.MOVES);
      } catch (Exception ex) {
        System.out.println("Problem with selection component "+ex);
        ok = false;
      }
    }

  void close()
    {
      target.removeComponentListener(this);

      // hooker is null when the constructor failed before creating it.
      if(hooker != null) hooker.dispose();
      border = null;
      target = null;
      interactor = null;
      hooker = null;
    }

  void adaptSize()
    {
      Dimension s = target.getSize();
      border.repaint();
      // A 40x20 target with margin 3 gives a 46x26 border; repainting before and after redraws
      // both the old and the new area.
      border.setSize(s.width + margin * 2,
                     s.height + margin * 2);
      border.repaint();
    }

  public void componentResized(ComponentEvent e)
    {
      adaptSize();
    }

  public void componentMoved(ComponentEvent e) {}
  public void componentShown(ComponentEvent e) {}
  public void componentHidden(ComponentEvent e) {}

}
