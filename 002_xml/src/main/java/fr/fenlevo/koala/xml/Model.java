package fr.fenlevo.koala.xml;

/**
 * Content models for XML <code>ELEMENT</code> declarations as described
 * in the XML 1.0 specification.
 * This is the root of the model tree; it holds the occurrence indicator
 * shared by groups and elements.
 *
 * @see ModelGroup
 * @see ModelElement
 */
public abstract class Model {

  /** Occurrence indicator: 0 (none), '?', '*' or '+'. */
  private int occurrence;

  /**
   * Get the occurrence indicator.
   *
   * @return 0 when the model has none, else '?', '*' or '+'.
   */
  public int getOccurrence() {
    return occurrence;
  }

  /**
   * Set the occurrence indicator: 0, '?', '*' or '+'.
   */
  public void setOccurrence(int occurrence) {
    this.occurrence = occurrence;
  }

  /**
   * Deep copy of this model.
   */
  public abstract Model copy();

  /**
   * Build the automaton which checks a sequence of child elements
   * against this model; its initial state is 0.
   * The automaton is built on a copy, so this model may be reused.
   *
   * @return The <code>State</code>.
   * @exception StateException if the content model is not deterministic.
   */
  public State getState() throws StateException {
    return new StateFactory(copy()).getState();
  }

}
