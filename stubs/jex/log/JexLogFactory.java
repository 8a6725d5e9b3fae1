package jex.log;

/**
 * Stand-in for the jex framework's logger factory.
 */
public class JexLogFactory {
	public static JexLogger getLogger(Class<?> cls) {
		return new JexLogger(cls.getName());
	}
}
