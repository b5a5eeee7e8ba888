/*
 * Decodes one-, two- and three-byte UTF-8 sequences from a java.io.Reader whose reads yield byte
 * values, and buffers the resulting chars. Line and column counting, CR/LF handling, pushback and
 * mark work the same as in ASCIIReader: buf[pos..nbrc) holds the unread chars, freeze counts
 * pushed-back chars, and the mark is always index 0. Lines and columns start at 1.
 */
package fr.fenlevo.koala.xml.parser.io;

import fr.fenlevo.koala.xml.parser.ParserConstants;

import java.io.IOException;

public class UTF8Reader extends Reader implements ParserConstants {
	java.io.Reader in;
	int lin;
	int column;
	char[] buf;
	int pos, nbrc;
	private boolean reset;
	private int freeze;
	private boolean _mark;
	private int markLin, markColumn, markFreeze;
	private boolean markReset;

public UTF8Reader(java.io.Reader in, char[] ar) {
	this.in = in;
	lin = 1;
	column = 1;
	reset = false;
	buf = new char[50];
	System.arraycopy(ar, 0, buf, 0, ar.length);
	pos = 0;
	nbrc = ar.length;
	freeze = 0;
	_mark = false;
}

/**
 * Decodes UTF-8 input into ar, returns the number of characters stored in ar.
 */
private int _read(char[] ar, int offset, int max) throws IOException {
	int i,c,c2,c3;
	int end = offset + max;
	for(i=offset;i< end;) {
		c = in.read();
		if (c == -1) {
			// At end of input, returns the count decoded so far; -1 only when nothing was stored
			// and offset is 0.
			if (i == 0)
				return -1;
			else
				return i - offset;
		}
		// The high nibble picks the form: 0 to 7 is a single byte, 12 or 13 starts two bytes, 14
		// starts three; continuation bytes and four-byte leads throw. For example 0xC3 0xA9 gives
		// (0x03 << 6) | 0x29 = 0xE9.
		switch (c >> 4) {
			case 0 : case 1 : case 2 : case 3:
			case 4 : case 5 : case 6 : case 7: 
				ar[i++] = (char) c;
				break;
			case 12: case 13:
				c2 = in.read();
				// A sequence cut short by end of input also throws, because -1 masked with 0xC0 is
				// not 0x80.
				if ((c2 & 0xC0) != 0x80)
					throw new IOException("Invalid UTF data " + (char)c);
				ar[i++] = (char) (((c & 0x1F) << 6) | (c2 & 0x3F));
				break;
			case 14:
				c2 = in.read();
				c3 = in.read();
				if (((c2 & 0xC0) != 0x80) || (c3 & 0xC0) != 0x80)
					throw new IOException("Invalid UTF data " + (char)c);
				ar[i++] = (char) (((c & 0x0F) << 12) | ((c2 & 0x3F) << 6) | (c3 & 0x3f));
				break;
			default:
				throw new IOException("Invalid UTF data " + (char)c);
		}
	}
	// The loop ended only because max chars were stored.
	return max;
}

/**
 * Wraps _read().
 *	@return int
 */
public int read() throws IOException {
	// A refill reuses the buffer from index 0, so the mark is dropped.
	if (pos == nbrc) {
		nbrc = _read(buf, 0, buf.length);
		pos = 0;
		if (nbrc == -1)
			nbrc = 0;
		_mark = false;
	}
	if (nbrc == 0)
		return -1;

	char c = buf[pos++];
	if (freeze == 0) {
		// CR becomes LF and swallows a following LF, refilling first if needed so a CRLF split
		// across two refills still counts as one line end.
		if (c == 13) {
			lin++;
			column++;
			reset = true;
			if (pos == nbrc) {
				nbrc = _read(buf, 0, buf.length);
				pos = 0;
				if (nbrc == -1)
					nbrc = 0;
				_mark = false;
			}
			// nbrc of 0 means end of stream, so no LF can follow.
			int i = nbrc == 0 ? -1 : (int) buf[pos];
			if (i == 10)
				pos++;
			return 10;
		} else if (c == 10) {
			lin++;
			column++;
			reset = true;
		} else if (reset) {
			column = 1;
			reset = false;
		} else
			column++;
	} else
		freeze--;
	return c;
}

public int peek() throws IOException {
		if (pos == nbrc) {
			nbrc = _read(buf, 0, buf.length);
			pos = 0;
			if (nbrc == -1)
				nbrc = 0;
			_mark = false;
		}
		if (nbrc == 0)
			return -1;
			
		if (buf[pos] == 13)
			return 10;
		else
			return buf[pos];
}

public void pushback(String s) {
		char[] ba = buf;
		if (s == null || s.length() == 0)
			return;
		if (nbrc == -1)
			nbrc = 0;
		// The unread tail shifts right by s.length() to make room at index 0, and freeze grows so
		// these chars are not counted as new lines or columns.
		if (buf.length - (nbrc - pos) < s.length()) {
			buf = new char[ba.length + s.length()];
		}
		System.arraycopy(ba, pos, buf, s.length(), nbrc - pos);
		nbrc = nbrc - pos + s.length();
		pos = 0;
		_mark = false;
		freeze += s.length();
		s.getChars(0, s.length(), buf, 0);
	}
	
public void pushback(char[] ar) {
		char[] ba = buf;
		if (ar == null || ar.length == 0)
			return;
		if (nbrc == -1)
			nbrc = 0;
		if (buf.length - (nbrc - pos) < ar.length) {
			buf = new char[ba.length + ar.length];
		}
		System.arraycopy(ba, pos, buf, ar.length, nbrc - pos);
		nbrc = nbrc - pos + ar.length;
		pos = 0;
		_mark = false;
		freeze += ar.length;
		System.arraycopy(ar, 0, buf, 0, ar.length);
	}

public void pushback(char c) {
		char[] ba = buf;
		_mark = false;
		if (nbrc == -1) {
			nbrc = 1;
			pos = 0;
			buf[0] = c;
			return;
		}
		// Grows by two only when no slot is free for the single char.
		if (buf.length - (nbrc - pos) < 1) {
			buf = new char[ba.length + 2];
		}
		System.arraycopy(ba, pos, buf, 1, nbrc - pos);
		nbrc = nbrc - pos + 1;
		pos = 0;
		freeze++;
		buf[pos] = c;
	}

public int getLine() {
	return lin;
}

public int getColumn() {
	return column;
}

public void close() throws IOException {
	in.close();
}

public void mark() throws IOException {
		if (nbrc == -1)
			throw new IOException("Can't mark an empty stream");
	// Compacts the unread chars to index 0 and tops up the buffer from the decoder, so gotoMark
	// can simply reset pos to 0.
	if (pos != 0 || nbrc < buf.length) {
		nbrc = nbrc - pos;
	        System.arraycopy(buf, pos, buf, 0, nbrc);
	        int i = _read(buf, nbrc, buf.length - nbrc);
		if (i != -1)
	        	nbrc += i;
	        pos = 0;
	}
	_mark = true;
	markLin = lin;
	markColumn = column;
	markFreeze = freeze;
	markReset = reset;
}

public void gotoMark() throws IOException {
	if (!_mark)
		throw new IOException("No stream mark or mark can't be reached");
	// Resets to index 0 and restores the counters saved by mark; the mark is cleared so it works
	// once.
	pos = 0;
	_mark = false;
	lin = markLin;
	column = markColumn;
	freeze = markFreeze;
	reset = markReset;
}

public void see() {
	int l = nbrc - pos;
	System.err.print('[');
	System.err.print(new String(buf, pos, l < 100 ? l : 100));
	System.err.println("]");
}
}
