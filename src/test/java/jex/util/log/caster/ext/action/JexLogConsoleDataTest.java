/*
 * Drives JexLogConsolCommandProcesser against a JexLogConsoleData. Its worker is an anonymous
 * JexLogCasterWorker subclass that reports a loopback socket and the three servers A, B and C.
 * Commands go through processCommand as a letter and its text, and the tests read back the service
 * and id filters the console ends up with.
 */
package jex.util.log.caster.ext.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jex.util.log.caster.JexLogCasterWorker;

/**
 * The view filters a console sets through its commands.
 */
class JexLogConsoleDataTest {
	private JexLogConsolCommandProcesser _processer = new JexLogConsolCommandProcesser();

	private JexLogConsoleData newConsole() {
		// Overriding getInetAddress gives an unconnected socket the loopback address, which the
		// console takes as its default view id.
		Socket socket = new Socket() {
			public InetAddress getInetAddress() {
				return InetAddress.getLoopbackAddress();
			}
		};
		return new JexLogConsoleData(new JexLogCasterWorker(0, null, null) {
			public Socket getSocket() {
				return socket;
			}

			public List<String> getConnectorServerList() {
				return Arrays.asList("A", "B", "C");
			}
		});
	}

	@Test
	void choosesServicesByNumber() {
		JexLogConsoleData data = newConsole();
		// By default every service passes.
		assertTrue(data.isSendViewServer("B"));

		// In these cases false follows accepted text and true follows refused text; the numbers
		// index the server list, and spaces after commas are allowed.
		assertFalse(_processer.processCommand(data, 's', "0, 2"));
		assertTrue(data.isSendViewServer("A"));
		assertFalse(data.isSendViewServer("B"));
		assertTrue(data.isSendViewServer("C"));

		// 3 is past the three servers, so the command is refused and the filter stays [A, C].
		assertTrue(_processer.processCommand(data, 's', "1,3"));
		assertEquals("[A, C]", data.getViewServerId());

		// A * among the numbers lets every service through again.
		assertFalse(_processer.processCommand(data, 's', "0,*"));
		assertTrue(data.isSendViewServer("B"));
	}

	@Test
	void matchesIdsByEachCompareType() {
		JexLogConsoleData data = newConsole();
		assertTrue(data.isSendViewId("127.0.0.1"));
		// The default id is compared whole, so a longer address fails.
		assertFalse(data.isSendViewId("127.0.0.10"));

		_processer.processCommand(data, 'c', "ab, xy");
		assertTrue(data.isSendViewId("xy"));
		// Before any e command ids are compared whole.
		assertFalse(data.isSendViewId("xyz"));

		// Types 0 to 3 match by equals, contains, startsWith and endsWith in turn, shown by an
		// accepted and a refused id for each type.
		String[][] cases = {
				// type, accepted, refused
				{ "0", "ab", "abc" },
				{ "1", "-ab-", "a-b" },
				{ "2", "abc", "cab" },
				{ "3", "cab", "abc" } };
		for(String[] c : cases) {
			assertFalse(_processer.processCommand(data, 'e', c[0]), c[0]);
			assertTrue(data.isSendViewId(c[1]), c[0]);
			assertFalse(data.isSendViewId(c[2]), c[0]);
		}

		// 4 is refused and endsWith stays in place.
		assertTrue(_processer.processCommand(data, 'e', "4"));
		assertEquals(JexLogConsoleData.CHECK_TYPE.endsWith, data.getCheckType());

		// A * clears the id filter.
		_processer.processCommand(data, 'c', "*");
		assertTrue(data.isSendViewId("anything"));
	}
}
