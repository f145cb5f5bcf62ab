// Stand-in for HookLib's @Hook annotation: only what MessageSender uses.
package zalletia.hooklib.asm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static hook method: its first parameter is the target class, its name the target
 * method, its other parameters the target method's parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Hook {
}
