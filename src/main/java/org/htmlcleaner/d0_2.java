package org.htmlcleaner;

public class d0_2 extends RuntimeException {
   /**
    * The no-argument form uses a fixed generic message with no cause.
    */
   public d0_2() {
      this("HtmlCleaner expression occureed!");
   }

   public d0_2(Throwable cause) {
      super(cause);
   }

   public d0_2(String message) {
      super(message);
   }

   public d0_2(String s, Throwable throwable) {
      super(s, throwable);
   }
}
