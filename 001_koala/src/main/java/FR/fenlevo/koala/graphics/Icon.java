/*
 * Shows an image scaled to the component's bounds. The path and URL constructors make the image
 * with the default toolkit, and those without a size pass -1. The package constructor then takes
 * the image's size at once if it is known, or imageUpdate sets it when width and height arrive.
 * The value imageUpdate returns keeps updates coming for an animated icon and ends them at the
 * first full frame for any other.
 */
package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * An image drawn in the component's bounds. Made without a size, it takes
 * the image's; an animated one redraws as its frames arrive.
 */
public class Icon extends KGComponent
{
  static PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  Image image;
  boolean animated;
  /**
   * True when a width was given; then imageUpdate never resizes.
   */
  boolean sized;

  public Icon(String l, int x, int y, int w, int h, boolean animated)
    {
      this(Toolkit.getDefaultToolkit().createImage(l), x, y, w, h, animated);
    }
  public Icon(String l, int x, int y, boolean animated)
    {
      this(l, x, y, -1, -1, animated);
    }
  public Icon(String l, boolean animated)
    {
      this(l, 0, 0, animated);
    }
  public Icon(URL l, int x, int y, int w, int h, boolean animated)
    {
      this(Toolkit.getDefaultToolkit().createImage(l), x, y, w, h, animated);
    }
  public Icon(URL l, int x, int y, boolean animated)
    {
      this(l, x, y, -1, -1, animated);
    }
  public Icon(URL l, boolean animated)
    {
      this(l, 0, 0, animated);
    }
  public Icon(Image l, int x, int y)
    {
      // An icon made from an Image counts as animated.
      this(l, x, y, -1, -1, true);
    }
  public Icon(Image l)
    {
      this(l, 0, 0);
    }

  /**
   * A negative width means the image's size.
   */
  Icon(Image l, int x, int y, int w, int h, boolean animated)
    {
      image = l;
      this.animated = animated;
      // Only the width decides: with w 30 and h -1 the height becomes 0.
      sized = w >= 0;
      setBounds(x, y, Math.max(w, 0), Math.max(h, 0));
      // getWidth returns -1 while the size is not loaded yet; the bounds then stay 0 by 0 until
      // imageUpdate.
      if (!sized && l.getWidth(this) >= 0 && l.getHeight(this) >= 0) {
        setSize(l.getWidth(this), l.getHeight(this));
      }
      // Starts the load with this as observer, so imageUpdate is called.
      prepareImage(l, this);
    }

  public boolean imageUpdate(Image img, int flags,
                             int x, int y, int w, int h) {
    if (!sized && (flags & (WIDTH | HEIGHT)) == (WIDTH | HEIGHT)) {
      setSize(w, h);
    }
    // A false return stops the updates, so a FRAMEBITS update with animated false ends them.
    return super.imageUpdate(img, flags, x, y, w, h)
      && (animated || (flags & FRAMEBITS) == 0);
  }

  public void paint(Graphics g) {
    g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
  }
}
