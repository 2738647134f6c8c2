package org.htmlcleaner;

public interface a_2 {
   String a();

   /**
    * Returns true when this rule applies; a() then supplies the replacement, and null means
    * remove.
    */
   boolean b(String name, String value);
}
