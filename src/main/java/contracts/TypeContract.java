package contracts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface as a contract that the drawee types implement. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TypeContract {
}
