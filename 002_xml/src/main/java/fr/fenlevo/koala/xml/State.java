package fr.fenlevo.koala.xml;

import java.util.Enumeration;

/**
 * Represents a final state automaton.
 *
 */
public class State {
  /**
   * Token names, each stored once; a token's index is its column in states.
   */
  String[] tokens = new String[10];
  int current;

  /**
   * states[s][t] is the state reached from s on token t, 0 meaning no transition; row 0 is the
   * initial state.
   */
  int[][] states;

  private static final boolean KoalaDebug = false;

  State() {
  }

  /**
   * Add a new transition possibility from current State.
   * @param token The transition token.
   */
  void addToken(String token) {
    // Duplicate names are ignored, so leaves sharing a name share a column.
    for (int i = 0; i < current; i++) {
      if (tokens[i].equals(token))
	return;
    }
    if (current == tokens.length) {
      String[] oldToks = tokens;
      tokens = new String[tokens.length + 10];
      System.arraycopy(oldToks, 0, tokens, 0, current);
    }
    tokens[current++] = token;    
  }

  /**
   * Get the index of a transition token.
   * @param token The transition token.
   * @return The index of the token.
   */
  int getTokenIndex(String token) {
    for (int i = 0; i < current; i++) {
      if (tokens[i].equals(token))
	return i;
    }
    return -1;
  }

  /**
   * Display current state to standard error.
   */
  public void dump() {
    for (int i = 0; i < current; i++) {
      System.err.print("\t" + tokens[i]);
    }

    System.err.println("");
    for (int i = 0; i < states.length; i++) {
      System.err.print(i);
      for (int j = 0; j < current; j++) {
	if (states[i][j] == 0)
	  System.err.print("\t...");
	else
	  System.err.print("\t" + states[i][j]);
      }
      System.err.println("");
    }
  }

  /**
   * Return true if state is one of the terminal state.
   * @param state State index number.
   * @return <code>true</code> if the state is a terminal state.
   */
  public boolean isTerminal(int state) {
    if (state < 0 || state >= states.length) {
      throw new IllegalStateException();
    }
    // StateFactory adds the '#' end marker after every content token, so the last column holds its
    // transition; a nonzero entry there means content may end here.
    if (states[state][current - 1] != 0) 
      return true;
    return false;
  }

  /**
   * Get all transition tokens from this state.
   * @param state State index number.
   * @return An Enumeration.
   */
  public Enumeration getAllAvailableTokens(int state) {
    if (state < 0 || state >= states.length) {
      throw new IllegalStateException();
    }
    return new StateEnumeration(states[state], tokens);
  }

  /**
   * Return the state following the one passed as first argument
   * by the transition token passed as second argument.
   * @param state State index number.
   * @param token Transition token.
   * @return The state following 'state'.
   * @exception StateException if the token is unknown
   * or the transition is unavailable.
   */
  public int nextState(int state, String token) throws StateException {
    // An unknown token and a missing transition raise different messages.
    int tokenIndex = getTokenIndex(token);
    if (state < 0 || state >= states.length) {
      throw new IllegalStateException();
    }
    if (tokenIndex == -1) {
      throw new StateException("unexpected element " + token);
    }
    int next = states[state][tokenIndex];
    if (next ==0) {
      throw new StateException("invalid element " + token);
    }
    return next;
  }

}
