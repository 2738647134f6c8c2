package org.htmlcleaner;

import java.util.regex.Pattern;

public class b_2 implements a_2 {
   private final Pattern a;
   private final Pattern b;
   private final String c;

   @Override
   public String a() {
      return this.c;
   }

   @Override
   public boolean b(String property, String value) {
      // A null pattern matches anything. find() succeeds on a match anywhere in the text, not only
      // on the whole string.
      return (this.a == null || this.a.matcher(property).find()) && (this.b == null || this.b.matcher(value).find());
   }

   public b_2(Pattern namePattern, Pattern valuePattern, String replacement) {
      this.a = namePattern;
      this.b = valuePattern;
      this.c = replacement;
   }

   public b_2(String name, String value, String newvalue) {
      // A null string leaves that side unconstrained. An invalid regex throws
      // PatternSyntaxException here.
      this(name == null?null:Pattern.compile(name), value != null?Pattern.compile(value):null, newvalue);
   }
}
