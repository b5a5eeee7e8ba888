/*
 * Tests getToken, which consumes only a markup start and tells its kind, and tokenToString, which
 * names that kind.
 */
package fr.fenlevo.koala.xml.parser.io;

import static fr.fenlevo.koala.xml.parser.io.ReadersTest.utf8;
import static org.junit.jupiter.api.Assertions.*;

import fr.fenlevo.koala.xml.parser.Tokens;
import java.io.IOException;
import java.io.StringReader;
import org.junit.jupiter.api.Test;

class TokenizerTest {

  @Test
  void tellsEachMarkupStart() throws IOException {
    String[] inputs = {"<!-x", "", "text", "<?xml ", "<?pi?>", "<!--", "<![", "<!DOCTYPE",
                       "</a", "<a", " ", "]]>", "&amp;", "%pe;"};
    for (int i = 0; i < inputs.length; i++) {
      Reader r = utf8(inputs[i]);
      int token = r.getToken();
      // Input i gives token i - 2: "<!-x" is -2, the empty text -1 and plain text 0, up to "%pe;"
      // at 11, so Tokens.tokens is indexed by token + 2.
      assertEquals(i - 2, token, inputs[i]);
      assertEquals(token == 0 ? "t" : Tokens.tokens[i], r.tokenToString(token));
    }
  }

  @Test
  void leavesWhatFollowsTheMarkupStartToRead() throws IOException {
    Reader r = utf8("<a>]x<?pi?>");
    assertEquals(7, r.getToken());
    assertEquals('a', r.read());
    r.read();
    // A ']' not followed by "]>" counts as text and stays to read.
    assertEquals(0, r.getToken());
    assertEquals(']', r.read());
    assertEquals(0, r.getToken());
    assertEquals('x', r.read());
    assertEquals(2, r.getToken());
    assertEquals('p', r.read());
  }

  @Test
  void readersMadeWithoutFirstCharactersGoBackToTheirMark() throws IOException {
    for (Reader r : new Reader[] {
        new UTF8Reader(ReadersTest.bytes("text"), new char[0]),
        new ASCIIReader(new StringReader("text"), new char[0])}) {
      // With no first chars handed over, the text still starts at 't'.
      assertEquals(0, r.getToken());
      assertEquals('t', r.read());
    }
  }
}
