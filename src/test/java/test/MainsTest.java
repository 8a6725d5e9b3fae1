/*
 * Runs the two test programs' main methods and checks what they produce: one talks over a socket
 * to a local CasterSide, the other reads and writes through swapped standard input and output.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import jex.util.log.caster.CasterTestSupport.CasterSide;

/**
 * The two test programs, run through their mains.
 */
class MainsTest {

	@Test
	void handlerTestCastsItsBannerToTheConfiguredCaster() throws Exception {
		CasterSide caster = new CasterSide();
		// Set before the thread starts, so they are already in place when main runs.
		System.setProperty("logcaster.ip", "127.0.0.1");
		System.setProperty("logcaster.port", String.valueOf(caster.getPort()));
		Thread main = new Thread(() -> JexLogCasterHandlerTest.main(new String[0]));
		// Daemon, so a main that keeps running cannot hold the JVM open after the test.
		main.setDaemon(true);
		main.start();

		assertEquals("TEST", caster.accept().get("SID"));
		assertTrue(((String)caster.read().get("LOG")).contains("=====================================0 0"));
		assertTrue(((String)caster.read().get("LOG")).contains("=====================================0 1"));
	}

	@Test
	void logClientLogsEachLineUntilABlankOne() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		// Standard streams are global, so restoring them in finally keeps later tests on the real
		// ones even when main throws.
		try {
			// The empty third line is where logging should stop, and "after blank" comes after it.
			System.setIn(new ByteArrayInputStream("first line\nsecond\n\nafter blank\n".getBytes()));
			System.setOut(new PrintStream(buff, true));
			LogClient.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = buff.toString();
		assertTrue(text.contains("[DEBUG] test.LogClient - first line") && text.contains("second"), text);
		assertFalse(text.contains("after blank"), text);
	}
}
