package fr.fenlevo.koala.xml;

/**
 * Exception thrown by the <code>fr.fenlevo.koala.xml.State</code> class.
 * 
 * @see State
 */
public class StateException extends Exception {

  /**
   * Thrown for unknown tokens, missing transitions and non-deterministic content models.
   */
  public StateException() {
  }

  public StateException(String s) {
    super(s);
  }

}
