/* Stand-in for the host: the client's log, printed to standard output. */
package gg.squire.client.util;

public final class Log
{
	private Log()
	{
	}

	public static void info(String message)
	{
		System.out.println("[INFO] " + message);
	}

	public static void warn(String message)
	{
		System.out.println("[WARN] " + message);
	}

	public static void error(String message)
	{
		System.out.println("[ERROR] " + message);
	}
}
