/* Stand-in for the host: delivers posted events to the @Subscribe methods of the registered objects. */
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus
{
	private static final class Subscriber
	{
		final Object target;
		final Method method;
		final float priority;

		Subscriber(Object target, Method method, float priority)
		{
			this.target = target;
			this.method = method;
			this.priority = priority;
		}
	}

	private final List<Subscriber> subscribers = new ArrayList<>();

	/** Registers every @Subscribe method with one parameter of the object's class and its superclasses. */
	public synchronized void register(Object object)
	{
		for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				// A @Subscribe method without exactly one parameter is skipped silently here,
				// while RuneLite's bus throws when such a method is registered.
				if (subscribe == null || method.getParameterCount() != 1 || overridden(object.getClass(), method))
				{
					continue;
				}
				method.setAccessible(true);
				subscribers.add(new Subscriber(object, method, subscribe.priority()));
			}
		}
	}

	public synchronized void unregister(Object object)
	{
		subscribers.removeIf(s -> s.target == object);
	}

	/**
	 * Calls every subscriber whose parameter type accepts the event, highest priority first (in order of
	 * registration among equal priorities). A subscriber that throws is reported and the others still run.
	 */
	public void post(Object event)
	{
		List<Subscriber> receivers = new ArrayList<>();
		synchronized (this)
		{
			for (Subscriber s : subscribers)
			{
				// Matching by assignability means a subscriber to a supertype also gets the event,
				// while RuneLite's bus delivers only to subscribers of the event's exact class.
				if (s.method.getParameterTypes()[0].isAssignableFrom(event.getClass()))
				{
					receivers.add(s);
				}
			}
		}
		receivers.sort(Comparator.comparingDouble((Subscriber s) -> s.priority).reversed());
		for (Subscriber s : receivers)
		{
			try
			{
				s.method.invoke(s.target, event);
			}
			catch (InvocationTargetException e)
			{
				Throwable cause = e.getCause();
				StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
				System.out.println("[event] " + s.method.getDeclaringClass().getSimpleName() + "." + s.method.getName() + " failed: " + cause + " at " + at);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

	/** Whether a subclass between the object's class and the method's class redeclares the method. */
	private static boolean overridden(Class<?> objectClass, Method method)
	{
		if (Modifier.isPrivate(method.getModifiers()))
		{
			return false;
		}
		for (Class<?> type = objectClass; type != method.getDeclaringClass(); type = type.getSuperclass())
		{
			try
			{
				type.getDeclaredMethod(method.getName(), method.getParameterTypes());
				return true;
			}
			catch (NoSuchMethodException e)
			{
				// not redeclared here
			}
		}
		return false;
	}
}
