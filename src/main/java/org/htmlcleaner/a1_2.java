/*
 * Abstract subclass of c holding a text string d, returned by h and toString; subclasses implement
 * g.
 */
package org.htmlcleaner;

public abstract class a1_2 extends c {
   protected String d;

   public a1_2() {
   }

   public String h() {
      return this.d;
   }

   @Override
   public String toString() {
      return this.d;
   }

   public a1_2(String text) {
      this.d = text;
   }

   abstract void g(String name, String value);
}
