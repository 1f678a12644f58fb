package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class; it carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MarkerAnnotation {
}
