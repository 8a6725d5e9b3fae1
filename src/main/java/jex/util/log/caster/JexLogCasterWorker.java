/*
 * Serves one socket accepted by the caster hub in one of two roles, picked by the socket's local
 * port. On the server port it is a log sender's endpoint: after a handshake it registers in the
 * shared server list and relays each packet to every connected console client. On the other port
 * it is a console client: it registers in the shared client list and reads text commands line by
 * line for console actions, while sender workers push matching log text to it. Both lists are the
 * Vectors owned by the creator, and processWork unregisters and closes on exit.
 */
package jex.util.log.caster;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jex.json.JSONObject;
import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.matrix.worker.JexMatrixWorker;
import jex.sys.JexSystem;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.log.caster.ext.action.JexLogConsoleAction;
import jex.util.log.caster.ext.action.JexLogConsoleActionManager;
import jex.util.log.caster.ext.action.JexLogConsoleData;

public class JexLogCasterWorker extends JexMatrixWorker {
	private Socket						_socket					= null;

	private InputStream					_input					= null;
	private OutputStream				_output					= null;

	/**
	 * Handshake JSON from the sender, including its SID. It is set only in the server role, so
	 * isServerWorker is true only between a successful handshake and close.
	 */
	private Map<String, Object>			_mapServerInfo			= null;

	protected JexLogConsoleData			_clientInfo				= null;

	private Vector<JexLogCasterWorker>	_clientList				= null;
	private Vector<JexLogCasterWorker>	_serverList				= null;

	protected JexLogConsoleAction		_lastAction				= null;

	private int							_nServerPort			= -1;

	private boolean						_bClose					= false;
	/**
	 * While _bClose is true, this holds the time the current write began; checkTimer compares
	 * against it.
	 */
	private long						_lClientSendTime		= 0;

	private static final JexLogger LOG	= JexLogFactory.getLogger(JexLogCasterWorker.class);

	public JexLogCasterWorker(int serverPort, Vector<JexLogCasterWorker> clientList, Vector<JexLogCasterWorker> serverList) {
		_clientList = clientList;
		_serverList = serverList;
		_nServerPort = serverPort;
	}

	public void changeConfig(Map<String, String> config) {
		_nServerPort 	= JexUtil.toInt(config.get(JexLogCasterMatrixCreater.KEY_CLIENT_BUIND_PORT));
	}

	public void destroyWork() {
	}

	public boolean initiation(Map<String, String> config) {
		return false;
	}

	public void processWork(Object obj) throws Throwable {
		try {
			_socket		= (Socket)obj;
			if(isServerSocket()) {
				runServer();
			} else {
				runClient();
			}
		} finally {
			_serverList.remove(this);
			close();
		}
	}

	public void processWhiteObject(boolean coreWorker) {
	}

	public boolean isServerWorker() {
		if(_mapServerInfo != null) return true;
		return false;
	}

	private void runServer() throws IOException {
		if(!initHandshake()) return;
		_serverList.add(this);

		// After the 10 s handshake timeout, reads wait without limit, since a sender may stay idle
		// for a long time.
		getSocket().setSoTimeout(0);

		String strPacket						= null;
		Map<String, Object> map		= null;

		while((strPacket = readPacket()) != null) {
			// With no client connected, packets are read and discarded without parsing.
			if(_clientList.size() > 0) {
				map		= JSONObject.fromObject(strPacket);
				// Iterates a snapshot, so clients joining or leaving during the loop do not
				// disturb it.
				for(JexLogCasterWorker worker : _clientList.toArray(new JexLogCasterWorker[0])) {
					try{
						worker.sendClient(map);
					} catch(Throwable t) {
						t.printStackTrace();
						// Closing the failed client's socket ends its read loop in runClient,
						// whose finally removes it from the client list.
						worker.close();
					}
				}
			}
		}
	}

	private void sendClient(Map<String, Object> map) throws IOException {
		// A packet reaches this client only if it has a LOG value, the client's view is not
		// paused, and both its SID and its VID pass the client's filters.
		if(map.get("LOG")==null || _clientInfo.isPauseLog()) return;
		String strTmp	= (String)map.get("SID");
		if(strTmp != null && _clientInfo.isSendViewServer(strTmp)) {
			strTmp	= (String)map.get("VID");
			if(strTmp != null && _clientInfo.isSendViewId(strTmp)) {
				// Also prints every key and value of the packet to standard output.
				getDetailInfo(map);
				// The write is timed: if it starts at t=0 and is still blocked when the creator's
				// timer runs at t=2500 ms, checkTimer closes this worker, the write fails, and
				// runServer's catch handles it.
				startTimer();
				// Encoded with the platform default charset, not the charset announced in the
				// handshake.
				getOutputStream().write(map.get("LOG").toString().getBytes());
				stopTimer();
				getOutputStream().flush();
			}
		}
	}

	public void getDetailInfo(Map<String, Object> map) {
		Set<String> keys=map.keySet();
		Object[] k=keys.toArray();
		for(int i=0;i<k.length;i++){
			String keyName=(String)k[i];
			String value=map.get(keyName).toString();
			System.out.println(keyName+" : "+value);
		}
	}

	void checkTimer() {
		if(_bClose) {
			if((System.currentTimeMillis() - _lClientSendTime) > 2000) {
				close();
			}
		}
	}

	private void startTimer() {
		_bClose					= true;
		_lClientSendTime		= System.currentTimeMillis();
	}

	private void stopTimer() {
		_bClose					= false;
		_lClientSendTime		= 0;
	}

	private void runClient() {
		if(_socket == null) return;

		_clientInfo = new JexLogConsoleData(this);

		_clientList.add(this);
		BufferedReader reader	= null;
		try {
			getSocket().setSoTimeout(0);
			reader = new BufferedReader(new InputStreamReader(getInputStream()));
			String buff	= "";

			// An empty command runs once before reading, so a new client gets the init action
			// unless the manager maps the empty string to another action.
			processCommand(buff);
			while((buff = reader.readLine()) != null) {
				if(StringUtil.isBlank(buff)) continue;
				processCommand(buff);
			}
		} catch(SocketException e) {
			LOG.debug("Client_Listener :: Socket Exception :: " + e.getMessage());
		} catch(IOException e) {
			System.err.println("Client Exception : " + getSocket());
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			close();
			_clientList.remove(this);
		}
	}

	protected JexLogConsoleData getJexLogConsoleData() {
		return _clientInfo;
	}

	protected void processCommand(String s) {
		// Each command, including the blank first one, pauses the log view before anything else.
		_clientInfo.pauseLogView();
		if(_lastAction != null) {
			// The previous action gets the line first as follow-up input, unless the line is one
			// of its own commands. If that action reports the line handled, no new action is
			// looked up.
			if(!_lastAction.hasCommand(s) && _lastAction.processCommand(_clientInfo, s)) {
				return;
			}
		}

		JexLogConsoleAction action = JexLogConsoleActionManager.getLogConsoleAction(s);
		// Unknown lines fall back to the init action, which then becomes the last action.
		action = (action != null? action : JexLogConsoleActionManager.getInitConsoleAction());

		_lastAction = action;
		action.processAction(_clientInfo);
	}

	public List<String> getConnectorServerList() {
		List<String> result = new LinkedList<String>();
		// Locks the Vector itself; Vector synchronizes adds and removes on the same monitor, so
		// they cannot run during this iteration.
		synchronized(_serverList) {
			for(JexLogCasterWorker worker : _serverList) {
				result.add((String)worker._mapServerInfo.get("SID"));
			}
		}
		return result;
	}

	/**
	 * Each close sits in its own try, so null or already closed parts do not stop the rest. This
	 * lets close run repeatedly from the timer, runServer and processWork.
	 */
	public void close() {
		try {
			_input.close();
		}	catch(Exception e) { }

		try {
			_output.close();
		}	catch(Exception e) { }

		try {
			_socket.close();
		} catch(Exception e) { }

		_mapServerInfo	= null;
		_clientInfo		= null;

		_input			= null;
		_output			= null;
		_socket			= null;
	}

	public Socket getSocket() { return _socket; }

	public InputStream getInputStream() throws IOException {
		if(_input == null) {
			_input = getSocket().getInputStream();
		}
		return _input;
	}

	public OutputStream getOutputStream() throws IOException {
		if(_output == null) {
			_output = getSocket().getOutputStream();
		}
		return _output;
	}

	private boolean isServerSocket() throws IOException {
		// The creator passes its server bind port. If that is 7001, a socket accepted on local
		// port 7001 runs as a sender endpoint and any other runs as a console client.
		if(_nServerPort == getSocket().getLocalPort()) return true;
		return false;
	}

	/**
	 * Reads the sender's SID packet within 10 s and replies with this JVM's charset under charSet,
	 * which the sender then uses for its log packets. On any failure the socket is closed and
	 * runServer returns without registering.
	 */
	private boolean initHandshake() {
		try {
			getSocket().setSoTimeout(1000 * 10); // 핸드 쉐이크 타임 아웃 설정
			String strPacket	= readPacket();
			_mapServerInfo		= JSONObject.fromObject(strPacket);

			JSONObject json = new JSONObject();
			json.put("charSet", JexSystem.getCharSet());
			LogUtil.sendData(getOutputStream(), json.toJSONString(), null);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			close();
		}
		return false;
	}

	/**
	 *
	 * @return String packet
	 */
	private String readPacket() throws IOException {
		// Decoded with the platform default charset.
		return new String(LogUtil.readData(getInputStream()));
	}
}
