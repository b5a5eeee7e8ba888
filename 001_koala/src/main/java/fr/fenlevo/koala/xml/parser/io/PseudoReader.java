package fr.fenlevo.koala.xml.parser.io;

import fr.fenlevo.koala.xml.parser.ParserConstants;

import java.io.IOException;

/**
 *	In-memory reader over a growable character buffer.
 */
public class PseudoReader extends Reader implements ParserConstants {
	char[] buf = new char[200];
	int nbrc,current;
	int mark = -1;

/**
 * POSTCONDITION: returns -1 on EOF (never throws IOEXception).
 */
public int read() throws IOException {
	if (current == nbrc)
		return -1;
	char c = buf[current++];
	if (c == 13) {
		if (peek() == 10)
			current++;
		return 10;
	} else
		return c;
}

/**
 * POSTCONDITION: returns -1 on EOF (never throws IOEXception).
 */
public int peek() throws IOException {
	if (current == nbrc)
		return -1;
	else
		return buf[current];
}

public void pushback(String s) {
	char[] ba = buf;
	if (s == null || s.length() == 0)
		return;
	if (buf.length - (nbrc - current) < s.length())
		buf = new char[ba.length + s.length()];
	System.arraycopy(ba, current, buf, s.length(), nbrc - current);
	nbrc = nbrc - current + s.length();
	current = 0;
	mark = -1;
	s.getChars(0, s.length(), buf, 0);
}

public void pushback(char[] data) {
	pushback(data, 0, data.length);
}

/**
 * @param start	offset into data to start pushing
 * @param end index into data to end, non inclusively
 */	
public void pushback(char[] data, int start, int end) {
	char[] ba = buf;
	int len = end - start;
	
	if (len <= 0)
		return;
	if (buf.length - (nbrc - current) < len)
		buf = new char[ba.length + len];
	System.arraycopy(ba, current, buf, len, nbrc - current);
	nbrc = nbrc - current + len;
	current = 0;
	mark = -1; 
	System.arraycopy(data, start, buf, 0, len);
}

public void pushback(char c) {
	mark = -1;
	if (current == 0) {
		char[] ba = buf;
		if (buf.length == nbrc) 
			buf = new char[ba.length + 2];
		System.arraycopy(ba, 0, buf, 1, nbrc);
		nbrc++;
	} else
		current--;
	buf[current] = c;
}

/**
 * Adds one character at the end of the buffer
 */
public void append(char c) {
	mark = -1;
	if (nbrc == buf.length) {
		char[] ba = buf;
		buf = new char[ba.length + 10];
		System.arraycopy(ba, 0, buf, 0, nbrc);
	}
	buf[nbrc] = c;
	nbrc++;
}

/**
 * Lines are not tracked; always returns 0.
 */
public int getLine() {
	return 0;
}

/**
 * Columns are not tracked; always returns 0.
 */
public int getColumn() {
	return 0;
}

/**
 * Releases the buffer.
 */
public void close() throws IOException {
	buf = null;
}

/**
 *	Saves the current position in the buffer.
 */
public void mark() throws IOException {
	mark = current;
}

/**
 *	Returns to the last marked position.
 */
public void gotoMark() throws IOException {
	if (mark != -1)
		current = mark;
	else
		throw new IOException("The last mark can't be reached" +
			" or no mark set");
}

public void see() {
	System.err.print('[');
	for (int i = current; i < nbrc; i++)
		System.err.print(Integer.toString(buf[i]) + " ");
	System.err.print(new String(buf, current, nbrc-current));
	System.err.println("]");
}

public String toString() {
	return new String(buf, current, nbrc - current);
}

}
