package fr.fenlevo.koala.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

public class XMLObjectList {

  /**
   * Slots from currentSize up are unused capacity and hold null.
   */
  XMLObject[] objects;
  int currentSize;

  public XMLObjectList() {
    objects = new XMLObject[10];
  }

  public void addObject(XMLObject obj) {
    // Grows by 10 slots when full.
    if (currentSize == objects.length) {
      XMLObject[] oldObjs = objects;
      objects = new XMLObject[objects.length + 10];
      System.arraycopy(oldObjs, 0, objects, 0, currentSize);
    }
    objects[currentSize++] = obj;
  }

  public int getLength () {
    return currentSize;
  }

  /**
   * Get an object from the list.
   * This list includes all elements, entity references and other
   * children of current element, in the same order they are found
   * in the XML document.
   *
   * @param index The index of the object in the list.
   * @return The requested XML object.
   */
  public XMLObject getObject(int index) {
    // Only checked against the array's capacity, so an index between getLength() and the capacity
    // yields null.
    return objects[index];
  }

  /**
   * Get object list.
   * This list includes all elements, entity references and other
   * children of current element, in the same order they are found
   * in the XML document.
   *
   * @return An enumeration of XMLObject.
   * @see java.util.Enumeration
   */
  public Enumeration elements() {
    return new XMLObjectEnumeration(objects, currentSize);
  }

  /**
   * Prints children in list order with no separator or indentation.
   */
  public void print(Writer fh) throws IOException {
    for (int i = 0; i < currentSize; i++) {
      objects[i].print(fh);
    }
  }

}
