package fr.fenlevo.koala.xml;

/**
 * Leaf of the model tree: an element name, or <code>#PCDATA</code>,
 * with its occurrence indicator, as in
 * <pre>
 * &lt;!ELEMENT ul (li*) &gt;
 * </pre>
 *
 * @see Model
 */
public class ModelElement extends Model {

  private String name;

  /**
   * Leaf position set by StateFactory; null until numbered.
   */
  StateArray leafNumber;

  public ModelElement(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * True when the element has the given name.
   */
  public boolean equals(String name) {
    return this.name.equals(name);
  }

  public Model copy() {
    ModelElement clone = new ModelElement(name);
    clone.setOccurrence(getOccurrence());
    return clone;
  }

  public String toString() {
    if (getOccurrence() != 0) {
      return name + (char)getOccurrence();
    }
    return name;
  }

}
