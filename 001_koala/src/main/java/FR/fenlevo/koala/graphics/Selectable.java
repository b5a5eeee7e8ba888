package FR.fenlevo.koala.graphics;

/**
 * Selectable define the methods that graphical component needs when they are
 * used with SelectInteractor
 *
 * @see SelectInteractor
 * @see DragInteractor
 */
public interface Selectable {

  /**
   * Test if the kgcomponent is selectable
   */
  public boolean isSelectable();

  /**
   * Set the selected state of the kgcomponent
   */
  public void setSelected(boolean b);

  /**
   * Test if the component is selected
   */
  public boolean isSelected();

  /**
   * Test if the component paints its selected state
   */
  public boolean isSelectionPainter();
}
