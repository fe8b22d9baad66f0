// Stands in for vrallev android-task's @TaskResult under the shortened name (l.a.a.c.i_2) the code uses.
package l.a.a.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface i_2 {
    String id() default "";
}
