package oracle.bi.metadata.lcm.util;

/**
 * Tells which kind of operating system the code runs on.
 */
public class OSUtils {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isUnix() {
		return !isWindows();
	}
}
