/*
 * Runs the caster end to end. startCaster boots it through JexMatrixMain with a chosen creator
 * class. Services connect on the server port through JexLogCasterHandler or a raw socket, and
 * Console clients drive the console port with line commands and wait for the text they expect. The
 * tests cover per-console service filters, a stalled console, the menu commands and the
 * command-line console.
 */
package jex.util.log.caster;

import static jex.util.log.caster.CasterTestSupport.publish;
import static jex.util.log.caster.CasterTestSupport.startCaster;
import static jex.util.log.caster.CasterTestSupport.startService;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import jex.log.handler.JexLogCasterHandler;
import jex.util.log.caster.CasterTestSupport.Console;

/**
 * The caster server and both consoles, started through the matrix start, with real services.
 */
class LogCasterServerTest {

	@Test
	void castsEachRecordToTheConsolesThatChoseItsService() throws Exception {
		int[] ports = startCaster(JexLogCasterMatrixCreater.class);
		JexLogCasterHandler serviceA = startService("SVC_A", ports[0], "false");
		Console onlyA = new Console(ports[1]);
		// sendUntil repeats the list command because the service may not be listed yet when the
		// console connects; the first entry is numbered 0.
		onlyA.sendUntil("s", "0. SVC_A");
		JexLogCasterHandler serviceB = startService("SVC_B", ports[0], "false");
		onlyA.sendUntil("s", "1. SVC_B");
		// Choosing number 0 limits this console to SVC_A, which the caster echoes as [[SVC_A]].
		onlyA.send("0");
		onlyA.expect("[[SVC_A]]");
		onlyA.send("v");
		onlyA.expect("로그 보기를 시작합니다");

		// A second console keeps the default of every service and starts viewing at once.
		Console all = new Console(ports[1]);
		all.expect("명령을 입력하세요");
		all.send("v");
		all.expect("로그 보기를 시작합니다");

		publish(serviceB, "127.0.0.1", "from-b");
		all.expect("from-b");
		publish(serviceA, "127.0.0.1", "from-a");
		all.expect("from-a");
		// expect returns the text between its last match and this one, so onlyA must show from-a
		// with no from-b before it.
		assertFalse(onlyA.expect("from-a").contains("from-b"));

		// A console and a service going away leave the others running.
		all.close();
		serviceB.close();
		// Publishing on the closed serviceB must neither stop the caster nor reach onlyA.
		publish(serviceB, "127.0.0.1", "from-b-closed");
		publish(serviceA, "127.0.0.1", "from-a-again");
		assertFalse(onlyA.expect("from-a-again").contains("from-b"));
		serviceA.close();
	}

	@Test
	void consolesJoiningWhileARecordIsCastKeepTheServiceConnected() throws Exception {
		int[] ports = startCaster(JexLogCasterMatrixCreater.class);
		// A raw socket acts as the service: it sends an SID handshake and reads the reply frame
		// before sending records.
		Socket service = new Socket("127.0.0.1", ports[0]);
		OutputStream out = service.getOutputStream();
		LogUtil.sendData(out, "{\"SID\":\"SVC\"}", null);
		LogUtil.readData(service.getInputStream());

		// A console that views and then reads nothing: casting to it blocks until the caster's
		// close timer ends it. The caster prints every record it casts; here that goes nowhere.
		Socket stalled = new Socket("127.0.0.1", ports[1]);
		stalled.getOutputStream().write("v\n".getBytes());
		BufferedReader stalledIn = new BufferedReader(new InputStreamReader(stalled.getInputStream(), "UTF-8"));
		while(!stalledIn.readLine().contains("로그 보기를 시작합니다"));
		PrintStream stdout = System.out;
		// Standard output is restored in finally.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		try {
			// Each record carries 8192 characters, so the buffers fill after few records.
			String record = "{\"SID\":\"SVC\",\"VID\":\"127.0.0.1\",\"LOG\":\"" + "x".repeat(8192) + "\"}";
			AtomicLong written = new AtomicLong();
			AtomicBoolean stop = new AtomicBoolean();
			// Sends records until told to stop or until the connection fails.
			Thread writer = new Thread(() -> {
				try {
					while(!stop.get()) {
						LogUtil.sendData(out, record, null);
						written.incrementAndGet();
					}
				} catch(IOException e) {
				}
			});
			writer.start();
			// Waits until the count stops growing over 500 ms, which shows the caster has stopped
			// reading the service connection.
			for(long last = -1; last != written.get(); Thread.sleep(500)) {
				last = written.get();
			}

			// The caster is blocked casting to the stalled console while two others join.
			new Console(ports[1]).expect("명령을 입력하세요");
			// If this console gets the record sent after the writer stops, the service connection
			// survived the stall and casting went on once the stalled console was ended.
			Console console = new Console(ports[1]);
			console.send("v");
			console.expect("로그 보기를 시작합니다");
			stop.set(true);
			writer.join();
			LogUtil.sendData(out, "{\"SID\":\"SVC\",\"VID\":\"127.0.0.1\",\"LOG\":\"after-the-stall\"}", null);
			console.expect("after-the-stall");
		} finally {
			System.setOut(stdout);
			service.close();
		}
	}

	@Test
	void menuConsoleSetsItsChoicesAndViews() throws Exception {
		int[] ports = startCaster(JexLogCasterMatrixCreater.class);
		JexLogCasterHandler service = startService("SVC", ports[0], "false");
		Console console = new Console(ports[1]);
		// On connect the menu and the current filters are printed, starting with every server.
		console.expect("t : 메뉴를 출력합니다.");
		console.expect("감시 서버 : [*]");
		console.sendUntil("s", "0. SVC (");
		// With one service listed only number 0 is valid, so 1 is refused by a message naming it.
		console.send("1");
		console.expect("잘못된 서버 번호입니다 : 1");
		console.send("0");
		console.expect("감시 서버 : [[SVC]]");

		// c shows the console's own address as its default id and then takes a comma list of ids.
		console.send("c");
		console.expect("접속한 IP : 127.0.0.1");
		console.send("user-1,user-2");
		console.expect("감시 로그 ID : [[user-1, user-2]]");

		// e followed by a number picks the id compare type: 9 is refused and 3 selects endsWith.
		console.send("e");
		console.send("9");
		console.expect("잘못된 비교 방법입니다 : 9");
		console.send("3");
		console.expect("ID 비교 방법 : [endsWith]");

		console.send("v");
		console.expect("로그 보기를 시작합니다");
		publish(service, "other", "not-chosen");
		// web-user-2 ends with user-2 and passes, while other ends with neither id.
		publish(service, "web-user-2", "chosen");
		assertFalse(console.expect("chosen").contains("not-chosen"));

		// Any line pauses the view, v starts it again. The witness, served after the console,
		// shows when the caster has handled the record.
		Console witness = new Console(ports[1]);
		witness.send("c");
		witness.send("*");
		witness.send("v");
		witness.expect("로그 보기를 시작합니다");
		// Any line stops this console's view and returns it to the command prompt.
		console.send("x");
		console.expect("명령을 입력하세요");
		publish(service, "web-user-2", "while-paused");
		// Once the witness has the record, the caster has handled it, so the paused console has
		// already skipped it before it resumes.
		witness.expect("while-paused");
		console.send("v");
		console.expect("로그 보기를 시작합니다");
		publish(service, "web-user-2", "resumed");
		// The resumed view must show the new record without the one cast while it was paused.
		assertFalse(console.expect("resumed").contains("while-paused"));

		// q ends the session and the caster closes the socket, which expectClosed sees as the end
		// of the stream.
		console.send("q");
		console.expect("로그 캐스터 접속을 종료합니다.");
		console.expectClosed();
		service.close();
	}

	@Test
	void commandLineConsoleTakesOptions() throws Exception {
		int[] ports = startCaster(JexLogCasterMatrixCreater_CLI.class);
		JexLogCasterHandler service = startService("SVC", ports[0], "false");
		Console console = new Console(ports[1]);
		console.expect("[접속 서버 목록]");
		// In this console t lists the connected servers.
		console.sendUntil("t", "0. SVC (");

		// -h prints the help in HelpFormatter's layout, with <arg> after the names of options that
		// take a value.
		console.send("-h");
		console.expect("-s,--server <arg>");
		// An unknown option prints the help first and then the parse error.
		console.send("-x");
		console.expect("-e,--equls <arg>");
		console.expect("알 수 없는 옵션입니다 : -x");
		console.send("-s");
		console.expect("옵션의 값이 없습니다 : -s");

		console.send("-e 2");
		console.expect("ID 비교 방법 : [startsWith]");
		// Options and the v word share one line: server 0, every id, then view.
		console.send("-s 0 -c * v");
		console.expect("로그 보기를 시작합니다");
		publish(service, "anyone", "cli-record");
		console.expect("cli-record");

		console.send("q");
		console.expect("로그 캐스터 접속을 종료합니다.");
		console.expectClosed();
		service.close();
	}
}
