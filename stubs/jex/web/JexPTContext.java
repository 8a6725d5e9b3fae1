package jex.web;

import jex.JexContext;

/**
 * Stand-in for the jex web tier's context: it works on the current thread's JexContext.
 */
public class JexPTContext {
	private JexContext _context = null;

	private JexPTContext(JexContext context) {
		_context = context;
	}

	public static JexPTContext getJexContext(boolean create) {
		JexContext context = JexContext.getJexContext(create);
		return (context == null) ? null : new JexPTContext(context);
	}

	public void setLogUUId(String id) {
		_context.setLogUUId(id);
	}
}
