package org.htmlcleaner;

import java.util.regex.Pattern;

public class AttributeTransformationPatternImpl implements AttributeTransformation {
   private final Pattern attNamePattern;
   private final Pattern attValuePattern;
   private final String template;

   @Override
   public String getTemplate() {
      return this.template;
   }

   @Override
   public boolean satisfy(String property, String value) {
      // A null pattern matches anything. find() succeeds on a match anywhere in the text, not only
      // on the whole string.
      return (this.attNamePattern == null || this.attNamePattern.matcher(property).find()) && (this.attValuePattern == null || this.attValuePattern.matcher(value).find());
   }

   public AttributeTransformationPatternImpl(Pattern namePattern, Pattern valuePattern, String replacement) {
      this.attNamePattern = namePattern;
      this.attValuePattern = valuePattern;
      this.template = replacement;
   }

   public AttributeTransformationPatternImpl(String name, String value, String newvalue) {
      // A null string leaves that side unconstrained. An invalid regex throws
      // PatternSyntaxException here.
      this(name == null?null:Pattern.compile(name), value != null?Pattern.compile(value):null, newvalue);
   }
}
