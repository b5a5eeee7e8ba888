package FR.fenlevo.koala.customization;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Named properties of a component. A key that is not set in this sheet
 * is looked up in its defaults; a change of value is told to the
 * sheet's listeners.
 */
public class PropertySheet implements Serializable
{
  PropertySheet defaults;
  Hashtable values = new Hashtable();

  /**
   * Reports describing the properties, by key.
   */
  Hashtable reports = new Hashtable();

  PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  /**
   * @param defaults the sheet that answers for keys not set here, or null.
   */
  public PropertySheet(PropertySheet defaults)
    {
      this.defaults = defaults;
    }

  /**
   * Value of a property, from the defaults when not set here; null if none.
   */
  public Object get(String key)
    {
      Object value = values.get(key);
      if (value == null && defaults != null) {
        return defaults.get(key);
      }
      return value;
    }

  /**
   * Set a property and tell the listeners when its value changes.
   */
  public void set(String key, Object value)
    {
      Object old = get(key);
      values.put(key, value);
      listeners.firePropertyChange(key, old, value);
    }

  public void addPropertyChangeListener(PropertyChangeListener l)
    {
      listeners.addPropertyChangeListener(l);
    }

  public void addPropertyReport(PropertyReport p)
    {
      reports.put(p.key, p);
    }
}
