package fr.fenlevo.koala.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Interface for all XML structures except <code>Text</code>.
 * 
 *
 * @see Text
 */

public interface XMLObject {

  /**
   * Print control characters and readble form of current element.
   * @param p Output writer.
   * @see java.io.Writer
   * @exception IOException if an I/O error occurs.
   */
  void print(Writer p) throws IOException;

  /**
   * Print control characters and readble form of current element,
   * includes Indentation string at the beginning of each new line.
   * @param p Current print writer object.
   * @param indentation String representing a tabulation.
   * @see java.io.Writer
   * @exception IOException if an I/O error occurs.
   */
  void print(Writer p, String indentation) throws IOException;

}
