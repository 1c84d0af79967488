/* Stand-in for the host's task framework: how a task is shown and scheduled. */
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	/** The name shown while the task runs. */
	String name();

	/** Tasks run from the highest priority down. */
	int priority();

	/** A blocking task that acted ends the tick: no lower task runs. */
	boolean blocking() default false;

	/** The task also listens to game events. */
	boolean register() default false;
}
