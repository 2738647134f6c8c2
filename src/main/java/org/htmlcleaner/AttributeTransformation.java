package org.htmlcleaner;

public interface AttributeTransformation {
   String getTemplate();

   /**
    * Returns true when this rule applies; getTemplate() then supplies the replacement, and null means
    * remove.
    */
   boolean satisfy(String name, String value);
}
