package FR.fenlevo.koala.graphics;

import java.awt.Rectangle;

/**
 * Told by a DragInteractor of the rectangle dragged in a view.
 */
public interface DragCallback {

  /**
   * @param dragged the rectangle, in scene units.
   * @param v the view dragged in.
   */
  public void dragged(Rectangle dragged, View v);
}
