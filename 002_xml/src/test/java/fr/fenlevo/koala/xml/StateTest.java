/*
 * Checks the automaton that Model.getState builds: from state 0, nextState follows one child name,
 * isTerminal tells whether the children may end there, and getAllAvailableTokens lists the names
 * allowed next. A name that cannot follow makes nextState throw StateException, and getState
 * throws it for a model that is not deterministic.
 */
package fr.fenlevo.koala.xml;

import static fr.fenlevo.koala.xml.ModelTest.element;
import static fr.fenlevo.koala.xml.ModelTest.group;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class StateTest {

  /** Walks the names from state 0 and tells whether the end is terminal. */
  static boolean accepts(Model model, String... names) throws StateException {
    // If getState fails, the exception still propagates; only a refused name gives false.
    State state = model.getState();
    int s = 0;
    for (String name : names) {
      try {
        s = state.nextState(s, name);
      } catch (StateException e) {
        return false;
      }
    }
    return state.isTerminal(s);
  }

  @Test
  void walksChildNamesThroughTheAutomaton() throws StateException {
    Model model = group(ModelGroup.SEQ, 0, element("head", 0),
        group(ModelGroup.OR, '+', element("p", 0), element("ul", 0)));
    State state = model.getState();
    int s = state.nextState(0, "head");
    assertFalse(state.isTerminal(s));
    List<Object> available = Collections.list(state.getAllAvailableTokens(s));
    // The allowed names come in the order the model holds them.
    assertEquals(List.of("p", "ul"), available);
    s = state.nextState(state.nextState(state.nextState(s, "p"), "ul"), "p");
    assertTrue(state.isTerminal(s));

    int after = s;
    // A name absent from the model is "unexpected"; one that is present but not allowed here, such
    // as head after the choice, is "invalid".
    StateException unknown = assertThrows(StateException.class, () -> state.nextState(after, "table"));
    assertEquals("unexpected element table", unknown.getMessage());
    StateException misplaced = assertThrows(StateException.class, () -> state.nextState(after, "head"));
    assertEquals("invalid element head", misplaced.getMessage());
  }

  @Test
  void sequenceAndChoice() throws StateException {
    Model seq = group(ModelGroup.SEQ, 0, element("a", 0), element("b", 0));
    assertTrue(accepts(seq, "a", "b"));
    assertFalse(accepts(seq, "a"));
    assertFalse(accepts(seq, "b", "a"));

    Model or = group(ModelGroup.OR, 0, element("a", 0), element("b", 0));
    assertTrue(accepts(or, "a"));
    assertTrue(accepts(or, "b"));
    assertFalse(accepts(or));
    // OR takes exactly one member, so it accepts neither nothing nor both.
    assertFalse(accepts(or, "a", "b"));
  }

  @Test
  void occurrences() throws StateException {
    Model optional = group(ModelGroup.SEQ, 0, element("a", '?'), element("b", 0));
    assertTrue(accepts(optional, "b"));
    assertTrue(accepts(optional, "a", "b"));
    // '?' allows a at most once.
    assertFalse(accepts(optional, "a", "a", "b"));

    Model star = group(ModelGroup.SEQ, 0, element("a", '*'));
    assertTrue(accepts(star));
    assertTrue(accepts(star, "a", "a", "a"));

    Model plus = group(ModelGroup.SEQ, 0, element("a", '+'));
    assertFalse(accepts(plus));
    assertTrue(accepts(plus, "a", "a"));

    Model plusGroup = group(ModelGroup.OR, '+', element("li", 0), element("ul", 0));
    assertFalse(accepts(plusGroup));
    assertTrue(accepts(plusGroup, "li", "ul", "li"));
    Model plusOfEmpty = group(ModelGroup.SEQ, '+', element("a", '?'));
    // With '+' on a group that can be empty, the empty list is accepted.
    assertTrue(accepts(plusOfEmpty));

    // A name that stands twice in a model that may be empty.
    Model repeated = group(ModelGroup.SEQ, 0, element("p", '?'),
        group(ModelGroup.SEQ, '?', element("b", 0), element("p", 0)));
    // In p, b, p the first p must take the optional leaf, since the optional group starts with b.
    assertTrue(accepts(repeated));
    assertTrue(accepts(repeated, "p", "b", "p"));
  }

  @Test
  void reusedModelKeepsItsOwnAutomaton() throws StateException {
    Model inner = group(ModelGroup.SEQ, 0, element("b", 0), element("c", 0));
    Model outer = group(ModelGroup.SEQ, 0, element("a", 0), inner);
    assertTrue(accepts(outer, "a", "b", "c"));
    // inner was first built into outer; getState works on a copy, so inner alone still gives its
    // own automaton.
    assertTrue(accepts(inner, "b", "c"));
  }

  @Test
  void nonDeterministicModelIsRefused() {
    Model model = group(ModelGroup.OR, 0,
        group(ModelGroup.SEQ, 0, element("a", 0), element("b", 0)),
        group(ModelGroup.SEQ, 0, element("a", 0), element("c", 0)));
    // Both branches start with a, so the first name cannot pick a branch.
    assertThrows(StateException.class, model::getState);
  }
}
