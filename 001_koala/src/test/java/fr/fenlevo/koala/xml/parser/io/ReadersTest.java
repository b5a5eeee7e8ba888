/*
 * Tests the package's UTF8Reader, ASCIIReader and PseudoReader through their shared read, peek,
 * mark, gotoMark, pushback, getLine and getColumn calls. The helpers feed each reader as a parser
 * would: one char per byte, with the first ASCII characters handed over separately.
 */
package fr.fenlevo.koala.xml.parser.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ReadersTest {

  /** A reader that gives the UTF-8 bytes of the text as chars, as a Latin-1 reader of a file does. */
  static java.io.Reader bytes(String text) {
    return new StringReader(new String(text.getBytes(StandardCharsets.UTF_8),
                                       StandardCharsets.ISO_8859_1));
  }

  /** The reader a parser makes once it has read the document's first (ASCII) characters. */
  static UTF8Reader utf8(String text) {
    // At most four leading ASCII chars count as already read; for "<?xml?>..." n reaches 4.
    int n = 0;
    while (n < 4 && n < text.length() && text.charAt(n) < 0x80) {
      n++;
    }
    return new UTF8Reader(bytes(text.substring(n)), text.substring(0, n).toCharArray());
  }

  static String readAll(Reader r) throws IOException {
    StringBuilder s = new StringBuilder();
    // Reader is this package's type, not java.io.Reader; -1 ends the text.
    for (int c = r.read(); c != -1; c = r.read()) {
      s.append((char) c);
    }
    return s.toString();
  }

  @Test
  void utf8ReaderDecodesAndCountsLines() throws IOException {
    // CR LF comes back as one '\n'; after 'b' the line is 2 and the column is 1.
    UTF8Reader r = utf8("a\u00e9\u20ac\r\nbc");
    assertEquals('a', r.read());
    assertEquals('\u00e9', r.peek());
    assertEquals('\u00e9', r.read());
    assertEquals('\u20ac', r.read());
    assertEquals(1, r.getLine());
    assertEquals('\n', r.read());
    assertEquals('b', r.read());
    assertEquals(2, r.getLine());
    assertEquals(1, r.getColumn());
    assertEquals('c', r.read());
    assertEquals(2, r.getColumn());
    assertEquals(-1, r.read());
  }

  @Test
  void asciiReaderReadsOneByteACharAndGoesOnFromUtf8Reader() throws IOException {
    ASCIIReader ascii = new ASCIIReader(new StringReader("a\u00e9\r\nb"), new char[0]);
    assertEquals("a\u00e9\nb", readAll(ascii));

    String tail = "x".repeat(60);
    // The first four chars "<?xm" are handed over separately; the rest, from "l?>", arrives as
    // UTF-8 bytes.
    UTF8Reader utf8 = utf8("<?xml?>\u00e9" + tail);
    assertEquals("<?xml?>", readAll(utf8, 7));
    // The characters the UTF-8 reader had buffered come back as their bytes, then the rest.
    assertEquals("\u00c3\u00a9" + tail, readAll(new ASCIIReader(utf8)));
  }

  static String readAll(Reader r, int n) throws IOException {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < n; i++) {
      s.append((char) r.read());
    }
    return s.toString();
  }

  @Test
  void pseudoReaderBuffersAppendedText() throws IOException {
    PseudoReader r = new PseudoReader();
    for (char c : "abc".toCharArray()) {
      r.append(c);
    }
    assertEquals('a', r.read());
    // Pushed-back text goes before the unread rest, which toString shows.
    r.pushback("xy");
    assertEquals("xybc", r.toString());
    r.mark();
    assertEquals('x', r.read());
    assertEquals('y', r.read());
    r.gotoMark();
    assertEquals("xybc", r.toString());
    r.pushback('z');
    assertEquals("zxybc", readAll(r));
    // With its mark used up and the text read to its end, the reader refuses gotoMark.
    assertThrows(IOException.class, r::gotoMark);
  }

  @Test
  void crLfAndLoneCrAreOneNewLine() throws IOException {
    for (Reader r : new Reader[] {
        utf8("a\r\nb\rc\nd"),
        new ASCIIReader(new StringReader("a\r\nb\rc\nd"), new char[0])}) {
      int line = r.getLine();
      StringBuilder s = new StringBuilder();
      // peek leaves the CR to read
      for (int c = r.peek(); c != -1; c = r.peek()) {
        assertEquals(c, r.read());
        s.append((char) c);
      }
      assertEquals("a\nb\nc\nd", s.toString());
      assertEquals(line + 3, r.getLine());
    }
  }

  @Test
  void markRereadsAndPushedBackCharactersAreNotCounted() throws IOException {
    UTF8Reader r = utf8("abcdef");
    r.read();
    r.mark();
    assertEquals("bcd", readAll(r, 3));
    r.gotoMark();
    assertEquals('b', r.read());
    int column = r.getColumn();
    r.pushback("Q");
    r.pushback('P');
    r.pushback(new char[] {'O'});
    // Each pushback goes in front of the earlier ones, so 'O', pushed last, comes first.
    assertEquals("OPQcdef", readAll(r));
    // Only c, d, e and f move the column; pushed-back chars don't count.
    assertEquals(column + 4, r.getColumn());
  }

  @Test
  void badUtf8IsAnIOException() {
    // C3 needs a continuation byte, E2 82 is cut short by 'x', and FF never occurs in UTF-8.
    for (String data : new String[] {"\u00c3(", "\u00e2\u0082x", "\u00ff"}) {
      UTF8Reader r = new UTF8Reader(new StringReader(data), new char[0]);
      assertThrows(IOException.class, r::read, data);
    }
  }
}
