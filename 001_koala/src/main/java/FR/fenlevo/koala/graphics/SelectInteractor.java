/*
 * Tracks two sets of AWT components, those registered as selectable and those currently selected,
 * in growable arrays with separate counts, and selects each selectable visible component whose
 * bounds lie wholly inside a dragged rectangle. The constructor registers the interactor as its
 * own drag callback, so a drag ends in dragged(...), which walks the component tree from scene
 * through check(...). Each selection or deselection notifies item listeners chained through
 * SelectMulticaster and updates a Selectable component's own flag. It then uses checkPaint to open
 * or close a SelectionBorder built from the class of selectionBox. The transient listener chain is
 * written as key/listener pairs ended by null and read back the same way.
 */
package FR.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Define interactor for selecting objects.
 */

public class SelectInteractor
  extends DragInteractor
  implements DragCallback, ItemSelectable, Serializable
{
  /**
   * Head of the listener chain built by SelectMulticaster, or null when no listener is registered;
   * being transient, it is handled by writeObject and readObject instead of default serialization.
   */
  transient ItemListener itemListener;

  /**
   * Number of used slots in the matching arrays below; slots at or past the count are not part of
   * the set.
   */
  protected int nselectedComponents;
  protected int nselectableComponents;
  protected int nborders;

  /**
   * Unordered sets: removal moves the last entry into the freed slot, so the index of a remaining
   * entry can change after any removal.
   */
  protected Component[] selectedComponents;
  protected Component[] selectableComponents;
  protected SelectionBorder[] borders;

  /**
   * Construct a uninitialized select interactor
   */
  public SelectInteractor() {
    super();
    // Registering itself as the callback is what routes finished drags into dragged(Rectangle,
    // View).
    super.setDragCallback(this);
    // Arrays start with four slots and double when full, so a fifth selection grows
    // selectedComponents from 4 to 8 slots.
    selectableComponents = new Component[4];
    selectedComponents = new Component[4];
    borders = new SelectionBorder[4];
  }

  // count selected component
  public int getSelectedComponentCount() {
    return nselectedComponents;
  }

  // get selected component
  public synchronized Component getSelectedComponent(int i) {
    // Callers must keep i below getSelectedComponentCount(); only the array length bounds the
    // index here.
    return selectedComponents[i];
  }

  // get all selected components
  public synchronized Component[] getSelectedComponents() {
    // Returns a new array trimmed to the count, so changing it does not change the selection.
    Component[] ret;
    ret = new Component[nselectedComponents];
    System.arraycopy(selectedComponents, 0,
                     ret, 0, nselectedComponents);
    return ret;
  }

  // count selectable component
  public int getSelectableComponentCount() {
    return nselectableComponents;
  }

  // get selectable component
  public synchronized Component getSelectableComponent(int i) {
    return selectableComponents[i];
  }

  // get all selectable components
  public synchronized Component[] getSelectableComponents() {
    Component[] ret;
    ret = new Component[nselectableComponents];
    System.arraycopy(selectableComponents, 0,
                     ret, 0, nselectableComponents);
    return ret;
  }

  /**
   * Ask if a component is selectable. Using method isSelectable.
   */
  public boolean isSelectable(Component co) {
    // A component is selectable if it was registered through setSelectableComponent or if it
    // implements Selectable and reports isSelectable() true; an index equal to the count means the
    // lookup found nothing.
    if (getComponentIndex(co, selectableComponents,
                          nselectableComponents) >= nselectableComponents &&
        !(co instanceof Selectable && ((Selectable)co).isSelectable())) {
      return false;
    }
    return true;
  }

  /**
   * Ask if a component is selected.
   */
  public boolean isSelected(Component co) {
    // Lookup is by identity, not equals; an index equal to the count means not selected.
    if (getComponentIndex(co, selectedComponents,
                          nselectedComponents) >= nselectedComponents) {
      return false;
    }
    return true;
  }
  /*
   * Set list of selected component.
   */
  public synchronized void setSelectedComponent(Component co, boolean value) {
    int i;
    if (value) {
      // Only selectable components not yet selected are added, so a repeated call does nothing and
      // fires no second event.
      if (isSelectable(co) && !isSelected(co)) {
        if (nselectedComponents >= selectedComponents.length) {
          Component[] tmp;
          tmp = new Component[selectedComponents.length * 2];
          System.arraycopy(selectedComponents, 0, tmp, 0, nselectedComponents);
          selectedComponents = tmp;
        }
        // Added before the event is sent, so a listener calling getSelectedObjects already sees
        // this component.
        selectedComponents[nselectedComponents++] = co;
        sendSelectedEvent(co);
        if (co instanceof Selectable) {
          if (((Selectable)co).isSelectable()) {
            ((Selectable)co).setSelected(true);
          }
        }
        // With true, checkPaint adds a border unless the component paints its own selection.
        checkPaint(co, true);
      }
    }
    else {
      // Deselecting a component that is not selected finds no index and does nothing.
      i = getComponentIndex(co, selectedComponents, nselectedComponents);
      if (i < nselectedComponents) {
        // Swap-with-last removal: removing A from [A,B,C] leaves [C,B], and the count drops to 2.
        selectedComponents[i] = selectedComponents[--nselectedComponents];
        sendDeselectedEvent(co);
        if (co instanceof Selectable) {
          if (((Selectable)co).isSelectable()) {
            ((Selectable)co).setSelected(false);
          }
        }
        checkPaint(co, false);
      }
    }
  }

  /*
   * Set list of selectable component.
   */
  public synchronized void setSelectableComponent(Component co,
                                                  boolean value) {
    int i;
    if (value) {
      // Uses isSelectable, so a Selectable component that already reports itself selectable is
      // never added to the list.
      if (!isSelectable(co)) {
        if (nselectableComponents >= selectableComponents.length) {
          Component[] tmp;
          tmp = new Component[selectableComponents.length * 2];
          System.arraycopy(selectableComponents, 0,
                           tmp, 0, nselectableComponents);
          selectableComponents = tmp;
        }
        selectableComponents[nselectableComponents++] = co;
      }
    }
    else {
      // Only the list changes: a Selectable that reports itself selectable stays selectable, and a
      // selected component stays selected.
      i = getComponentIndex(co, selectableComponents, nselectableComponents);
      if (i < nselectableComponents) {
        selectableComponents[i] = selectableComponents[--nselectableComponents];
      }
    }
  }

  /**
   * Remove all selected Components from the selection.
   */
  public synchronized void removeAllSelectedComponents() {
    // Each call removes slot 0 and moves the last entry into it, so the loop drains the set while
    // sending one DESELECTED event and closing one border per component.
    while (nselectedComponents > 0) {
      setSelectedComponent(selectedComponents[0], false);
    }
    nselectedComponents = 0;
  }

  /**
   * Remove all selectable Components from the selectable list.
   */
  public synchronized void removeAllSelectableComponents() {
    // Same draining pattern as above, for the selectable list; no events are sent.
    while (nselectableComponents > 0) {
      setSelectableComponent(selectableComponents[0], false);
    }
    nselectableComponents = 0;
  }

  /**
   * Linear identity search over the first n slots; returns n when co is absent, which callers
   * treat as not found.
   */
  private int getComponentIndex(Component co, Component[] c, int n) {
    int i;
    for (i = 0; i < n && c[i] != co; i++) {}
    return i;
  }

  /**
   * Change the graphical component which is used for making images.
   * When a component is shown a new one is created by copying interactor
   * SelectionBoxImage.
   *
   * @param c the new SelectionBoxImage.
   * @param margin the margin (in pixel) around the image and the selected
   * object.
   */
  public Component setSelectionComponent(Component c, int margin) {
    // Only borders created later use c, since each SelectionBorder instantiates its own copy from
    // c's class; returns the previous component.
    Component old = selectionBox;
    selectionBox = c;
    selectionBoxmargin = margin;
    return old;
  }

  /**
   * Serves as a template: only its class is used, to make a fresh frame for each border.
   */
  Component selectionBox = new SelectionBox();

  /**
   * The default selection component: a red frame. A class of its own, so
   * that SelectionBorder can make one with newInstance.
   */
  static class SelectionBox extends Component {
      /**
       * Width in pixels of each of the four bars.
       */
      int thickness = 3;

      public void paint(Graphics gc) {
        // Bars are drawn in the component's own coordinates from 0,0; for a 50x30 component the
        // right bar starts at x=46 (50-3-1) and is 29 pixels tall.
        Rectangle clip = getBounds();
        gc.setColor(Color.red);
        gc.fillRect(0, 0, clip.width-1, thickness);
        gc.fillRect(0, 0, thickness, clip.height-1);
        gc.fillRect(clip.width-thickness-1, 0, thickness, clip.height-1);
        gc.fillRect(0, clip.height-thickness-1, clip.width-1, thickness);
      }
    }

  /**
   * Gap in pixels between the target and the frame; the frame is grown by twice this and offset by
   * minus this.
   */
  int selectionBoxmargin = 3;


  /**
   * Key written before each saved listener; readObject compares it with == after intern(), which
   * matches because string literals are interned.
   */
  static final String itemListenerK = "itemL";

  /**
   * Check if selection (or deselection) modifies some
   * SelectionBoxImage or if some have to be created or removed
   */
  protected void checkPaint(Component co, boolean inner) {
    int i;
    SelectionBorder br;
    if (inner) {
      // Components that paint their own selected state get no border.
      if (!(co instanceof Selectable) ||
          !((Selectable)co).isSelectionPainter()) {
        // An existing border for this component means none is added, so a component never gets
        // two.
        i = selectBox(co);
        if (i != -1) {
          return;
        }

        // else create box
        br = new SelectionBorder(co, selectionBox, selectionBoxmargin, this);
        // ok is false when the SelectionBorder constructor caught an exception; such a border is
        // closed instead of kept.
        if (br.ok) {
          if (nborders >= borders.length) {
            SelectionBorder[] tmp;
            tmp = new SelectionBorder[borders.length * 2];
            System.arraycopy(borders, 0, tmp, 0, nborders);
            borders = tmp;
          }
          borders[nborders++] = br;
        }
        else {
          br.close();
        }
      }
    }
    else {
      // On deselection any border for the component is closed and swap-removed from borders.
      i = selectBox(co);
      if (i != -1) {
        borders[i].close();
        borders[i] = borders[--nborders]; // remove it
      }
    }
  }

  /**
   * Returns the index of the border whose target is co, or -1 when none, unlike getComponentIndex
   * which returns the count.
   */
  protected int selectBox(Component co) {
    int i;
    for (i = 0; i < nborders; i++) {
      if (borders[i].target == co) {
        break;
      }
    }
    return (i >= nborders) ? -1 : i;
  }

  public synchronized Object[] getSelectedObjects() {
    return getSelectedComponents();
  }

  public synchronized void addItemListener(ItemListener l) {
    // A null l leaves the chain unchanged, since addInternal returns the existing chain when its
    // second argument is null.
    itemListener = SelectMulticaster.add(itemListener, l);
  }

  public synchronized void removeItemListener(ItemListener l) {
    itemListener = SelectMulticaster.remove(itemListener, l);
  }

  protected void sendSelectedEvent(Component w) {
    // No event object is built when no listener is registered; the event's source is this
    // interactor and its item is the component.
    if (itemListener != null) {
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                  w, ItemEvent.SELECTED);
      itemListener.itemStateChanged(e);
    }
  }

  protected void sendDeselectedEvent(Component w) {
    if (itemListener != null) {
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                  w, ItemEvent.DESELECTED);
      itemListener.itemStateChanged(e);
    }
  }

  public synchronized void dragged(Rectangle dragged, View v) {
    // check if something is inside surrounding
    Point location = scene.getLocation();
    check(dragged, scene, new Point(-location.x, -location.y), false);
  }

  protected void check(Rectangle r,
                       Component co,
                       Point location,
                       boolean unscaled) {
    Rectangle clip;
    View a;
    int i;
    Point location2;
    // A hidden component is skipped together with its whole subtree.
    if (!co.isVisible()) {
      return;
    }
    // A selectable component is tested as a whole and not searched further; an InfiniteSurface is
    // never selected itself, but its children are still searched when it is a container.
    if (isSelectable(co) && !(co instanceof InfiniteSurface)) {
      // For components where KGComponent.startUnscale is true, and no ancestor has adapted
      // coordinates yet, the rectangle and bounds come from the active View instead of summed
      // offsets.
      if (KGComponent.startUnscale(co) && !unscaled) {
        a = View.getActiveView();
        if (a != null) {
          r = a.scaleRectangle(r.x, r.y, r.width, r.height);
          clip = ((KGComponent)co).getAbsoluteBounds(a);
        } else {
          clip = ((KGComponent)co).getAbsoluteBounds(a);
        }
      }
      else {
        // getBounds is relative to the parent, so adding the summed ancestor offset puts it in the
        // same space as r: a child at (10,5) under a container at (20,20) gives (30,25).
        clip = co.getBounds();
        clip.translate(location.x, location.y);
      }
      // Only full containment selects; a partly covered component is left alone.
      if (rectangleContains(r, clip)) {
        setSelectedComponent(co, true);
      }
    } else if (co instanceof Container &&
        ((Container)co).getComponentCount() > 0) {
      // After r is adapted, unscaled is passed down as true so nested components do not adapt it
      // again, and offsets restart at 0,0.
      if (KGComponent.startUnscale(co) && !unscaled) {
        a = View.getActiveView();
        r = ((KGComponent)co).adaptCoord(a, r);
        location2 = new Point();
        unscaled = true;
      }
      else {
        location2 = co.getLocation();
        location2.translate(location.x, location.y);
      }
      // Children are visited from the last index to the first.
      for (i = ((Container)co).getComponentCount()-1; i >= 0; i--) {
        Component child = ((Container)co).getComponent(i);
        check(r, child, location2, unscaled);
      }
    }
  }

  /**
   * Inclusive on all edges: r1 (0,0,100,100) contains r2 (10,10,90,90) because 100>=100 on both
   * axes.
   */
  private boolean rectangleContains(Rectangle r1, Rectangle r2) {
    if (r1.x<=r2.x && r1.y<=r2.y
        && (r1.width+r1.x>=r2.width+r2.x)
        && (r1.height+r1.y>=r2.height+r2.y)) {
      return true;
    }
    return false;
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
    // Writes zero or more key/listener pairs after the default fields, then null as the end marker
    // readObject waits for.
    SelectMulticaster.save(s, itemListenerK, itemListener);
    s.writeObject(null);
  }

  private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
    s.defaultReadObject();

    Object keyOrNull;
    // Reads pairs until the null marker; the value of an unrecognised key is still read and
    // dropped, keeping the stream aligned.
    while(null != (keyOrNull = s.readObject())) {
      String key = ((String)keyOrNull).intern();

      if (itemListenerK == key) {
        // Listeners are re-added one at a time in the order written, rebuilding the chain.
        addItemListener((ItemListener)(s.readObject()));
      }
      else { // skip value for unrecognized key
        s.readObject();
      }
    }
  }


}
