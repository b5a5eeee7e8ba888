/*
 * Holds a growable set of distinct position numbers, kept in insertion order. StateFactory builds
 * first, end and follow position sets by merging these sets.
 */
package fr.fenlevo.koala.xml;

class StateArray {
  private int[] positions;
  private int currentSize;

  StateArray() {
    positions = new int[5];
    currentSize = 0;
  }

  StateArray(int position) {
    positions = new int[1];
    currentSize = 1;
    positions[0] = position;
  }

  /**
   * A linear scan drops duplicates, and the array grows by five slots when it is full.
   */
  void addPosition(int position) {
    for (int i = 0; i < currentSize; i++) {
      if (positions[i] == position)
	return;
    }
    if (currentSize == positions.length) {
      int[] pos = positions;
      positions = new int[positions.length + 5];
      System.arraycopy(pos, 0, positions, 0, currentSize);
    }
    positions[currentSize++] = position;
  }

  void addStateArray(StateArray states) {
    for (int i = 0; i < states.currentSize; i++) {
      addPosition(states.positions[i]);
    }
  }

  /**
   * Returns the backing array itself, whose length can exceed size(), so callers read only the
   * first size() entries.
   */
  int[] getStates() {
    return positions;
  }

  // Accessor methods

  int size() {
    return currentSize;
  }

  public String toString() {
    String s = "";
    for (int i = 0; i < currentSize; i++) {
      s += " " + positions[i];
    }
    return s;
  }

  /**
   * Positions count from 1, so position 1 maps to tokens[0].
   */
  public String toString(String[] tokens) {
    String s = "";
    for (int i = 0; i < currentSize; i++) {
      s += " " + tokens[positions[i] - 1];
    }
    return s;
  }

}
