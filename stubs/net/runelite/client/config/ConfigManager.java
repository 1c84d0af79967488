/* Stand-in for the host: stores settings by group and key, and hands out config interfaces that read them. */
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value)
	{
		// Unlike RuneLite's ConfigManager, which turns the value into a string and posts a
		// ConfigChanged event, this stub keeps the object as given and tells no one.
		values.put(group + "." + key, value);
	}

	/**
	 * A config whose setting methods return the value set for their group and key, or else the interface's
	 * default.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		ConfigGroup group = type.getAnnotation(ConfigGroup.class);
		String groupName = group == null ? "" : group.value();
		InvocationHandler handler = (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return objectMethod(type, proxy, method, args);
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null && values.containsKey(groupName + "." + item.keyName()))
			{
				return values.get(groupName + "." + item.keyName());
			}
			return InvocationHandler.invokeDefault(proxy, method, args);
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	private static Object objectMethod(Class<?> type, Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return type.getSimpleName() + " proxy";
		}
	}
}
