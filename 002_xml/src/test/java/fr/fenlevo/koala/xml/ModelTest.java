/*
 * Builds content models from element leaves and SEQ or OR groups, and checks their printed form,
 * their copies and whether they are element content; StateTest shares these builders.
 */
package fr.fenlevo.koala.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ModelTest {

  static ModelElement element(String name, int occurrence) {
    ModelElement e = new ModelElement(name);
    e.setOccurrence(occurrence);
    return e;
  }

  static ModelGroup group(int connector, int occurrence, Model... models) {
    ModelGroup g = new ModelGroup();
    g.setConnector(connector);
    g.setOccurrence(occurrence);
    for (Model m : models) {
      g.addModel(m);
    }
    return g;
  }

  @Test
  void printsCopiesAndTellsElementContent() {
    ModelGroup ul = group(ModelGroup.OR, '+', element("li", 0), element("ul", 0));
    ModelGroup body = group(ModelGroup.SEQ, 0, element("head", '?'), ul, element("p", '*'));
    assertEquals("(li | ul)+", ul.toString());
    // SEQ members are joined with " , " and OR members with " | ", and each is followed by its
    // occurrence char.
    assertEquals("(head? , (li | ul)+ , p*)", body.toString());
    assertEquals(body.toString(), body.copy().toString());
    assertTrue(body.isElementContent());

    ModelGroup mixed = group(ModelGroup.OR, '*', element("#PCDATA", 0), element("b", 0));
    assertEquals("(#PCDATA | b)*", mixed.toString());
    // A group holding #PCDATA is mixed, not element content.
    assertFalse(mixed.isElementContent());
  }
}
