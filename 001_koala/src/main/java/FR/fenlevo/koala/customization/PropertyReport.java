package FR.fenlevo.koala.customization;

import java.io.Serializable;

/**
 * Describes a property of a sheet: its key, the key of its label and a
 * description.
 */
public class PropertyReport implements Serializable
{
  public final String key;
  public final String labelKey;
  public String description;

  public PropertyReport(String key, String labelKey)
    {
      this.key = key;
      this.labelKey = labelKey;
    }
}
