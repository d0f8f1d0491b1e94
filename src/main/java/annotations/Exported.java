package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that is used from outside its own module (plug-ins, scripts).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Exported {
}
