/*
 * Fills an XMLObjectList with twelve small XMLObject nodes and checks its length, indexed access,
 * enumeration order and printing.
 */
package fr.fenlevo.koala.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class XMLObjectListTest {

  /**
   * Writes its text as is, or after the given indentation.
   */
  static class Node implements XMLObject {
    final String text;

    Node(String text) {
      this.text = text;
    }

    public void print(Writer p) throws IOException {
      p.write(text);
    }

    public void print(Writer p, String indentation) throws IOException {
      p.write(indentation + text);
    }
  }

  @Test
  void holdsAndPrintsObjectsInOrder() throws IOException {
    XMLObjectList list = new XMLObjectList();
    Node[] nodes = new Node[12];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = new Node("<n" + i + "/>");
      list.addObject(nodes[i]);
    }
    assertEquals(12, list.getLength());
    assertSame(nodes[11], list.getObject(11));
    // elements enumerates the objects in the order they were added.
    assertEquals(List.of(nodes), Collections.list(list.elements()));
    StringWriter out = new StringWriter();
    // print writes the objects one after another with nothing between them.
    list.print(out);
    assertTrue(out.toString().startsWith("<n0/><n1/><n2/>"));
    assertTrue(out.toString().endsWith("<n10/><n11/>"));
  }
}
