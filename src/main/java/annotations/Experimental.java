package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member whose behaviour is not final yet.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Experimental {
}
