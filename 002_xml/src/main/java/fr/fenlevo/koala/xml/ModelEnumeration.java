/*
 * Walks a Model array in order and yields only the first length entries, so the spare slots of a
 * grown array are never returned.
 */
package fr.fenlevo.koala.xml;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ModelEnumeration implements Enumeration {

  Model[] models;
  int length;
  int current;

  ModelEnumeration(Model[] models, int length) {
    this.models = models;
    this.length = length;
  }

  public boolean hasMoreElements() {
    if (current >= length) return false;
    return true;
  }

  public Object nextElement() {
    // Once current reaches length, this throws instead of reading further.
    if (current == length) throw new NoSuchElementException();
    return models[current++];
  }

}
