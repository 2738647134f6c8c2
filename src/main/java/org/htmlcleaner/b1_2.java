/*
 * Filters and rewrites a map of named properties. Explicit overrides in d, keyed in lower case,
 * and pattern rules in e are applied by f on top of either a copy of the input map or an empty
 * map, depending on the flag c. Values written by overrides and rules pass through g, which
 * expands placeholders against the original input map, so a template can refer to other input
 * properties.
 */
package org.htmlcleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class b1_2 {
	/**
	 * Placeholder prefix, with the suffix on the next line, used by g; both are public and not
	 * final, so changing them alters expansion for every instance.
	 */
	public static String f = "${";
	public static String g = "}";
	/**
	 * Overrides keyed by lower-cased name, in insertion order; a null value marks the property for
	 * removal rather than assignment.
	 */
	private Map<String, String> d;
	private List<AttributeTransformation> e;
	private String b;
	/**
	 * When false, f starts from an empty map, so only overrides and rule results appear in its
	 * output.
	 */
	private boolean c;
	private String a;

	public b1_2() {
	   this.d = new LinkedHashMap();
	   this.e = new ArrayList();
	   this.c = true;
	}

	/**
	 * Adds a rule that matches on the name alone, passing null as the value pattern, straight to
	 * e.
	 */
	public void a(Pattern namePattern, String replacement) {
	   this.e.add(new AttributeTransformationPatternImpl(namePattern, (Pattern)null, replacement));
	}

	public void b(Pattern namePattern, Pattern valuePattern, String replacement) {
	   this.c(new AttributeTransformationPatternImpl(namePattern, valuePattern, replacement));
	}

	public void c(AttributeTransformation rule) {
	   if(this.e == null) {
	      this.e = new ArrayList();
	   }

	   this.e.add(rule);
	}

	public void d(String property) {
	   this.e(property, (String)null);
	}

	public void e(String property, String value) {
	   // Keys are lower-cased here, matching the lower-case lookup g performs for placeholders.
	   this.d.put(property.toLowerCase(), value);
	}

	public Map<String, String> f(Map<String, String> allProps) {
	   boolean enabled = this.l();
	   boolean hasRules = this.k();
	   // When enabled with no rules, the caller's map itself is returned, not a copy, so later
	   // edits to either one are shared.
	   if(!hasRules && enabled) {
	      return allProps;
	   } else {
	      Object resultProps;
	      if(enabled) {
	         resultProps = new LinkedHashMap(allProps);
	      } else {
	         resultProps = new LinkedHashMap();
	      }

	      if(hasRules) {
	         Iterator iterator = this.h().entrySet().iterator();

	         Entry prop;
	         while(iterator.hasNext()) {
	            prop = (Entry)iterator.next();
	            String key = (String)prop.getKey();
	            String property = (String)prop.getValue();
	            // a null value removes the property
	            if(property == null) {
	               ((Map)resultProps).remove(key);
	            } else {
	               ((Map)resultProps).put(key, this.g(property, allProps));
	            }
	         }

	         // Rules run after overrides, so a matching rule overwrites an override for the same
	         // key; each rule tests the original allProps entries, never earlier results.
	         iterator = this.e.iterator();

	         while(iterator.hasNext()) {
	            AttributeTransformation rule = (AttributeTransformation)iterator.next();
	            Iterator entryIterator = allProps.entrySet().iterator();

	            while(entryIterator.hasNext()) {
	               prop = (Entry)entryIterator.next();
	               String propertyName = (String)prop.getKey();
	               String value = (String)prop.getValue();
	               if(rule.satisfy(propertyName, value)) {
	                  String replacement = rule.getTemplate();
	                  if(replacement == null) {
	                     ((Map)resultProps).remove(propertyName);
	                  } else {
	                     ((Map)resultProps).put(propertyName, this.g(replacement, allProps));
	                  }
	               }
	            }
	         }
	      }

	      return (Map)resultProps;
	   }
	}

	// Replaces each placeholder between the prefix f and the suffix g with the value looked up in lower case.
	public String g(String expression, Map<String, String> allProps) {
	   if(expression == null) {
	      return expression;
	   } else {
	      StringBuffer result = new StringBuffer();
	      int posPlaceholderStart = -1;
	      int posPlaceholderEnd = -1;

	      // Example: "a${X}b" with {x=1}: the prefix is found at 1 and "a" is appended, the suffix
	      // is at 4, "X" is looked up as "x" giving "1", the next search starts at 5 and fails,
	      // then "b" is appended, yielding "a1b".
	      for(int previousPosition = 0; posPlaceholderStart < expression.length(); previousPosition = Math.max(posPlaceholderEnd + g.length(), posPlaceholderStart + 1)) {
	         posPlaceholderStart = expression.indexOf(f, Math.max(previousPosition, posPlaceholderStart));
	         if(posPlaceholderStart < 0) {
	            break;
	         }

	         result.append(expression.substring(posPlaceholderEnd + 1, posPlaceholderStart));
	         posPlaceholderEnd = expression.indexOf(g, posPlaceholderStart);
	         if(posPlaceholderEnd > posPlaceholderStart) {
	            String property = expression.substring(posPlaceholderStart + f.length(), posPlaceholderEnd);
	            // A null map or an absent key both insert an empty string.
	            Object value = allProps == null?"":allProps.get(property.toLowerCase());
	            result.append(value == null?"":value.toString());
	         }
	      }

	      result.append(expression.substring(posPlaceholderEnd + 1));
	      return result.toString();
	   }
	}

	Map<String, String> h() {
	   return this.d;
	}

	String i() {
	   return this.b;
	}

	String j() {
	   return this.a;
	}

	boolean k() {
	   // True when either collection exists, even if both are empty.
	   return this.d != null || this.e != null;
	}

	boolean l() {
	   return this.c;
	}

	public b1_2(String name, String domain, boolean enabled) {
	   this.d = new LinkedHashMap();
	   this.e = new ArrayList();
	   this.c = true;
	   // The name is stored lower-cased; enabled is written to c last, replacing the default set
	   // above.
	   this.a = name.toLowerCase();
	   if(domain == null) {
	      this.b = null;
	   } else {
	      boolean useLowerCase = d1_2.t(domain);
	      this.b = useLowerCase?domain.toLowerCase():name;
	   }

	   this.c = enabled;
	}

	public b1_2(String name, String domain) {
	   this(name, domain, true);
	}

	public b1_2(String name) {
	   this(name, (String)null);
	}
}
