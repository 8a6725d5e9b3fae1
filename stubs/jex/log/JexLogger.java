package jex.log;

/**
 * Stand-in for the jex framework's logger: messages go to standard output.
 */
public class JexLogger {
	private String _strName = null;

	JexLogger(String name) {
		_strName = name;
	}

	public void debug(String msg) {
		System.out.println("[DEBUG] " + _strName + " - " + msg);
	}
}
