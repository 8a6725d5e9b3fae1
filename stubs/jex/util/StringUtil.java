package jex.util;

/**
 * Stand-in for the jex framework's string utilities: only the members the log caster calls.
 */
public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Replaces every occurrence of from with to.
	 */
	public static String replace(String s, String from, String to) {
		return s.replace(from, to);
	}

	/**
	 * Throws NumberFormatException when s is not a number.
	 */
	public static int toInt(String s) {
		return Integer.parseInt(s.trim());
	}

	public static int toInt(String s, int def) {
		try {
			return toInt(s);
		} catch(Exception e) {
			return def;
		}
	}

	/**
	 * Every line break (CR LF, LF or CR) becomes CR LF.
	 */
	public static String toCRLF(String s) {
		return s.replaceAll("\r\n|\r|\n", "\r\n");
	}

	/**
	 * Pads s with fill to width: centred when align is 'C', else left aligned.
	 */
	public static String setMask(String s, int width, char fill, char align) {
		int nPad = width - s.length();
		if(nPad <= 0) {
			return s;
		}
		int nLeft = (align == 'C') ? nPad / 2 : 0;
		return String.valueOf(fill).repeat(nLeft) + s + String.valueOf(fill).repeat(nPad - nLeft);
	}
}
