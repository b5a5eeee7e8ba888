/*
 * Builds an AWT window whose View shows one Group scene at zoom 2, holding six components: three
 * ThreeDRects, a text, an icon and a box with a rect inside. One SelectInteractor takes the view's
 * mouse and motion events, every component is marked selectable, and an item listener prints each
 * change.
 */
import FR.fenlevo.koala.graphics.Geometric;
import FR.fenlevo.koala.graphics.Group;
import FR.fenlevo.koala.graphics.SelectInteractor;
import FR.fenlevo.koala.graphics.StaticIcon;
import FR.fenlevo.koala.graphics.StaticText;
import FR.fenlevo.koala.graphics.ThreeDRect;
import FR.fenlevo.koala.graphics.UnscalableBox;
import FR.fenlevo.koala.graphics.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * A View at zoom 2: drag in it to select the components wholly inside the
 * rectangle; each selection and deselection is printed.
 *
 * java -cp 001_koala/target/classes examples/SelectExample.java
 */
public class SelectExample {

  public static void main(String[] args) {
    ThreeDRect filled = new ThreeDRect(130, 20, 60, 40, true, Geometric.FILL);
    // Only this rect gets a "kg-depth" property, set to 5.
    filled.getPropertySheet().set("kg-depth", 5);

    // The image starts fully transparent, so only the orange disc shows.
    BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.orange);
    g.fillOval(0, 0, 24, 24);
    g.dispose();

    UnscalableBox box = new UnscalableBox(130, 90);
    box.add(new ThreeDRect(0, 0, 40, 30, true, Geometric.FILL));

    Component[] components = {
      new ThreeDRect(20, 20, 40, 40, true),
      new ThreeDRect(70, 20, 40, 40, false),
      filled,
      new StaticText("A static text\nof two lines", 20, 90),
      new StaticIcon(image, 90, 130),
      box
    };
    Group scene = new Group(0, 0, 400, 300);
    View view = new View();
    view.add(scene);
    view.setZoom(2);

    SelectInteractor interactor = new SelectInteractor();
    // AWT delivers drags only to motion listeners, so the interactor is registered both ways.
    view.addMouseListener(interactor);
    view.addMouseMotionListener(interactor);
    for (Component c : components) {
      scene.add(c);
      interactor.setSelectableComponent(c, true);
    }
    // SELECTED marks a selection; any other state change is printed as a deselection.
    interactor.addItemListener(e -> System.out.println(
      (e.getStateChange() == ItemEvent.SELECTED ? "selected " : "deselected ")
      + e.getItem()));

    Frame frame = new Frame("Drag to select");
    frame.add(view);
    frame.setSize(450, 450);
    // An AWT Frame does not close by itself, so this ends the program on the close request.
    frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
    frame.setVisible(true);
  }
}
