/*
 * Checks that keys fall through a chain of default sheets and that set tells listeners only of
 * real changes.
 */
package FR.fenlevo.koala.customization;

import static org.junit.jupiter.api.Assertions.*;

import FR.fenlevo.koala.graphics.StaticText;
import FR.fenlevo.koala.graphics.ThreeDRect;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PropertySheetTest {

  @Test
  void keysNotSetAreLookedUpInTheDefaults() {
    PropertySheet text = new StaticText("x").getPropertySheet();
    // StaticText's defaults set false, hiding the true of KGComponent's sheet two steps up.
    assertEquals(Boolean.FALSE, text.get("kg-zoomable"));
    assertEquals(Boolean.TRUE, text.defaults.defaults.get("kg-zoomable"));
    assertNull(text.get("kg-unknown"));

    PropertySheet rect = new ThreeDRect().getPropertySheet();
    assertSame(Boolean.TRUE, rect.get("kg-raised"));
    assertEquals(Boolean.TRUE, rect.get("kg-zoomable"));
    // Reports are read from the class defaults, not from the instance sheet.
    PropertyReport report = (PropertyReport)rect.defaults.reports.get("kg-raised");
    assertEquals("Koala-graphics.raised", report.labelKey);
    assertEquals("raised look", report.description);
  }

  @Test
  void changesAreToldToTheListeners() {
    PropertySheet defaults = new PropertySheet(null);
    defaults.set("kg-depth", 0);
    PropertySheet sheet = new PropertySheet(defaults);
    List<PropertyChangeEvent> events = new ArrayList<>();
    sheet.addPropertyChangeListener(events::add);

    sheet.set("kg-depth", 0);
    // The old value, 0 from the defaults, equals the new one, so PropertyChangeSupport sends
    // nothing.
    assertTrue(events.isEmpty());
    sheet.set("kg-depth", 3);
    assertEquals(1, events.size());
    assertEquals("kg-depth", events.get(0).getPropertyName());
    assertEquals(0, events.get(0).getOldValue());
    assertEquals(3, events.get(0).getNewValue());
    // set writes only into the sheet it is called on.
    assertEquals(0, defaults.get("kg-depth"));
  }
}
