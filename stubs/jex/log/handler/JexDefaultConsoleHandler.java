package jex.log.handler;

import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import jex.exception.JexException;

/**
 * Stand-in for the jex framework's console log handler: writes each record to standard output.
 */
public class JexDefaultConsoleHandler extends Handler {
	private String _strId = null;

	public JexDefaultConsoleHandler() {
		setFormatter(new SimpleFormatter());
	}

	public void initiation(Map<String, String> att) throws JexException {
		_strId = att.get("id");
	}

	public String getId() {
		return _strId;
	}

	public void publish(LogRecord record) {
		if(isLoggable(record)) {
			System.out.print(getFormatter().format(record));
		}
	}

	public void flush() {
		System.out.flush();
	}

	public void close() {
	}
}
