/*
 * Stores a parent set by f and read by getParent; e returns the parent's u() list, or a new empty
 * list when no parent is set, while d writes nothing.
 */
package org.htmlcleaner;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class c extends e implements f0_2 {
   protected x0_2 c;

   @Override
   public void d(r0_2 context, Writer writer) throws IOException {
   }

   @Override
   public List<? extends d> e() {
      return (List)(this.c == null?new ArrayList():this.c.u());
   }

   @Override
   public void f(x0_2 parent) {
      this.c = parent;
   }

   @Override
   public x0_2 getParent() {
      return this.c;
   }
}
