/*
 * Tests JexLogCasterFilter and JexLogCasterFilterToJexPT, which give the request thread's
 * JexContext a log id. The request is a dynamic proxy over the test's header, cookie and session
 * fields. Each filter call runs on one reused daemon thread and returns the log id the chain sees.
 * The tests cover records cast with that id, the order in which id sources win, the chain still
 * running when finding the id fails, and JexLogCasterCloseble clearing a ThreadLocal.
 */
package jex.util.log.caster.filter;

import static jex.util.log.caster.CasterTestSupport.startService;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import jex.JexContext;
import jex.log.handler.JexLogCasterHandler;
import jex.util.log.caster.CasterTestSupport.CasterSide;

class JexLogCasterFilterTest {
	/**
	 * The proxies read these fields on each call, so a test changes the next request by changing
	 * them.
	 */
	private Map<String, String> _headers = new HashMap<String, String>();
	private Cookie[] _cookies = null;
	/**
	 * Stays null until getSession(true) creates it, and then outlives requests the way a real
	 * session does.
	 */
	private Map<String, Object> _session = null;
	// One request thread for every request of a test, as a container's pool reuses its threads.
	private ExecutorService _requestThread = Executors.newSingleThreadExecutor(run -> {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		return thread;
	});

	private HttpServletRequest request() {
		// The session proxy treats getAttribute as a map lookup and every other call as a put,
		// which covers attribute reads and writes.
		HttpSession session = (HttpSession)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> method.getName().equals("getAttribute") ? _session.get(args[0]) : _session.put((String)args[0], args[1]));
		return (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch(method.getName()) {
						case "getHeader": return _headers.get(args[0]);
						case "getHeaderNames": return Collections.enumeration(_headers.keySet());
						case "getCookies": return _cookies;
						case "getRemoteAddr": return "remote-addr";
						case "getSession":
							// getSession(false) returns null until a session exists, and
							// getSession(true) creates one.
							if(_session == null && (Boolean)args[0]) {
								_session = new HashMap<String, Object>();
							}
							return _session == null ? null : session;
						// A request method the proxy does not handle throws, so the test fails if
						// the filter calls it.
						default: throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/**
	 * Runs the filter on the test's request thread; returns the chain's context log id.
	 */
	private String filter(Filter filter, FilterChain chain) throws Exception {
		HttpServletRequest request = request();
		String[] result = { null };
		try {
			// get waits for the request to finish, so the caller sees the result and any exception
			// it threw.
			_requestThread.submit(() -> {
				filter.doFilter(request, null, (req, res) -> {
					chain.doFilter(req, res);
					// Read inside the chain on the request thread, while the filter's context is
					// still set.
					result[0] = JexContext.getJexContext(false).getLogUUId();
				});
				return null;
			}).get();
		} catch(ExecutionException e) {
			// Unwraps the cause so tests can assert the filter's own exception type.
			throw (Exception)e.getCause();
		}
		return result[0];
	}

	@Test
	void castsARequestsRecordsWithItsLogId() throws Exception {
		CasterSide caster = new CasterSide();
		JexLogCasterHandler handler = startService("WEB", caster.getPort(), "false");
		caster.accept();
		FilterChain chain = (req, res) -> handler.publish(new LogRecord(Level.INFO, "request"));

		// Each request brings a different x-real-ip, so the reused thread must pick up the new id
		// every time.
		_headers.put("x-real-ip", "client-1");
		filter(new JexLogCasterFilter(), chain);
		assertEquals("client-1", caster.read().get("VID"));
		_headers.put("x-real-ip", "client-2");
		filter(new JexLogCasterFilter(), chain);
		assertEquals("client-2", caster.read().get("VID"));
		_headers.put("x-real-ip", "client-3");
		filter(new JexLogCasterFilterToJexPT(), chain);
		assertEquals("client-3", caster.read().get("VID"));
		handler.close();
	}

	@Test
	void takesTheLogIdFromSessionCookieHeadersThenAddress() throws Exception {
		FilterChain chain = (req, res) -> {};
		JexLogCasterFilter filter = new JexLogCasterFilter();
		// With no session, cookie or header the id is the remote address.
		assertEquals("remote-addr", filter(filter, chain));

		// From the last source to the first: a blank header falls through, a set one wins.
		String[] headers = { "Proxy-Client-IP", "X-Forwarded-For", "WL-Proxy-Client-IP", "x-forwarded-for", "x-real-ip" };
		String before = "remote-addr";
		for(String header : headers) {
			// A value of one space must not override the id found before it.
			_headers.put(header, " ");
			assertEquals(before, filter(filter, chain));
			before = header + "-id";
			_headers.put(header, header + "-id");
			assertEquals(header + "-id", filter(filter, chain));
		}

		// A __LOG_ID__ cookie beats every header, and the filter copies it into the session.
		_cookies = new Cookie[] { new Cookie("other", "x"), new Cookie("__LOG_ID__", "cookie-id") };
		assertEquals("cookie-id", filter(filter, chain));
		assertEquals("cookie-id", _session.get("__LOG_ID__"));

		// A session value beats the cookie.
		_session.put("__LOG_ID__", "session-id");
		assertEquals("session-id", filter(filter, chain));
	}

	@Test
	void runsTheChainWhenFindingTheIdFails() {
		boolean[] ran = { false };
		// With null headers the proxy's getHeader throws NullPointerException; the chain must
		// still run and the exception must reach the caller.
		_headers = null;
		assertThrows(NullPointerException.class, () -> filter(new JexLogCasterFilter(), (req, res) -> ran[0] = true));
		assertTrue(ran[0]);
	}

	@Test
	void closebleRemovesTheThreadLocalValue() throws Exception {
		ThreadLocal<String> local = new ThreadLocal<String>();
		local.set("value");
		// close removes the value on the calling thread, so get returns the initial null.
		new JexLogCasterCloseble(local).close();
		assertNull(local.get());
	}
}
