package FR.fenlevo.koala.graphics;

import java.awt.Component;

/**
 * Defines the methods that a container of layers supports.
 *
 */
public interface StackingOrder {

  /**
   * Add a layer
   */
  public void addStackingOrderLayer(String s, int i);

  /**
   * Add a component to the named layer
   */
  public void add(Component c, String s, Object constraints);

  /**
   * Add a component to the named layer at the given index
   */
  public void add(Component c, String s, Object constraints, int index);

  /**
   * Return the component at the given index in the layer
   */
  public Component getComponent(String s, int index);

  /**
   * Return the number of components in the layer
   */
  public int getComponentCount(String s);
}
