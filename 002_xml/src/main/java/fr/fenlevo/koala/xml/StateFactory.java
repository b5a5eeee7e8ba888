package fr.fenlevo.koala.xml;

/**
 * Automata factory.
 * This automaton factory is designed to build a <code>State</code> from
 * a content model (<code>Model</code>). All states are connected with
 * tokens which represent a possible transition between two states.
 *
 * <p>A terminal state is a state which dead-end is marked by the last token,
 * represented by the character '<code>#</code>'.
 * </p>
 *
 * <p>
 * This class is not directly called by the programmer.
 * </p>
 * 
 * @see State
 * @see Model
 */

class StateFactory {

  Model root;
  StateArray[] nextPosition;
  State state = new State();
  /**
   * One name per leaf, indexed by position minus 1; names may repeat, unlike
   * State.tokens.
   */
  String[] tokens = new String[10];
  int current;

  private static final boolean KoalaDebug = false;

/**
 * Build a <code>StateFactory</code> to build a <code>State</code>
 * from a Model.
 *
 * @param model The root of the input content model.
 * @exception StateException
 */

  StateFactory(Model model) throws StateException {
    // Wraps the model as (model , #) so the end of content is an explicit '#' leaf whose
    // transition marks a terminal state.
    ModelGroup group = new ModelGroup();
    group.setConnector(ModelGroup.SEQ);
    group.addModel(model);
    group.addModel(new ModelElement("#"));

    root = group;

    // Leaves are numbered 1..n in document order, '#' being n. '#' has no successors, so only n -
    // 1 follow sets exist. Example: (a, b*) gives a=1, b=2, #=3 and two follow sets.
    int lastPosition = count(group, 0);
    nextPosition = new StateArray[lastPosition - 1];
    for (int i = 0; i < lastPosition - 1; i++) {
      nextPosition[i] = new StateArray();
    }
    // Build the nextPosition array.
    nextPosition(group);

    // Row 0 is the initial state and row k the state after reading leaf k; one column per leaf.
    state.states = new int[nextPosition.length + 1][current];

    // Taken on the unwrapped model, so '#' is never among these first positions.
    StateArray firstPosition = firstPosition(model);

    // Set initial state transitions.
    int[] positions = firstPosition.getStates();
    int size = firstPosition.size();
    for (int i = 0; i < size; i++) {
      setState(0, tokens[positions[i] - 1], positions[i]);
    }

    // Because '#' is not among the first positions, a model that may be empty needs a direct
    // transition from the initial state to '#', position n.
    if (empty(model)) {
      state.states[0][state.current - 1] = nextPosition.length + 1;
    }

    // Set other state transitions.
    for (int i = 0; i < nextPosition.length; i++) {
      size = nextPosition[i].size();
      positions = nextPosition[i].getStates();
      for (int j = 0; j < size; j++) {
	// Row i + 1 holds the transitions after leaf i + 1, each targeting its follow position.
	setState(i + 1, tokens[positions[j] - 1], positions[j]);
      }
    }
  }

  /**
   * Get the Built <code>State</code>.
   * @return The <code>State</code>.
   */
  public State getState() {
    return state;
  }

  /**
   * Add a new token to the list.
   * @param token The transition token to add.
   */
  void addToken(String token) {
    if (current == tokens.length) {
      String[] oldToks = tokens;
      tokens = new String[tokens.length + 10];
      System.arraycopy(oldToks, 0, tokens, 0, current);
    }
    tokens[current++] = token;    
  }

  void nextPosition(Model model) {
    if (model instanceof ModelElement) {
      // A starred or plus element may follow itself.
      if (model.getOccurrence() == '*' || model.getOccurrence() == '+') {
	addPosition(endPosition(model), firstPosition(model));
      }
      return;
    }
    ModelGroup group = (ModelGroup)model;
    for (int i = 0; i < group.getSize(); i++) {
      nextPosition(group.getModelAt(i));
    }
    // In a sequence each child's end positions precede the next child's first positions, and those
    // of later children while the children between may be empty. Example: (a, b?, c) lets a be
    // followed by b or c.
    if (group.getConnector() == ModelGroup.SEQ) {
      for (int i = 0; i < group.getSize() - 1; i++) {
	addPosition(endPosition(group.getModelAt(i)), 
		    firstPosition(group.getModelAt(i + 1)));
	for (int j = i + 2; 
	     j < group.getSize() && empty(group.getModelAt(j - 1)); 
	     j++) {
	  addPosition(endPosition(group.getModelAt(i)), 
		      firstPosition(group.getModelAt(j)));
	}
      }
    }
    if (group.getOccurrence() == '*' || group.getOccurrence() == '+') {
      addPosition(endPosition(group), firstPosition(group));
    }
  }

  void addPosition(StateArray src, StateArray dst) {
    int[] positions = src.getStates();
    int size = src.size();
    for (int i = 0; i < size; i++) {
      // Positions are 1-based; the follow set of p lives at p - 1.
      nextPosition[positions[i] - 1].addStateArray(dst);
    }
  }

  /**
   * True when the model may match no content. A choice is empty if any child is, a sequence only
   * if all are; a sequence with no children counts as empty.
   */
  boolean empty(Model model) {
    if (model instanceof ModelElement) {
      switch (model.getOccurrence()) {
      case '*':
      case '?':
	return true;
      default:
	return false;
      }
    }

    // A '+' group is empty only when its content is.
    if (model.getOccurrence() == '*' || model.getOccurrence() == '?') {
      return true;
    }

    ModelGroup group = (ModelGroup)model;
    boolean result;

    if (group.getConnector() == ModelGroup.OR) {
      result = false;
      for (int i = 0; i < group.getSize() && !result; i++) {
	result = result | empty(group.getModelAt(i));
      }
    } else {
      result = true;
      for (int i = 0; i < group.getSize() && result; i++) {
	result = result & empty(group.getModelAt(i));
      }
    }
    return result;
  }

  StateArray firstPosition(Model model) {
    if (model instanceof ModelElement) {
      return ((ModelElement)model).leafNumber;
    }
    ModelGroup group = (ModelGroup)model;
    // Memoized on the group, so each group's set is computed once.
    if (group.firstPosition != null) return group.firstPosition;
    group.firstPosition = new StateArray();
    if (group.getConnector() == ModelGroup.OR) {
      for (int i = 0; i < group.getSize(); i++) {
	group.firstPosition.addStateArray(firstPosition(group.getModelAt(i)));
      }
    } else {
      // Collects first positions of leading children up to and including the first one that cannot
      // be empty.
      for (int i = 0; i < group.getSize(); i++) {
	group.firstPosition.addStateArray(firstPosition(group.getModelAt(i)));
	if (!empty(group.getModelAt(i)))
	  break;
      }
    }
    return group.firstPosition;
  }

  StateArray endPosition(Model model) {
    if (model instanceof ModelElement) {
      return ((ModelElement)model).leafNumber;
    }
    ModelGroup group = (ModelGroup)model;
    if (group.endPosition != null) return group.endPosition;
    group.endPosition = new StateArray();
    if (group.getConnector() == ModelGroup.OR) {
      for (int i = group.getSize() - 1; i >= 0; i--) {
	group.endPosition.addStateArray(endPosition(group.getModelAt(i)));
      }
    } else {
      // Mirror of firstPosition, scanning from the last child.
      for (int i = group.getSize() - 1; i >= 0; i--) {
	group.endPosition.addStateArray(endPosition(group.getModelAt(i)));
	if (!empty(group.getModelAt(i)))
	  break;
      }
    }
    return group.endPosition;
  }

  int count(Model model, int pos) {
    if (model instanceof ModelElement) {
      ModelElement element = (ModelElement)model;
      // Numbering starts at 1, so 0 stays free to mean "no transition" in State.
      element.leafNumber = new StateArray(pos + 1);
      addToken(element.getName());
      // Each leaf name goes into both lists: here once per leaf, in State once per distinct name.
      state.addToken(element.getName());
      return pos + 1;
    }
    ModelGroup group = (ModelGroup)model;
    for (int i = 0; i < group.getSize(); i++) {
      pos = count(group.getModelAt(i), pos);
    }
    return pos;
  }

  // Set a transition; raise an exception if the token is unknown
  // or the transition conflicts with an existing one.
  private void setState(int srcState, String token, int dstPosition) 
    throws StateException {
    int index = state.getTokenIndex(token);
    if (index == -1) 
      throw new StateException("Unknown token " + token);
    // A deterministic content model lets each token from one state lead to a single position; a
    // different existing target is an ambiguity.
    if (state.states[srcState][index] == 0) {
      state.states[srcState][index] = dstPosition;
    } else if (state.states[srcState][index] != dstPosition) {
      System.err.println(root);
      throw new StateException("Non-deterministic content models: " + token);
    }
  }

}
