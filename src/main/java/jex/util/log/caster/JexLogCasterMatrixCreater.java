/*
 * Sets up the caster hub with two synchronous listeners. One is bound from the server IP and port
 * keys and accepts log senders; the other is bound from the client keys and accepts console
 * viewers. Every accepted socket gets a JexLogCasterWorker that shares the same client and server
 * lists, so a sender's worker can forward packets to all connected viewers. A daemon timer runs
 * each second and lets every client worker close itself when a write has stalled. initiation,
 * through changeConfig, must run before createWorker, which reads the stored config.
 */
package jex.util.log.caster;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jex.matrix.JexMatrixCreator;
import jex.matrix.listener.JexMatrixListener;
import jex.matrix.standard.listener.JexMatrixSyncListener2;
import jex.matrix.worker.JexMatrixWorker;
import jex.util.JexUtil;

/**
 *
 * JexLogCaster를 처리하기 위한 Creater<br>
 *
 */
public class JexLogCasterMatrixCreater extends JexMatrixCreator {
	public static final String					KEY_SERVER_BUIND_IP			= "sbuind_ip";
	public static final String					KEY_SERVER_BUIND_PORT		= "sbuind_port";

	public static final String					KEY_CLIENT_BUIND_IP			= "cbuind_ip";
	public static final String					KEY_CLIENT_BUIND_PORT		= "cbuind_port";

	private Timer								_closeTimer					= new Timer(true);

	protected Map<String, String>				_config						= null;

	/**
	 * These lists are shared by every worker this creator builds; workers add and remove
	 * themselves, and the timer reads _clientList.
	 */
	protected Vector<JexMatrixListener>			_listener					= new Vector<JexMatrixListener>();
	protected Vector<JexLogCasterWorker>		_clientList					= new Vector<JexLogCasterWorker>();
	protected Vector<JexLogCasterWorker>		_serverList					= new Vector<JexLogCasterWorker>();
	public JexLogCasterMatrixCreater() {
		JexMatrixSyncListener2 listener = null;

		// - Server Listener 생성
		listener = new JexMatrixSyncListener2();
		listener.setId("SERVER_Listener");
		listener.setKeyIP(KEY_SERVER_BUIND_IP);
		listener.setKeyPort(KEY_SERVER_BUIND_PORT);
		_listener.add(listener);

		// - Client Listener 생성
		listener	= new JexMatrixSyncListener2();
		listener.setId("Client_Listener");
		listener.setKeyIP(KEY_CLIENT_BUIND_IP);
		listener.setKeyPort(KEY_CLIENT_BUIND_PORT);
		_listener.add(listener);

		// Starts now and repeats every 1000 ms on a daemon thread, so the timer never keeps the
		// JVM alive.
		_closeTimer.schedule(new TimerTask() {
			JexLogCasterWorker[] clients = null;

			public void run() {
				try {
					if(_clientList.size() < 1) {
						return;
					}

					// The snapshot array is reused and only grown. When it is longer than the
					// list, Vector.toArray puts a null after the last copied element, and since
					// the array is wiped at the end of each run, later slots are null too; the
					// null check skips them.
					if(clients == null || clients.length < _clientList.size()) {
						clients = new JexLogCasterWorker[_clientList.size()];
					}
					_clientList.toArray(clients);
					for(JexLogCasterWorker worker : clients) {
						try {
							if(worker != null) {
								// checkTimer closes a worker whose current write has been running
								// for more than 2000 ms.
								worker.checkTimer();
							}
						} catch(Exception ex) {
						}
					}
				} catch(Exception ex) {
				}

				// Clearing the slots drops the references, so closed workers are not held between
				// runs.
				for(int i = 0; i < clients.length; i++) clients[i] = null;
			}
		}, new Date(), 1000);
	}

	/**
	 * Configuration 변경시 호출<br>
	 *
	 * @param config Map config
	 */
	public void changeConfig(Map<String, String> config) {
		_config = config;
		for(JexMatrixListener listener : _listener) {
			listener.changeConfig(config);
		}
	}

	/**
	 * Worker를 생성하여 반환한다.<br>
	 *
	 * @return JexMatrixWorker Worker Instance
	 */
	public JexMatrixWorker createWorker() {
		// The server bind port lets each worker decide from its socket's local port whether it
		// serves a sender or a console client.
		return new JexLogCasterWorker(JexUtil.toInt(_config.get(KEY_SERVER_BUIND_PORT)), _clientList, _serverList);
	}

	/**
	 * 마지막으로 적용된 Configuration을 반환한다.<br>
	 *
	 * @return java.util.Map Configuration
	 */
	public Map<String, String> getLastConfig() {
		return _config;
	}

	/**
	 * 추가로 필요한 Listener를 반환한다.<br>
	 *
	 * @return Vector&lt;JexMatrixListener&gt; Listener List Vector
	 */
	public Vector<JexMatrixListener> getListeners() {
		return _listener;
	}

    /**
     * Creater의 초기화를 수행한다.<br>
     *
     * @param config java.util.Map Configuration
     */
    public boolean initiation(Map<String, String> config) {
    	changeConfig(config);
        return true;
    }
}
