package org.htmlcleaner;

public class HtmlCleanerException extends RuntimeException {
   /**
    * The no-argument form uses a fixed generic message with no cause.
    */
   public HtmlCleanerException() {
      this("HtmlCleaner expression occureed!");
   }

   public HtmlCleanerException(Throwable cause) {
      super(cause);
   }

   public HtmlCleanerException(String message) {
      super(message);
   }

   public HtmlCleanerException(String s, Throwable throwable) {
      super(s, throwable);
   }
}
