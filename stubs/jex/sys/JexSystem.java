package jex.sys;

import java.nio.charset.Charset;

/**
 * Stand-in for the jex framework's system information.
 */
public class JexSystem {
	public static String getCharSet() {
		return Charset.defaultCharset().name();
	}
}
