/* Stand-in for the host: marks a method that the event bus calls with each posted event of its parameter's type. */
package net.runelite.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe
{
	/** Subscribers with a higher priority are called first. */
	float priority() default 0;
}
