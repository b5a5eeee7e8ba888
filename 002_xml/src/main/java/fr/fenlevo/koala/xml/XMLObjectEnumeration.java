/*
 * Walks the first currentSize entries of an XMLObject array in order.
 */
package fr.fenlevo.koala.xml;

import java.util.Enumeration;

class XMLObjectEnumeration implements Enumeration {
  XMLObject[] objs;
  int currentSize;
  int current;

  XMLObjectEnumeration(XMLObject[] objs, int currentSize) {
    this.objs = objs;
    this.currentSize = currentSize;
    current = 0;
  }

  public boolean hasMoreElements() {
    if (current >= currentSize) return false;
    return true;
  }

  /**
   * Nothing is checked here, so hasMoreElements must be called first to stay within the live
   * entries.
   */
  public Object nextElement() {
    return objs[current++];
  }
}
