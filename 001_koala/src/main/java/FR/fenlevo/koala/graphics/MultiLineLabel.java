/*
 * A text split into lines once, at construction and sized from the 12-point dialog font: the
 * widest line by the line height times the count, e.g. 2 lines of height 15 give 30.
 */
package FR.fenlevo.koala.graphics;

import FR.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text of several lines, split at '\n', sized to hold it.
 */
public class MultiLineLabel extends KGComponent
{
  static PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  String[] lines;

  public MultiLineLabel(String t)
    {
      // split drops trailing empty strings, so "a\n" gives one line.
      lines = t.split("\n");
      setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
      setForeground(Color.black);
      FontMetrics fm = getFontMetrics(getFont());
      int width = 0;
      for (int i = 0; i < lines.length; i++) {
        width = Math.max(width, fm.stringWidth(lines[i]));
      }
      setSize(width, fm.getHeight() * lines.length);
    }

  public void paint(Graphics g) {
    g.setFont(getFont());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < lines.length; i++) {
      // The first baseline is one ascent down, so the first line's top is at 0.
      g.drawString(lines[i], 0, fm.getAscent() + i * fm.getHeight());
    }
  }
}
