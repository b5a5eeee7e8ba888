/*
 * Paints components into images filled with magenta and compares their ink, the bounding rectangle
 * of all other pixels, with the expected pixel rectangles at zoom 1, 2 and 3. view places the
 * components in a 400 by 400 Group scene inside a 400 by 400 View, so View.paint scales them.
 * Absolute bounds and adaptCoord are checked by the numbers they return.
 */
package FR.fenlevo.koala.graphics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentsTest {

  static final int BACKGROUND = Color.magenta.getRGB();

  /** What c draws, on magenta. */
  static BufferedImage draw(java.awt.Component c, int width, int height) {
    // TYPE_INT_RGB has no alpha, so getRGB matches the opaque colors compared below.
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.magenta);
    g.fillRect(0, 0, width, height);
    c.paint(g);
    g.dispose();
    return image;
  }

  /** The smallest rectangle that holds every pixel that is not magenta. */
  static Rectangle ink(BufferedImage image) {
    // Stays null when nothing but magenta was drawn.
    Rectangle r = null;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        if (image.getRGB(x, y) != BACKGROUND) {
          if (r == null) {
            r = new Rectangle(x, y, 1, 1);
          } else {
            r.add(new Rectangle(x, y, 1, 1));
          }
        }
      }
    }
    return r;
  }

  static View view(double zoom, java.awt.Component... components) {
    // Given a size, the group does not grow as the components are added.
    Group scene = new Group(0, 0, 400, 400);
    for (java.awt.Component c : components) {
      scene.add(c);
    }
    View view = new View();
    view.setBounds(0, 0, 400, 400);
    view.add(scene);
    view.setZoom(zoom);
    return view;
  }

  static BufferedImage redSquare(int size) {
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, size, size);
    g.dispose();
    return image;
  }

  @Test
  void threeDRectIsRaisedOrSunkenOutlinedOrFilledWithAShadow() {
    ThreeDRect rect = new ThreeDRect(0, 0, 20, 20);
    BufferedImage raised = draw(rect, 30, 30);
    assertTrue(brightness(raised, 0, 0) > brightness(raised, 19, 19));
    // An outlined rect leaves its middle unpainted.
    assertEquals(BACKGROUND, raised.getRGB(10, 10));

    rect.getPropertySheet().set("kg-raised", Boolean.FALSE);
    assertFalse(rect.isRaised());
    BufferedImage sunken = draw(rect, 30, 30);
    assertTrue(brightness(sunken, 0, 0) < brightness(sunken, 19, 19));

    ThreeDRect filled = new ThreeDRect(0, 0, 20, 20, true, Geometric.FILL);
    filled.getPropertySheet().set("kg-depth", 4);
    filled.getPropertySheet().set("kg-shadow-color", Color.blue);
    BufferedImage image = draw(filled, 30, 30);
    // Depth 4 gives w = 20 - 1 - 4 = 15, so the fill covers 0 to 15 and the shadow 4 to 19: the
    // ink is 20 by 20, gray at (8, 8) and only shadow at (18, 18).
    assertEquals(new Rectangle(0, 0, 20, 20), ink(image));
    assertEquals(Color.lightGray.getRGB(), image.getRGB(8, 8));
    assertEquals(Color.blue.getRGB(), image.getRGB(18, 18));
  }

  static int brightness(BufferedImage image, int x, int y) {
    Color c = new Color(image.getRGB(x, y));
    return c.getRed() + c.getGreen() + c.getBlue();
  }

  @Test
  void staticTextHoldsItsLinesAndIsNotZoomed() {
    StaticText one = new StaticText("Koala");
    StaticText two = new StaticText("Koala\nKoala", 10, 10);
    assertTrue(one.getWidth() > 0);
    assertEquals(one.getWidth(), two.getWidth());
    assertEquals(2 * one.getHeight(), two.getHeight());
    two.setZoomable(true);

    View view = view(2, two);
    Rectangle bounds = two.getAbsoluteBounds(view);
    assertEquals(new Rectangle(20, 20, two.getWidth(), two.getHeight()), bounds);
    assertTrue(bounds.contains(ink(draw(view, 400, 400))));
  }

  @Test
  void staticIconFromAFileAUrlOrAnImage(@TempDir Path dir) throws Exception {
    File file = dir.resolve("red.png").toFile();
    ImageIO.write(redSquare(12), "png", file);

    StaticIcon fromImage = new StaticIcon(redSquare(10), 5, 5);
    assertEquals(new Rectangle(5, 5, 10, 10), fromImage.getBounds());
    StaticIcon fromFile = new StaticIcon(file.getPath(), 3, 4, false);
    StaticIcon fromUrl = new StaticIcon(file.toURI().toURL(), 0, 0, 30, 20, true);
    assertEquals(new Rectangle(0, 0, 30, 20), fromUrl.getBounds());
    // The file image loads in the background; wait up to 100 times 20 ms for imageUpdate to size
    // it.
    for (int i = 0; i < 100 && fromFile.getWidth() == 0; i++) {
      Thread.sleep(20);
    }
    assertEquals(new Rectangle(3, 4, 12, 12), fromFile.getBounds());

    // At zoom 2 the place (3, 4) becomes (6, 8), but the icon keeps its 12 pixels.
    assertEquals(new Rectangle(6, 8, 12, 12), ink(draw(view(2, fromFile), 100, 100)));

    // Frames keep coming to an animated icon only.
    int frame = java.awt.image.ImageObserver.FRAMEBITS;
    assertTrue(fromUrl.imageUpdate(null, frame, 0, 0, 12, 12));
    assertFalse(fromFile.imageUpdate(null, frame, 0, 0, 12, 12));
  }

  @Test
  void unscalableBoxKeepsThePixelSizeOfItsContents() {
    UnscalableBox box = new UnscalableBox(10, 10);
    box.add(new ThreeDRect(0, 0, 20, 20, true, Geometric.FILL));
    // Made with a place only, the box takes the size of what it holds.
    assertEquals(new Rectangle(10, 10, 20, 20), box.getBounds());
    // Its place (10, 10) doubles to (20, 20); its contents stay 20 pixels.
    assertEquals(new Rectangle(20, 20, 20, 20), ink(draw(view(2, box), 400, 400)));
  }

  @Test
  void viewZoomsTheZoomableAndPlacesTheUnzoomable() {
    ThreeDRect rect = new ThreeDRect(10, 10, 20, 20, true, Geometric.FILL);
    StaticIcon icon = new StaticIcon(redSquare(10), 50, 10);
    View view = view(2, rect, icon);
    BufferedImage image = draw(view, 400, 400);
    // The rect doubles to (20, 20, 40, 40); the icon at (50, 10) lands on pixel (100, 20) and
    // covers 10 pixels, up to 109.
    assertEquals(new Rectangle(20, 20, 40, 40), ink(image.getSubimage(0, 0, 80, 80)));
    assertEquals(Color.red.getRGB(), image.getRGB(100, 20));
    assertEquals(Color.red.getRGB(), image.getRGB(109, 29));
    assertEquals(BACKGROUND, image.getRGB(110, 30));

    view.setZoom(1);
    assertEquals(new Rectangle(10, 10, 20, 20), ink(draw(view, 40, 40)));
  }

  @Test
  void absoluteBoundsAndAdaptCoordFollowTheZoom() {
    Group inner = new Group(10, 10, 100, 100);
    ThreeDRect rect = new ThreeDRect(5, 5, 20, 20);
    inner.add(rect);
    UnscalableBox box = new UnscalableBox(20, 30, 50, 50);
    inner.add(box);
    StaticText text = new StaticText("x", 4, 6);
    box.add(text);
    View view = view(3, inner);

    // The group starts at pixel 30, so rect at 5 is at 30 + 15 = 45 and 60 wide; the box is at 30
    // + 60 = 90, 30 + 90 = 120 with scale 1, and the text inside it adds its (4, 6) as pixels.
    assertEquals(new Rectangle(45, 45, 60, 60), rect.getAbsoluteBounds(view));
    assertEquals(new Rectangle(90, 120, 50, 50), box.getAbsoluteBounds(view));
    assertEquals(new Rectangle(94, 126, text.getWidth(), text.getHeight()),
                 text.getAbsoluteBounds(view));
    // With no view the zoom is 1: 10 + 5 = 15. Below, adaptCoord gives (20 * 3 - 90, 30 * 3 - 120)
    // = (-30, -30) and size (60, 90).
    assertEquals(new Rectangle(15, 15, 20, 20), rect.getAbsoluteBounds(null));
    // Scene units into the box's pixels.
    assertEquals(new Rectangle(-30, -30, 60, 90),
                 box.adaptCoord(view, new Rectangle(20, 30, 20, 30)));
  }
}
