package FR.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

/**
 * Hooks a widget to a target: the widget is put into the target's parent,
 * just in front of the target, at the target's place plus an offset, and
 * kept there as the target moves.
 */
class WidgetHook extends ComponentAdapter implements Serializable
{
  Component widget, target;
  Point offset;

  static final int MOVES = 4;

  /**
   * @param offset from the target's place, in the widget's own units
   * (pixels for a widget that is not zoomable).
   * @param follow the changes of the target that the widget follows:
   * MOVES, the only one there is.
   */
  WidgetHook(Component widget, Component target, Point offset, int follow)
    {
      this.widget = widget;
      this.target = target;
      this.offset = offset;
      Container parent = target.getParent();
      parent.add(widget, parent.getComponentZOrder(target));
      componentMoved(null);
      if ((follow & MOVES) != 0) {
        target.addComponentListener(this);
      }
    }

  public void componentMoved(ComponentEvent e) {
    double f = KGComponent.startUnscale(widget)
      ? 1 / KGComponent.scaleOf(target.getParent()) : 1;
    widget.setLocation(target.getX() + (int)Math.round(offset.x * f),
                       target.getY() + (int)Math.round(offset.y * f));
  }

  /**
   * Take the widget out and stop following the target.
   */
  void dispose() {
    target.removeComponentListener(this);
    Container parent = widget.getParent();
    if (parent != null) {
      parent.remove(widget);
      parent.repaint();
    }
  }
}
