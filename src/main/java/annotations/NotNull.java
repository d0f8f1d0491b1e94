package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field, parameter or return value that must not be {@code null}.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NotNull {
}
