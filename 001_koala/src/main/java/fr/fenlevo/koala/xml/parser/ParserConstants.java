package fr.fenlevo.koala.xml.parser;

/**
 *	Constants shared by the parser's readers.
 */
public interface ParserConstants {
}
