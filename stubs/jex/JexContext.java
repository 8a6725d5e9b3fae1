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
	 * The current thread's context; with create, a new one is begun for the thread (as each
	 * request's filter does), so nothing of an earlier request on a reused thread carries over.
	 */
	public static JexContext getJexContext(boolean create) {
		if(create) {
			_local.set(new JexContext());
		}
		return _local.get();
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
