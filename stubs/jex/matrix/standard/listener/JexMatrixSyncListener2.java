package jex.matrix.standard.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import jex.matrix.JexMatrixCreator;
import jex.matrix.listener.JexMatrixListener;
import jex.util.StringUtil;

/**
 * Stand-in for the matrix server engine's TCP listener: binds the address named by its keys in the
 * config and gives each accepted connection, on its own thread, to a new worker of its creator.
 */
public class JexMatrixSyncListener2 implements JexMatrixListener {
	private String _strId = null;
	private String _strKeyIP = null;
	private String _strKeyPort = null;
	private JexMatrixCreator _creator = null;

	public void setId(String id) {
		_strId = id;
	}

	public void setKeyIP(String key) {
		_strKeyIP = key;
	}

	public void setKeyPort(String key) {
		_strKeyPort = key;
	}

	public void setCreator(JexMatrixCreator creator) {
		_creator = creator;
	}

	/**
	 * Binds config[keyIP]:config[keyPort], or every address when the IP is blank, and starts
	 * accepting.
	 */
	public void changeConfig(Map<String, String> config) {
		String strIP = config.get(_strKeyIP);
		ServerSocket server;
		try {
			server = new ServerSocket(StringUtil.toInt(config.get(_strKeyPort)), 50, StringUtil.isBlank(strIP) ? null : InetAddress.getByName(strIP));
		} catch(IOException e) {
			throw new IllegalStateException(_strId + " : bind failed", e);
		}
		new Thread(() -> accept(server), _strId).start();
	}

	private void accept(ServerSocket server) {
		while(true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> {
					try {
						_creator.createWorker().processWork(socket);
					} catch(Throwable t) {
						t.printStackTrace();
					}
				}, _strId + "_" + socket.getRemoteSocketAddress()).start();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
}
