package jex.util;

/**
 * Stand-in for the jex framework's general utilities: only the members the log caster calls.
 */
public class JexUtil {
	public static int toInt(String s) {
		return StringUtil.toInt(s);
	}

	public static int toInt(String s, int def) {
		return StringUtil.toInt(s, def);
	}

	public static boolean toBoolean(String s, boolean def) {
		return StringUtil.isBlank(s) ? def : Boolean.parseBoolean(s.trim());
	}

	public static String getLineSeparator() {
		return System.lineSeparator();
	}
}
