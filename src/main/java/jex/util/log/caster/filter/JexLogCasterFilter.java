/*
 * Servlet filter that picks a per-user log id for each request and stores it in a thread-bound
 * context before passing the request down the chain. The id comes from the session attribute
 * "__LOG_ID__", else from a cookie of that name, else from the client IP taken from proxy headers
 * or the remote address. setUserLogUUId is the hook that decides which context receives the id,
 * and subclasses override it.
 */
package jex.util.log.caster.filter;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jex.JexContext;
import jex.util.StringUtil;

public class JexLogCasterFilter implements Filter {
	public static final String KEY_SERVER_ID = "JEX_LOGCASTER_ID";
	public static final String KEY_SERVER_NAME = "JEX_LOCASETER_NAME";
	public static final String KEY_SERVER_LOCAL_IP = "JEX_LOGCASTER_LOCAL_IP";
	public static final String KEY_SERVER_IP = "JEX_LOGCASTER_SERVER_IP";
	public static final String KEY_SERVER_PORT = "JEX_LOGCASTER_SERVER_PORT";
	
	public static final String KEY_SERVER_CHARSET = "JEX_LOGCASTER_SEND_CHARSET";
	public static final String KEY_SERVER_CRLF = "JEX_LOGCASTER_SEND_CRLF_CHECK";
	
	@Override
	public void destroy() {}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		try
		{
			String strLogId = null;
			if(req instanceof HttpServletRequest)	{
				HttpServletRequest request= (HttpServletRequest)req;
				// getSession(false) avoids creating a session just to look up the id; a session is
				// only created below when a cookie supplies one.
				HttpSession session = request.getSession(false);
				if(session != null && session.getAttribute("__LOG_ID__") != null)	{
					strLogId = String.valueOf(session.getAttribute("__LOG_ID__"));
				} else {
					Cookie cookies[] = request.getCookies();
					if(null != cookies)	{
						for(Cookie cookie : cookies)	{
							if(cookie != null && "__LOG_ID__".equals(cookie.getName()))	{
								// Only the first matching cookie is used, and copying its value
								// into the session lets later requests find the id without
								// scanning cookies.
								session = request.getSession(true);
								strLogId = cookie.getValue();
								session.setAttribute("__LOG_ID__", strLogId);
								break;
							}
						}
					}
				}
			}
			
			if(strLogId == null)	{
				String ip = "";
				if(req instanceof HttpServletRequest)	{
					HttpServletRequest request= (HttpServletRequest)req;
					
					System.out.println("#######   request = Http ServletRequest   #######");
					Enumeration<String> names = request.getHeaderNames();
					String name;
					while(names.hasMoreElements())	{
						name = names.nextElement();
						// header values may carry session cookies or credentials, so only names are printed
						System.out.println("#######  "+ name);
						
					}
					// Headers are tried in order and the first non-blank one wins; for example,
					// with no x-real-ip but x-forwarded-for set, that header's whole value,
					// possibly a comma-separated list, becomes the id.
					ip = request.getHeader( "x-real-ip" );
					if(StringUtil.isBlank(ip)) ip = request.getHeader("x-forwarded-for");
					if(StringUtil.isBlank(ip)) ip = request.getHeader("WL-Proxy-Client-IP");
					if(StringUtil.isBlank(ip)) ip = request.getHeader("X-Forwarded-For");
					if(StringUtil.isBlank(ip)) ip = request.getHeader("Proxy-Client-IP");
					if(StringUtil.isBlank(ip)) ip = req.getRemoteAddr();
					strLogId = ip;
				} else {
					System.out.println("########## request != Http ServletRequest @@@@@@@@@@@@@@@@");
					ip = req.getRemoteAddr();
					strLogId = ip;
				}
				System.out.println("###### strLogId : [" + strLogId + "] ###########");
			}
			// Reached for both request types, so a non-HTTP request still gets its remote address
			// stored as the id.
			setUserLogUUId(strLogId);
		} finally {
			// Because the chain runs in finally, the request still proceeds even if the id lookup
			// or the context update throws.
			chain.doFilter(req, res);
		}
	}
	
	protected void setUserLogUUId(String logUUId)	{
		JexContext context = JexContext.getJexContext(true);
		context.setLogUUId(logUUId);
	}

	@Override
	public void init(FilterConfig config) throws ServletException {}

}
