package fr.fenlevo.koala.xml.parser;

/**
 *	Names of the tokens returned by <code>Reader.getToken</code>,
 *	indexed by token number + 2.
 */
public class Tokens {
public static final String[] tokens = {
	"broken markup",	// -2
	"end of input",		// -1
	"character data",	// 0
	"<?xml",		// 1
	"<?",			// 2
	"<!--",			// 3
	"<![",			// 4
	"<!",			// 5
	"</",			// 6
	"<",			// 7
	"white space",		// 8
	"]]>",			// 9
	"&",			// 10
	"%"			// 11
};
}
