/*
 * Handles commands typed on a log-caster console and redraws its text page. processCommand first
 * pauses the client's log view, then parses the command against the static OPTS set. It hands each
 * parsed option to the shared JexLogConsolCommandProcesser, then reads the leftover words to start
 * viewing, end the console, or reprint the page. The page is sent piece by piece through the
 * inherited _clientInfo in the order header, server list, current filters, menu, footer.
 */
package jex.util.log.caster;

import java.util.List;
import java.util.Vector;

import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.log.caster.cli.CommandLine;
import jex.util.log.caster.cli.CommandLineParser;
import jex.util.log.caster.cli.HelpFormatter;
import jex.util.log.caster.cli.Option;
import jex.util.log.caster.cli.Options;
import jex.util.log.caster.cli.PosixParser;
import jex.util.log.caster.ext.action.JexLogConsolCommandProcesser;
import jex.util.log.caster.ext.action.JexLogConsoleData;

public class JexLogCasterWorker_CLI extends JexLogCasterWorker {
	protected CommandLineParser clp = new PosixParser();
	protected CommandLine line = null;

	/**
	 * Built once in the static block and shared by every worker. It holds the short options -s,
	 * -c, -e and -h, and usage() renders their help.
	 */
	private static final Options OPTS = new Options();
	private HelpFormatter hf = null;
	
	private JexLogConsolCommandProcesser commandProcesser = new JexLogConsolCommandProcesser();

	public final static String CRLF = "\n\r";

	static {
		// add an option
		OPTS.addOption("s", "server", true, "로그를 보고자 하는 서버를 설정 합니다. ,(쉼표) 구분으로 해당 서버의 숫자를 입력하거나, 모든 서버를 감시하려면 * 를 입력합니다."
				+ JexUtil.getLineSeparator() 
				+ " 예 : -s 0 또는 -s 0,1 또는 -s *" );
		OPTS.addOption("c", "cuser", true, "로그를 보고자 하는 IP(ID)를 설정합니다. ,(쉼표) 구분으로 IP를 입력하거나, 모든서버를 감시하려면 *를 입력합니다."
				+ JexUtil.getLineSeparator() 
				+ " 예 : -c 10.1.1.1 또는 -c 10.1.1.1,10.1.1.2 또는 -c *" );
		OPTS.addOption("e", "equls", true, "IP(ID)를 비교 방법을 설정합니다. \n\r0 : equals, 1 : indexOf, 2 : startWith, 3 : endsWith"
				+ JexUtil.getLineSeparator() + "  예 : -e 0" );
		OPTS.addOption("h", "help", false, "도움말을 출력합니다");
	}

	public JexLogCasterWorker_CLI(int serverPort
			, Vector<JexLogCasterWorker> clientList
			, Vector<JexLogCasterWorker> serverList) {
		super(serverPort, clientList, serverList);
	}

	@Override
	protected void processCommand(String command) {
		_clientInfo.pauseLogView();
		try {
			// Splitting on single spaces means repeated spaces produce empty tokens, which are
			// passed to the parser as they are.
			line = clp.parse(OPTS, command.split(" "));
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure shows the help and then the exception message, and returns before
			// any option is applied.
			usage();
			_clientInfo.sendUserMessage(e.getMessage());
			return;
		}

		// -h wins over everything else: other options on the same line are not applied.
		if (line.hasOption("h")) {
			usage();
			return;
		}

		Option[] commands = line.getOptions();
		for (int i = 0; i < commands.length; i++) {
			if (commands[ i ] == null) {
				continue;
			}
			// The processor is keyed by the first character of the short option name, so "-s 0,1"
			// arrives as 's' with value "0,1".
			commandProcesser.processCommand(_clientInfo, commands[ i ].getOpt().charAt(0), commands[ i ].getValue());
		}

		List arg = line.getArgList();
		// Leftover non-option words decide the next screen, and view is checked before quit. For
		// example, "-s * v" sets the server filter and then starts viewing. A command with no v/q
		// word ends by reprinting the page.
		if (arg != null && (arg.contains("v") || arg.contains("view")) ) {
			commandProcesser.viewLog(_clientInfo);
		} else if (arg != null && (arg.contains("q") || arg.contains("quit")) ) {
			commandProcesser.endConsol(_clientInfo);
		} else {
			printPage();
		}
	}

	private void usage() {
		// The formatter is created lazily on the first help request and reused afterwards.
		if (hf == null) {
			hf = new HelpFormatter();
		}
		String optionsRender = hf.getRenderOption(OPTS, 55, 5, 5);
		printHeader(_clientInfo);
		_clientInfo.sendUserMessage(optionsRender + JexUtil.getLineSeparator()+ JexUtil.getLineSeparator() );
		printFooter(_clientInfo);
	}

	protected void printPage() {
		if (_clientInfo == null) {
			return;
		}
		printHeader(_clientInfo);
		printServerList(_clientInfo);
		printUserState(_clientInfo);
		printBody(_clientInfo);
		printFooter(_clientInfo);
	}

	protected void printHeader(JexLogConsoleData data) {
		data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator());
		// The configured title is passed to StringUtil.setMask with width 80 and a space fill, the
		// same width as the rule lines around it.
		data.sendUserMessage(StringUtil.setMask(JexSystemConfig.get("logcaster", "title", ""), 80, ' ', 'C') + JexUtil.getLineSeparator());
		data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator() + JexUtil.getLineSeparator() );
	}

	protected void printBody(JexLogConsoleData data) {
		String strValue = null;
		data.sendUserMessage(CRLF);
		// Menu lines are read as menus/menu_0, menus/menu_1, … until the first key that returns
		// null. A gap in the numbering therefore hides every later entry.
		for (int i = 0; (strValue = commandProcesser.getProperty("InitLogConsoleAction", "menus/menu_" + i, null)) != null; i++) {
			data.sendUserMessage("\t" + strValue + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
		}
	}

	protected void printServerList(JexLogConsoleData data) {
		List<String> list = data.getServerList();

		data.sendUserMessage("\t" + commandProcesser.getProperty("SetServeInfo", "subTitle", "") + CRLF);

		// A null or empty server list prints the "no connected server" message instead of an empty
		// list.
		if (list == null || list.size() <= 0) {
			data.sendUserMessage("\t" + commandProcesser.getProperty("messageList", "msg/noConnServer", "") + CRLF);
		} else {
			for (int i = 0; i < list.size(); i++) {
				// Each server is shown with its list index, which is the number the -s option's
				// help asks users to enter. Its description is looked up under servers/<name>.
				data.sendUserMessage("\t" + " └ " + i + ". " + list.get(i)
						+ " (" + commandProcesser.getProperty("SetServeInfo", "servers/" + list.get(i), "") + ")"
						+ CRLF );
			}
		}
	}

	protected void printUserState(JexLogConsoleData data) {
		data.sendUserMessage(CRLF + "\t" + JexSystemConfig.get("logcaster", "state/subtitle", "") + CRLF);
		// Any filter that is still null is shown as "*".
		data.sendUserMessage("\t"
				+ " " + JexSystemConfig.get("logcaster", "state/server", "") + "[" + (data.getViewServerId() == null ? "*" : data.getViewServerId()) + "]"
				+ JexUtil.getLineSeparator());
		data.sendUserMessage("\t"
				+ " " + JexSystemConfig.get("logcaster", "state/logid", "") + "[" + (data.getViewId() == null ? "*" : data.getViewId()) + "]" 
				+ JexUtil.getLineSeparator());
		data.sendUserMessage("\t"
				+ " " + JexSystemConfig.get("logcaster", "state/checktype", "") + "[" + (data.getCheckType() == null ? "*" : data.getCheckType()) + "]"
				+ JexUtil.getLineSeparator());
	}

	protected void printFooter(JexLogConsoleData data) {
		data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator());
	}
}
