/*
 * Same filter, but the chosen log id is stored on the JexPTContext instead of the JexContext.
 */
package jex.util.log.caster.filter;

import jex.web.JexPTContext;

public class JexLogCasterFilterToJexPT extends JexLogCasterFilter {
	@Override
	protected void setUserLogUUId(String logUUId)	{
		JexPTContext context = JexPTContext.getJexContext(true);
		context.setLogUUId(logUUId);
	}
}
