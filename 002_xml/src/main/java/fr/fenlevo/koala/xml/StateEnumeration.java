/*
 * Yields, in column order, the tokens whose entry in one automaton row is nonzero.
 */
package fr.fenlevo.koala.xml;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class StateEnumeration implements Enumeration {

  String[] tokens;
  int[] states;
  int length;
  int current;

  StateEnumeration(int[] states, String[] tokens) {
    this.tokens = tokens;
    this.states = states;
    length = states.length;
    current = 0;
  }

  /**
   * Zero entries are skipped here and not in nextElement, so this must be called before each
   * nextElement.
   */
  public boolean hasMoreElements() {
    while (current < length && states[current] == 0) {
      current++;
    }
    if (current == length) return false;
    return true;
  }

  public Object nextElement() {
    if (current == length) 
      throw new NoSuchElementException();
    return tokens[current++];
  }

}
