/*
 * Declares row and column accessors plus d, which writes to a Writer.
 */
package org.htmlcleaner;

import java.io.IOException;
import java.io.Writer;

public interface d {
   void a(int row);

   int b();

   void c(int column);

   void d(r0_2 context, Writer writer) throws IOException;

   int getRow();
}
