// Stand-in for the maker's GUI toolkit: its logger.
package net.braritor.mobile.logging;

public class Logger {

	public static void warn(Throwable t) {
		System.out.println("WARN " + t);
	}
}
