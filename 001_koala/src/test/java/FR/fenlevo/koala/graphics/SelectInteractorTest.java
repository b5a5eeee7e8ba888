/*
 * Drives a SelectInteractor through mouse events sent straight to a View and through its methods,
 * then checks what is selected, what item listeners are told, the borders put around selected
 * components and what a serialized copy keeps. drag sends a press, a drag and a release in that
 * order; attach adds the interactor as both mouse listeners and marks components selectable.
 * Recorder writes each event into one static list, cleared before the calls checked.
 */
package FR.fenlevo.koala.graphics;

import static FR.fenlevo.koala.graphics.ComponentsTest.draw;
import static FR.fenlevo.koala.graphics.ComponentsTest.view;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SelectInteractorTest {

  /**
   * dispatchEvent delivers at once on this thread, so the selection is done when drag returns; the
   * press also makes the view the active one.
   */
  static void drag(View view, int x1, int y1, int x2, int y2) {
    int button = MouseEvent.BUTTON1_DOWN_MASK;
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, button, x1, y1, 1, false, 1));
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, button, x2, y2, 0, false, 1));
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, 1));
  }

  static SelectInteractor attach(View view, Component... selectable) {
    SelectInteractor interactor = new SelectInteractor();
    view.addMouseListener(interactor);
    view.addMouseMotionListener(interactor);
    for (Component c : selectable) {
      interactor.setSelectableComponent(c, true);
    }
    return interactor;
  }

  /** Selects and deselects through the events it is told. */
  static class Recorder implements ItemListener, Serializable {
    /**
     * Static, so it is not serialized and a deserialized Recorder writes into the same list.
     */
    static final List<String> events = new ArrayList<>();
    final String name;

    Recorder(String name) {
      this.name = name;
    }

    public void itemStateChanged(ItemEvent e) {
      events.add(name + (e.getStateChange() == ItemEvent.SELECTED ? " +" : " -") + e.getItem());
    }
  }

  /**
   * Claims to paint its own selection; the tests expect no border for it and its setSelected to be
   * called.
   */
  static class SelfPainted extends ThreeDRect implements Selectable {
    boolean selected;

    SelfPainted(int x, int y) {
      super(x, y, 10, 10);
    }

    public boolean isSelectable() { return true; }
    public void setSelected(boolean b) { selected = b; }
    public boolean isSelected() { return selected; }
    public boolean isSelectionPainter() { return true; }
  }

  @Test
  void dragSelectsWhatIsWhollyInsideAtAnyZoom() {
    ThreeDRect inside = new ThreeDRect(10, 10, 20, 20);
    ThreeDRect across = new ThreeDRect(50, 10, 40, 20);
    Group nested = new Group(10, 40, 50, 50);
    ThreeDRect deep = new ThreeDRect(5, 5, 10, 10);
    nested.add(deep);
    UnscalableBox box = new UnscalableBox(40, 40, 60, 60);
    ThreeDRect boxed = new ThreeDRect(0, 0, 30, 30);
    ThreeDRect boxedFar = new ThreeDRect(50, 0, 30, 10);
    box.add(boxed);
    box.add(boxedFar);
    StaticText text = new StaticText("Koala", 10, 70);
    View view = view(2, inside, across, nested, box, text);
    // For a drag over scene (5, 5) to (75, 95): inside and deep (absolute 15 to 25, 45 to 55) lie
    // within; across ends at 90; boxed covers box pixels 80 to 110, scene 40 to 55, and is in,
    // while boxedFar reaches scene 80 and is out.
    SelectInteractor interactor = attach(view, inside, across, deep, boxed, boxedFar, text);

    // Scene units (5, 5) to (75, 95): at zoom 2, pixels (10, 10) to (150, 190).
    drag(view, 150, 190, 10, 10);
    assertSame(view, View.getActiveView());
    assertTrue(interactor.isSelected(inside));
    assertTrue(interactor.isSelected(deep));
    assertTrue(interactor.isSelected(boxed));
    assertFalse(interactor.isSelected(across));
    assertFalse(interactor.isSelected(boxedFar));
    assertTrue(interactor.isSelected(text));
    assertEquals(4, interactor.getSelectedComponentCount());

    interactor.removeAllSelectedComponents();
    view.setZoom(1);
    // At zoom 1 the pixels are scene units, so across (to 90) and boxedFar (90 to 120) now fit.
    drag(view, 0, 0, 200, 200);
    assertTrue(interactor.isSelected(across));
    assertTrue(interactor.isSelected(boxedFar));
  }

  @Test
  void infiniteSurfaceIsNeverSelectedItself() {
    class Surface extends Group implements InfiniteSurface {
      Surface() {
        super(0, 0, 50, 50);
      }
    }
    Surface surface = new Surface();
    ThreeDRect rect = new ThreeDRect(10, 10, 10, 10);
    surface.add(rect);
    View view = view(1, surface);
    // The surface is registered too, yet only what it holds gets selected.
    SelectInteractor interactor = attach(view, surface, rect);
    drag(view, 0, 0, 100, 100);
    assertFalse(interactor.isSelected(surface));
    assertTrue(interactor.isSelected(rect));
  }

  @Test
  void selectionCallsTellSelectablesAndListeners() {
    ThreeDRect a = new ThreeDRect(0, 0, 10, 10);
    ThreeDRect b = new ThreeDRect(20, 0, 10, 10);
    SelfPainted self = new SelfPainted(40, 0);
    view(1, a, b, self);
    SelectInteractor interactor = new SelectInteractor();
    Recorder.events.clear();
    interactor.addItemListener(new Recorder("l"));

    interactor.setSelectedComponent(a, true);
    // a is not selectable yet, so the call does nothing and tells no listener.
    assertFalse(interactor.isSelected(a));
    interactor.setSelectableComponent(a, true);
    interactor.setSelectableComponent(b, true);
    // Listed in the order they were made selectable.
    assertArrayEquals(new Component[] {a, b}, interactor.getSelectableComponents());
    interactor.setSelectedComponent(a, true);
    interactor.setSelectedComponent(self, true);
    assertTrue(self.selected);
    assertArrayEquals(new Component[] {a, self}, interactor.getSelectedComponents());
    assertSame(self, interactor.getSelectedComponent(1));
    assertArrayEquals(interactor.getSelectedComponents(), interactor.getSelectedObjects());

    interactor.removeAllSelectedComponents();
    assertFalse(self.selected);
    assertEquals(0, interactor.getSelectedComponentCount());
    // Deselections are told in the same order as the selections.
    assertEquals(List.of("l +" + a, "l +" + self, "l -" + a, "l -" + self), Recorder.events);
    interactor.removeAllSelectableComponents();
    assertEquals(0, interactor.getSelectableComponentCount());
  }

  @Test
  void removedListenersAreNoLongerTold() {
    ThreeDRect a = new ThreeDRect(0, 0, 10, 10);
    SelectInteractor interactor = attach(view(1, a), a);
    Recorder one = new Recorder("1");
    Recorder two = new Recorder("2");
    Recorder three = new Recorder("3");
    interactor.addItemListener(one);
    interactor.addItemListener(two);
    interactor.addItemListener(three);
    interactor.removeItemListener(two);
    // Removing a listener that was never added changes nothing.
    interactor.removeItemListener(new Recorder("absent"));
    Recorder.events.clear();
    interactor.setSelectedComponent(a, true);
    assertEquals(List.of("1 +" + a, "3 +" + a), Recorder.events);
    interactor.removeItemListener(one);
    interactor.removeItemListener(three);
    interactor.setSelectedComponent(a, false);
    // With no listener left, the deselection adds no event.
    assertEquals(2, Recorder.events.size());
  }

  /**
   * selectBox gives the index of target's entry in borders, or -1 when it has none.
   */
  static Component borderOf(SelectInteractor interactor, Component target) {
    int i = interactor.selectBox(target);
    return i == -1 ? null : interactor.borders[i].border;
  }

  public static class Box extends Component { }

  @Test
  void selectedComponentsGetAFollowingRedBorder() throws Exception {
    ThreeDRect rect = new ThreeDRect(20, 20, 20, 20);
    View view = view(2, rect);
    SelectInteractor interactor = attach(view, rect);
    interactor.setSelectedComponent(rect, true);

    Component border = borderOf(interactor, rect);
    // The border is 3 units larger on each side: (20 - 3, 20 - 3) and 20 + 6 = 26 wide; at zoom 2
    // its left edge is pixel 34.
    assertEquals(new Rectangle(17, 17, 26, 26), border.getBounds());
    BufferedImage image = draw(view, 200, 200);
    assertEquals(Color.red.getRGB(), image.getRGB(34, 50));
    assertEquals(Color.red.getRGB(), image.getRGB(50, 34));

    rect.setBounds(30, 25, 10, 10);
    // The move is told by a ComponentEvent posted to the event queue; an empty task through
    // invokeAndWait lets it be delivered before the check.
    EventQueue.invokeAndWait(() -> { });
    // Same margin: (30 - 3, 25 - 3) and 10 + 6 = 16.
    assertEquals(new Rectangle(27, 22, 16, 16), border.getBounds());

    interactor.setSelectedComponent(rect, false);
    assertNull(border.getParent());
    assertNull(borderOf(interactor, rect));
    // Only the rect is left in the scene.
    assertEquals(1, rect.getParent().getComponentCount());

    // setSelectionComponent returns the one it replaces; with margin 5 the new border is the rect
    // (30, 25, 10, 10) grown by 5 on each side.
    assertSame(interactor.selectionBox, interactor.setSelectionComponent(new Box(), 5));
    interactor.setSelectedComponent(rect, true);
    assertTrue(borderOf(interactor, rect) instanceof Box);
    assertEquals(new Rectangle(25, 20, 20, 20), borderOf(interactor, rect).getBounds());
  }

  @Test
  void unzoomableComponentsGetAPixelBorder() {
    StaticIcon icon = new StaticIcon(ComponentsTest.redSquare(10), 20, 20);
    SelfPainted self = new SelfPainted(60, 60);
    View view = view(3, icon, self);
    SelectInteractor interactor = attach(view, icon, self);
    interactor.setSelectedComponent(icon, true);
    interactor.setSelectedComponent(self, true);
    // A selectable that paints its own selection gets no border.
    assertNull(borderOf(interactor, self));
    Group border = (Group)borderOf(interactor, icon);
    assertTrue(KGComponent.startUnscale(border));
    // At zoom 3 the icon sits at pixel (60, 60) and keeps 10 pixels; its border is not zoomable
    // and starts 3 pixels out, at (57, 57).
    assertEquals(new Rectangle(57, 57, 17, 17), border.getAbsoluteBounds(view));
  }

  @Test
  void interactorSurvivesSerializationWithItsSerializableListeners() throws Exception {
    ThreeDRect a = new ThreeDRect(0, 0, 10, 10);
    View view = view(1, a);
    SelectInteractor interactor = attach(view, a);
    // The drag selects a before the copy is made.
    drag(view, 0, 0, 20, 20);
    interactor.addItemListener(new Recorder("kept"));
    // A lambda listener is not serializable and is not in the copy; if it were told, the test
    // would fail.
    interactor.addItemListener(e -> fail("not serializable, not kept"));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(interactor);
    SelectInteractor copy = (SelectInteractor)new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject();

    Recorder.events.clear();
    Component a2 = copy.getSelectedComponent(0);
    // The selected and selectable lists hold the same deserialized component.
    assertSame(a2, copy.getSelectableComponent(0));
    // The copy's border is back in the copied scene.
    assertNotNull(borderOf(copy, a2).getParent());
    copy.setSelectedComponent(a2, false);
    assertEquals(List.of("kept -" + a2), Recorder.events);
    assertNull(borderOf(copy, a2));
  }
}
