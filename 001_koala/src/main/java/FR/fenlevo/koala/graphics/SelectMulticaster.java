/*
 * Builds an immutable binary chain of ItemListeners in which null means an empty chain. Each add
 * wraps the existing chain and the new listener in a node that forwards every event to first, then
 * second. remove returns a rebuilt chain that leaves out the given listener and reuses untouched
 * subtrees. save walks the tree and writes a key/listener pair for each Serializable leaf.
 */
package FR.fenlevo.koala.graphics;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Multicaster that chains ItemListeners.
 */


class SelectMulticaster implements ItemListener {
  /**
   * Final, so a node never changes; add and remove return new chains and callers replace their
   * reference.
   */
  protected final ItemListener first, second;


  protected SelectMulticaster(ItemListener first, ItemListener second) {
     this.first = first;
     this.second = second;
  }

  public void itemStateChanged(ItemEvent e) {
    // The older chain sits in first, so listeners hear events in the order they were added.
    first.itemStateChanged(e);
    second.itemStateChanged(e);
  }

  protected static ItemListener addInternal(ItemListener a, ItemListener b) {
    // A null side yields the other, so adding to an empty chain returns the listener itself with
    // no wrapper.
    if (a == null)  return b;
    if (b == null)  return a;
    return new SelectMulticaster(a, b);
  }

  public static ItemListener add(ItemListener a, ItemListener b) {
    return addInternal(a, b);
  }

  protected static ItemListener removeInternal(ItemListener l,
                                               ItemListener oldl) {
    // Matching is by identity; removing the whole chain, or from an empty one, gives null.
    if (l == oldl || l == null) {
      return null;
    } else if (l instanceof SelectMulticaster) {
      return ((SelectMulticaster)l).remove(oldl);
    } else {
      return l;               // it's not here
    }
  }

  public static ItemListener remove(ItemListener a, ItemListener b) {
    return removeInternal(a, b);
  }

  protected ItemListener remove(ItemListener oldl) {
    // A direct child match returns the other child, dropping this node.
    if (oldl == first)  return second;
    if (oldl == second)  return first;

    ItemListener a2 = removeInternal(first, oldl);
    ItemListener b2 = removeInternal(second, oldl);

    // Both results unchanged by identity means oldl was not found below, so this same node is
    // returned.
    if (a2 == first && b2 == second) {
      return this;               // it's not here
    }
    // Rejoins the pruned sides; addInternal drops a side that became null.
    return addInternal(a2, b2);
  }

  protected void saveInternal(ObjectOutputStream s, String k)
    throws IOException {
      // Recurses through nested nodes so only leaf listeners are written; a leaf that is not
      // Serializable is not written.
      if (first instanceof SelectMulticaster)
        ((SelectMulticaster)first).saveInternal(s, k);
      else if (first instanceof Serializable) {
        s.writeObject(k);
        s.writeObject(first);
      }

      if (second instanceof SelectMulticaster)
        ((SelectMulticaster)second).saveInternal(s, k);
      else if (second instanceof Serializable) {
        s.writeObject(k);
        s.writeObject(second);
      }
    }

  protected static void save(ObjectOutputStream s, String k, ItemListener l)
    throws IOException {
      // A null chain writes nothing, leaving only the caller's null end marker.
      if (l == null) {
        return;
      } else if (l instanceof SelectMulticaster) {
        ((SelectMulticaster)l).saveInternal(s, k);
      } else if (l instanceof Serializable) {
        s.writeObject(k);
        s.writeObject(l);
      }
    }
}
