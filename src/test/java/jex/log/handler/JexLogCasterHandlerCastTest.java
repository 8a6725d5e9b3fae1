/*
 * Tests JexLogCasterHandler against a CasterSide that plays the caster's end of the connection.
 * Each test starts a service handler on the side's port, takes its handshake, publishes records
 * from worker threads and reads the framed JSON packets the handler sends. The tests cover which
 * records are cast, the crlf_check line-break rewrite, and connecting again after the connection
 * drops.
 */
package jex.log.handler;

import static jex.util.log.caster.CasterTestSupport.publish;
import static jex.util.log.caster.CasterTestSupport.startService;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import jex.json.JSONObject;
import jex.util.log.caster.CasterTestSupport.CasterSide;

/**
 * A service casting through JexLogCasterHandler to a bare caster side.
 */
class JexLogCasterHandlerCastTest {

	@Test
	void castsRecordsOfThreadsWithALogIdUntilClosed() throws Exception {
		CasterSide caster = new CasterSide();
		JexLogCasterHandler handler = startService("SVC", caster.getPort(), "false");
		assertEquals("SVC", caster.accept().get("SID"));

		// A record from a thread with no context must send nothing, because the next read already
		// gets the user-1 packet.
		publish(handler, null, "no-context");
		publish(handler, "user-1", "line1\nline2");
		JSONObject packet = caster.read();
		assertEquals("SVC", packet.get("SID"));
		assertEquals("SVC_NAME", packet.get("SNM"));
		assertEquals("user-1", packet.get("VID"));
		String log = (String)packet.get("LOG");
		// With crlf_check false the line break stays a bare \n.
		assertTrue(log.contains("line1\nline2") && !log.contains("\r"), log);

		handler.close();
		// Close ends the handler's connection, so the side's next read fails with IOException.
		assertThrows(IOException.class, caster::read);
	}

	@Test
	void sendsLineBreaksAsCrLfWhenChecked() throws Exception {
		CasterSide caster = new CasterSide();
		JexLogCasterHandler handler = startService("SVC", caster.getPort(), "true");
		caster.accept();
		publish(handler, "user-1", "line1\nline2\r\nline3");
		String log = (String)caster.read().get("LOG");
		// Every line break, bare or not, must arrive as \r\n, and a trailing \r\n ends the record.
		assertTrue(log.contains("line1\r\nline2\r\nline3") && log.endsWith("\r\n"), log);
		// Equal piece counts mean no \n stands without its \r; a bare \n would give the first
		// split more pieces.
		assertEquals(log.split("\n").length, log.split("\r\n").length, log);
		handler.close();
	}

	@Test
	void connectsAgainAfterTheCasterDropsIt() throws Exception {
		CasterSide caster = new CasterSide();
		JexLogCasterHandler handler = startService("SVC", caster.getPort(), "false");
		caster.accept();
		publish(handler, "user-1", "before");
		assertTrue(((String)caster.read().get("LOG")).contains("before"));
		// Closing the accepted socket drops the service's connection from the caster's end.
		caster.getSocket().close();

		// Publishes every 100 ms, at most 100 times, so a record is waiting once the handler
		// connects again; an interrupt ends the loop early.
		Thread sender = new Thread(() -> {
			try {
				for(int i = 0; i < 100; i++) {
					publish(handler, "user-1", "after");
					Thread.sleep(100);
				}
			} catch(InterruptedException e) {
			}
		});
		sender.start();
		// The new connection opens with the same handshake.
		assertEquals("SVC", caster.accept().get("SID"));
		assertTrue(((String)caster.read().get("LOG")).contains("after"));
		sender.interrupt();
		handler.close();
	}
}
