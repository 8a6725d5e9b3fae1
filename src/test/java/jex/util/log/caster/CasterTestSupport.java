package jex.util.log.caster;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jex.JexContext;
import jex.json.JSONObject;
import jex.log.handler.JexLogCasterHandler;
import jex.matrix.JexMatrixMain;

/**
 * Test helpers: the caster started through the matrix start, services, consoles and a bare caster
 * side that reads the framed packets.
 */
public class CasterTestSupport {
	public static int freePort() throws IOException {
		try(ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Starts the caster with the creator class; returns { server port, client port }.
	 */
	public static int[] startCaster(Class<?> creator) throws Exception {
		int[] ports = { freePort(), freePort() };
		JexMatrixMain.main(new String[] { creator.getName(), "sbuind_ip=127.0.0.1", "sbuind_port=" + ports[0],
				"cbuind_ip=127.0.0.1", "cbuind_port=" + ports[1] });
		return ports;
	}

	public static JexLogCasterHandler startService(String id, int port, String crlf) throws Exception {
		Map<String, String> att = new HashMap<String, String>();
		att.put("id", id);
		att.put("name", id + "_NAME");
		att.put("ip", "127.0.0.1");
		att.put("port", String.valueOf(port));
		att.put("crlf_check", crlf);
		JexLogCasterHandler handler = new JexLogCasterHandler();
		handler.initiation(att);
		return handler;
	}

	/**
	 * Publishes on a new thread whose context holds logId, or has no context when logId is null.
	 */
	public static void publish(Handler handler, String logId, String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			if(logId != null) {
				JexContext.getJexContext(true).setLogUUId(logId);
			}
			handler.publish(new LogRecord(Level.INFO, message));
		});
		thread.start();
		thread.join();
	}

	/**
	 * A line client on the console port that keeps all it reads.
	 */
	public static class Console {
		private Socket _socket;
		private StringBuffer _text = new StringBuffer();
		private int _nMark = 0;
		private volatile boolean _bEnd = false;

		public Console(int port) throws IOException {
			_socket = new Socket("127.0.0.1", port);
			Thread reader = new Thread(() -> {
				char[] buff = new char[1024];
				try(InputStreamReader in = new InputStreamReader(_socket.getInputStream())) {
					for(int n; (n = in.read(buff)) != -1;) {
						_text.append(buff, 0, n);
					}
				} catch(IOException e) {
				}
				_bEnd = true;
			});
			reader.setDaemon(true);
			reader.start();
		}

		public void send(String line) throws IOException {
			_socket.getOutputStream().write((line + "\n").getBytes());
			_socket.getOutputStream().flush();
		}

		/**
		 * Waits for text after the last match and returns what came before it.
		 */
		public String expect(String text) throws InterruptedException {
			return expect(text, 10000);
		}

		private String expect(String text, long millis) throws InterruptedException {
			for(long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
				int nFound = _text.indexOf(text, _nMark);
				if(nFound >= 0) {
					String before = _text.substring(_nMark, nFound);
					_nMark = nFound + text.length();
					return before;
				}
			}
			return fail("not received: " + text + "\nreceived: " + _text.substring(_nMark));
		}

		/**
		 * Sends line again until text comes back, e.g. until a service shows in the server list.
		 */
		public void sendUntil(String line, String text) throws Exception {
			for(int i = 0; i < 50; i++) {
				send(line);
				try {
					expect(text, 200);
					return;
				} catch(AssertionError e) {
				}
			}
			fail("never received: " + text);
		}

		public void expectClosed() throws InterruptedException {
			for(int i = 0; i < 500 && !_bEnd; i++) {
				Thread.sleep(20);
			}
			if(!_bEnd) {
				fail("console not closed");
			}
		}

		public void close() throws IOException {
			_socket.close();
		}
	}

	/**
	 * The caster's side of one service connection: answers the handshake and reads packets.
	 */
	public static class CasterSide {
		private ServerSocket _server = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		private Socket _socket;

		public CasterSide() throws IOException {
			_server.setSoTimeout(15000);
		}

		public int getPort() {
			return _server.getLocalPort();
		}

		/**
		 * Accepts the next connection and answers its handshake; returns the handshake.
		 */
		public JSONObject accept() throws IOException {
			_socket = _server.accept();
			_socket.setSoTimeout(15000);
			JSONObject handshake = read();
			LogUtil.sendData(_socket.getOutputStream(), "{\"charSet\":\"UTF-8\"}", null);
			return handshake;
		}

		public JSONObject read() throws IOException {
			return JSONObject.fromObject(new String(LogUtil.readData(_socket.getInputStream()), "UTF-8"));
		}

		public Socket getSocket() {
			return _socket;
		}
	}
}
