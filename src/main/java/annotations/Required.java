package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a parameter whose value the method needs (it must be given, not {@code null}).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Required {
}
