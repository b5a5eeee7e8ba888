package fr.fenlevo.koala.xml.parser.io;

import fr.fenlevo.koala.xml.parser.Tokens;

import java.io.IOException;

/**
 *	Abstract class providing a set of context dependent reader's methods.
 */
public abstract class Reader {
/**
 *	Reads the next character from the input stream.
 *	@return int
 */

public abstract int read() throws IOException;
/**
 *	Returns the next character without consuming it.
 *	@return int
 */
public abstract int peek() throws IOException;
/**
 *	Puts the specified String in the buffer.
 */
public abstract void pushback(String s);
/**
 *	Puts the character array in the buffer.
 */
public abstract void pushback(char[] cs);
/**
 *	Puts the character in the buffer.
 */
public abstract void pushback(char c);
/**
 *	Returns the current line number.
 *	@return int
 */
public abstract int getLine();
/**
 *	Returns the current character's column number.
 *	@return int
 */
public abstract int getColumn();
/**
 *	Closes the inputstream.
 */
public abstract void close() throws IOException;

/**
 *	Mark the current position in the stream.
 */
public abstract void mark() throws IOException;
/**
 *	Returns to the last mark in the stream.
 */
public abstract void gotoMark() throws IOException;

/**
 *	Dumps the buffered content to standard error for debugging.
 */
public abstract void see();

public int getToken() throws IOException {
    mark();
    int i = read();
    switch (i) {
        case -1 : 
            return -1;
        case ' ':
        case '\n':
        case '\t':
            pushback((char) i);
            return 8;
        case '<' :
            i = read();
            switch (i) {
                case '?' :
                    mark();
                    char c = (char) read();
                    char d = (char) read();
                    char e = (char) read();
                    if (c == 'x' && d == 'm' && e == 'l')
                        return 1;
                    gotoMark();
                    return 2; // <?
                case '!' :
                    i = read();
                    switch (i) {
                        case '-':
                            if (read() == '-')
                                return 3;
                            gotoMark();
                            return -2;
                        case '[' :
                            return 4;
                        case -1 :
                            gotoMark();
                            return -2;
                        default :
                            pushback((char) i);
                            return 5;
                    }
                case '/' :
                    return 6;
                case -1 : // si EOF -> content
                    gotoMark();
                    return 0;
                default :
                    pushback((char) i);
                    return 7;
            }
        case ']' :
            i = read();
            int i2 = peek();
            if (i == ']' && i2 == '>') {
                read();
                return 9;
            } 
            if (i != -1)
                pushback((char) i);
            pushback(']');
            return 0;
        case '%' :
            return 11;
        case '&' :
            return 10;
        default :
            gotoMark();
            return 0;
    }
}
/**
 * POSTCONDITION: returns the string of the corresponding token No.
 */ 
public String tokenToString(int token) throws IOException {
    // if value, we must not use tokens.tokens, but simply peek()
    if (token == 0) 
        return String.valueOf((char) peek());
    else
        return Tokens.tokens[token + 2];
}

}
