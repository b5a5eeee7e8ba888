import fr.fenlevo.koala.xml.Model;
import fr.fenlevo.koala.xml.ModelElement;
import fr.fenlevo.koala.xml.ModelGroup;
import fr.fenlevo.koala.xml.State;
import fr.fenlevo.koala.xml.StateException;
import fr.fenlevo.koala.xml.parser.io.UTF8Reader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Prints the tokens of an XML file, then checks the names of its root's
 * child elements (or the names given after the file) against the content
 * model (head, (p | ul)+).
 *
 * java -cp 001_koala/target/classes:002_xml/target/classes examples/XmlExample.java FILE [NAME...]
 */
public class XmlExample {

  public static void main(String[] args) throws IOException {
    // The file's bytes reach the reader one a char; its first characters
    // are handed over as a parser does once it has looked at them.
    java.io.Reader in = new InputStreamReader(new FileInputStream(args[0]),
                                              StandardCharsets.ISO_8859_1);
    char[] first = new char[4];
    UTF8Reader reader = new UTF8Reader(in, Arrays.copyOf(first, Math.max(in.read(first), 0)));

    List<String> children = new ArrayList<>();
    int depth = 0;
    for (int token = reader.getToken(); token != -1; token = reader.getToken()) {
      System.out.println(reader.getLine() + ":" + reader.getColumn() + "\t"
                         + reader.tokenToString(token));
      switch (token) {
      case 0:
        do {
          reader.read();
        } while (reader.peek() != -1 && "<&%] \t\n".indexOf(reader.peek()) < 0);
        break;
      case 8:
        do {
          reader.read();
        } while (reader.peek() == ' ' || reader.peek() == '\t' || reader.peek() == '\n');
        break;
      case 7:
        String tag = skipPast(reader, ">");
        if (depth == 1) {
          children.add(tag.split("[\\s/>]")[0]);
        }
        if (!tag.endsWith("/>")) {
          depth++;
        }
        break;
      case 6:
        skipPast(reader, ">");
        depth--;
        break;
      case 1: case 2:
        skipPast(reader, "?>");
        break;
      case 3:
        skipPast(reader, "-->");
        break;
      case 4:
        skipPast(reader, "]]>");
        break;
      case 5: case -2:
        skipPast(reader, ">");
        break;
      case 10: case 11:
        skipPast(reader, ";");
        break;
      }
    }
    reader.close();

    ModelGroup choice = new ModelGroup();
    choice.setConnector(ModelGroup.OR);
    choice.setOccurrence('+');
    choice.addModel(new ModelElement("p"));
    choice.addModel(new ModelElement("ul"));
    ModelGroup model = new ModelGroup();
    model.setConnector(ModelGroup.SEQ);
    model.addModel(new ModelElement("head"));
    model.addModel(choice);

    List<String> names = args.length > 1
      ? Arrays.asList(args).subList(1, args.length) : children;
    System.out.println("checking " + names + " against " + model);
    try {
      State state = model.getState();
      int s = 0;
      for (String name : names) {
        int next = state.nextState(s, name);
        System.out.println("state " + s + " --" + name + "--> " + next);
        s = next;
      }
      System.out.println(state.isTerminal(s) ? "valid: the end is terminal"
                         : "incomplete: the end is not terminal");
    } catch (StateException e) {
      System.out.println("StateException: " + e.getMessage());
    }
  }

  /** Reads up to and including end; returns what was read. */
  static String skipPast(UTF8Reader reader, String end) throws IOException {
    StringBuilder s = new StringBuilder();
    int c;
    while (!s.toString().endsWith(end) && (c = reader.read()) != -1) {
      s.append((char) c);
    }
    return s.toString();
  }
}
