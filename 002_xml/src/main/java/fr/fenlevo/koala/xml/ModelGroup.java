package fr.fenlevo.koala.xml;

import java.util.Enumeration;

/**
 * Content models for XML <code>ELEMENT</code> declarations as described
 * in the XML 1.0 specification.
 * This is the interior node of the model tree;
 * this class defines the group connectors (sequence and choice),
 * and inherits from <code>Model</code> the occurrence indicators.
 *
 * <p>For example,
 * a <code>ModelGroup</code> contains a choice <code>Model</code> list:</p>
 * <pre>
 * &lt;!ELEMENT ul (li | ul)+ &gt;
 * </pre> 
 *
 * <p>Note however that a model is included in a group if and only if it
 * is referred in the DTD:</p>
 * 
 * <pre>
 * &lt;!ELEMENT ul EMPTY &gt;
 * &lt;!ELEMENT p ((b | i)+)+ &gt;
 * </pre>
 *
 * @see Model
 */
public class ModelGroup extends Model {

  /** list connector */
  public static final int SEQ = ',';
  /** choice connector */
  public static final int OR = '|';

  private int connector;
  private Model[] models;
  private int modelsLength;

  /**
   * Cached element-content flag: -1 not yet computed, 0 false, 1 true; set on the first
   * isElementContent call.
   */
  private int _elementContent;

  /**
   * First and end leaf positions, memoized by StateFactory; null until first computed.
   */
  StateArray firstPosition;
  StateArray endPosition;

  public ModelGroup() {
    models = new Model[2];
    _elementContent = -1;
  }

  /**
   * Every slot counts as filled but starts null; copy fills them all before the group is returned.
   */
  ModelGroup(int size) {
    models = new Model[size];
    modelsLength = size;
    _elementContent = -1;
  }

  /**
   * Get the group connector: <code>ModelGroup.SEQ</code> or <code>ModelGroup.OR</code>.
   *
   * @return The connector number.
   * @see ModelGroup#SEQ
   * @see ModelGroup#OR
   */
  public int getConnector() {
    return connector;
  }

  /**
   * Set the group connector which is always the same.
   *
   * @see ModelGroup#SEQ
   * @see ModelGroup#OR
   */
  public void setConnector(int connector) {
    this.connector = connector;
  }

  /**
   * Get an enumeration of all <code>Model</code> in this group.
   *
   * @return An enumeration of <code>Model</code>.
   * @see Model
   * @see Enumeration
   */
  public Enumeration getModels() {
    return new ModelEnumeration(models, modelsLength);
  }

  public void addModel(Model m) {
    // Doubles capacity when full, e.g. 2, 4, 8.
    if (modelsLength == models.length) {
      Model[] oldModels = models;
      models = new Model[Math.max(2, modelsLength + modelsLength)];
      System.arraycopy(oldModels, 0, models, 0, modelsLength);
    }
    models[modelsLength++] = m;
  }

  public Model getModelAt(int i) {
    if (i >= 0 && i < modelsLength)
      return models[i];
    throw new ArrayIndexOutOfBoundsException(Integer.toString(i));
  }

  /**
   * Get the number of sub <code>Model</code> in this group.
   *
   * @return The size of this group.
   */
  public int getSize() {
    return modelsLength;
  }

  public String toString() {
    // An empty group prints as null, not "()".
    if (modelsLength == 0) return null;

    String s = "(";

    // Separators follow every child but the last, which is appended below with the closing
    // parenthesis. Example: OR of a and b with '+' gives "(a | b)+".
    if (connector == OR) {
      for (int i = 0; i < modelsLength - 1; i++) {
	s += models[i] + " | ";
      }
    }
    else {
      for (int i = 0; i < modelsLength - 1; i++) {
	s += models[i] + " , ";
      }
    }

    // Occurrence 0 means no indicator; otherwise the indicator character follows the parenthesis.
    if (getOccurrence() != 0) {
      return s + models[modelsLength - 1] + ')' + (char)getOccurrence();
    }
    return s + models[modelsLength - 1] + ')';
  }

  /**
   * Get the elementContent property.
   *
   *
   * The element-content property allows
   * programs to determine that the element excludes parsed character data:
   * elements that are declared to contain either
   * child elements or parsed data are not element-content elements.
   * ////////////////////
   * 3.2. Element-Content Models
   * Element-content models allow elements to contain only other elements.
   * They are declared using groups not containing the ``<code>#PCDATA</code>''
   * reserved name as described above. An element is an element-content element
   * if and only if it uses an element-content model.
   * ////////////////////
   * Validating processors search content models for top-level
   * <code>#PCDATA</code> to determine whether an element's content model
   * is mixed or element-only [see ``Mixed-content Elements'' in XML 1.0
   * specification clause 3.2.2 Attributes], so they can determine whether
   * whitespace should be passed through or collapsed.
   * But XML does expose the element-content feature when it tells if the
   * element is an element-content element or not.
   * To do so, XML tells if the element's content model excludes <code>
   * #PCDATA</code> and its symbols (currently, parentheses, vertical bars,
   * commas, an asterisk, a question mark, and a plus sign). Examples:
   * <pre>
   * &lt;element-content&gt;false&lt;/element-content&gt;
   * &lt;element-content&gt;true&lt;/element-content&gt; </pre>
   */
  public boolean isElementContent() {
    // Computed once and cached in _elementContent.
    if (_elementContent == -1) {
      if (modelsLength == 0) {
	_elementContent = 0;
	return false;
      }
      // Only the first child is checked, since #PCDATA must lead a mixed-content group.
      if (models[0] instanceof ModelElement 
	  && ((ModelElement)models[0]).equals("#PCDATA")) {
	_elementContent = 0;
	return false;
      }
      _elementContent = 1;
      return true;
    }
    if (_elementContent != 1)
      return false;
    return true;
  }

  public Model copy() {
    ModelGroup clone = new ModelGroup(modelsLength);
    clone.connector = connector;
    clone.setOccurrence(getOccurrence());
    // Children are copied deeply and the cached flag carried over; firstPosition and endPosition
    // are not copied, so the clone starts with none.
    clone._elementContent = _elementContent;
    for (int i = 0; i < modelsLength; i++) {
      clone.models[i] = models[i].copy();
    }
    return clone;
  }

}
