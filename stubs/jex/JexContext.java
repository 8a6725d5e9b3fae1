package jex;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the jex framework's context: one per thread, holding attributes and the log id.
 */
public class JexContext {
	private static final ThreadLocal<JexContext> _local = new ThreadLocal<JexContext>();

	private Map<String, Object> _mapAttribute = new HashMap<String, Object>();
	private String _strLogUUId = null;

	/**
	 * The current thread's context; with create, one is made when the thread has none.
	 */
	public static JexContext getJexContext(boolean create) {
		JexContext context = _local.get();
		if(context == null && create) {
			context = new JexContext();
			_local.set(context);
		}
		return context;
	}

	public Object getAttribute(String key) {
		return _mapAttribute.get(key);
	}

	public void setAttribute(String key, Object value) {
		_mapAttribute.put(key, value);
	}

	public String getLogUUId() {
		return _strLogUUId;
	}

	public void setLogUUId(String id) {
		_strLogUUId = id;
	}
}
