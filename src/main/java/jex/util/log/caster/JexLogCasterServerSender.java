/*
 * Background thread that delivers queued packets to one caster server over a TCP socket. run first
 * connects and exchanges a handshake, retrying every five seconds. It then takes packets from a
 * bounded queue and writes them in the charset the server named. Producers call addSendQueue from
 * any thread. close stops new entries, and the thread keeps draining what is left before closing
 * the socket. A failed write drops the socket, and the next write reconnects and repeats the
 * handshake.
 */
package jex.util.log.caster;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jex.json.JSONObject;
import jex.sys.JexSystem;
import jex.util.JexDomainUtil;
import jex.util.StringUtil;

public class JexLogCasterServerSender extends Thread {
	private boolean					_runSender				= true;
	private String					_strType				= null;
	private Socket					_socket					= null;
	private OutputStream			_output					= null;
	private InputStream				_input					= null;
	private JexLogCasterServerData	_serverData				= null;
	private String					_strCharSet				= null;



	/**
	 * 전송할 정보들을 저장하기 위한 Queue<br>
	 */
	private BlockingQueue<String>	_queue					= new ArrayBlockingQueue<String>(3000, true);

	public JexLogCasterServerSender(JexLogCasterServerData serverData, String logType) {
		super("JexLogCasterServerSender _" + System.currentTimeMillis() + "_" + logType);
		setName("JexLogCasterServerSender _" + System.currentTimeMillis() + "_" + logType + "_" + _queue);
		_strType		= logType;
		_serverData 	= serverData;
	}

	public void run() {
		String strBuff	= null;
		try {
			getSocket(); // Handshake 수행용

			// Keeps going after _runSender turns false until the queue is empty, so packets queued
			// before close are still sent.
			while(_runSender || (_queue != null && _queue.size() > 0)) {
				try {
					if(strBuff == null)
						strBuff	= _queue.poll(10, TimeUnit.SECONDS);
					if(strBuff != null) {
						LogUtil.sendData(getOutputStream(), strBuff, getServerCharSet());
						strBuff	= null;
					}
				} catch(InterruptedException e) {
					// 별도의 처리는 필요 없으나, Queue Size 체크 필요.
					if(_queue.size() > 1000) {
						_queue.clear();
					}
				} catch(Throwable e) {
					e.printStackTrace();
					// Dropping the socket makes getOutputStream reconnect on the next try; once
					// stopping, a failure ends the loop instead.
					closeSocket();
					if(!_runSender) break;
				}
			}
		} finally {
			// Calling close on this thread clears the queue and sets it to null; later
			// addSendQueue calls are ignored because the run flag is false.
			_runSender = false;
			close();
			closeSocket();
		}
	}

	public boolean isRunSender() {
		return _runSender;
	}

	public void addSendQueue(String msg) {
		try {
			if(msg != null && _runSender) {
				_queue.add(msg);
			}
		} catch(Exception e) {
		}
	}

	public String getSendType() {
		return _strType;
	}

	public String getIP() { return _serverData.getServerIP(); }

	public int getPort() {
		try {
			return StringUtil.toInt(_serverData.getServerPort(), -1);
		} catch(Exception ex) {
		}
		return -1;
	}

	public String getSID() { return _serverData.getServerId(); }

	/**
	 * Packet Handshake messsage 생성. Connection 유효성 확인을 위해 생성 됌.<br>
	 * @return message
	 */
	private String getHandshakeMessage() throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("SID", getSID());
		return JexDomainUtil.toJSONString(map);
	}

	private Map readPacket() throws IOException {
		byte[] buff = LogUtil.readData(getInputStream());
		return JSONObject.fromObject(new String(buff));
	}

	protected void setServerCharSet(String charSet) {
		try {
			"".getBytes(charSet);
			_strCharSet = charSet;
		} catch(Throwable t) {
			t.printStackTrace();
			_strCharSet = JexSystem.getCharSet();
		}
	}

	protected String getServerCharSet() {
		return _strCharSet;
	}

	private Socket getSocket() {
		// Blocks until it connects or the sender is stopped. Each failed connect or handshake
		// closes the partial socket and waits 5 s before retrying, and null is returned only after
		// a stop.
		while(_runSender) {
			if(_socket != null) {
				break;
			}

			try {
				_socket = new Socket(getIP(), getPort());
				LogUtil.sendData(getOutputStream(), getHandshakeMessage(), null);

				Map map = readPacket();
				setServerCharSet((String)map.get("charSet"));
			} catch(Exception e) {
				e.printStackTrace();
				closeSocket();
				try { Thread.sleep(1000 * 5); } catch(Exception ex) { }
			}
		}
		return _socket;
	}

	private InputStream getInputStream() {
		if(_input == null) try {
			if(getSocket() == null) return _input;
			_input = getSocket().getInputStream();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return _input;
	}

	private OutputStream getOutputStream() {
		if(_output == null) try {
			if(getSocket() == null) return _output;
			_output = getSocket().getOutputStream();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return _output;
	}

	public void closeSocket() {
		if(_output != null) {
			try { _output.close(); } catch(Exception e) {}
			_output = null;
		}
		if(_input != null) {
			try { _input.close(); } catch(Exception e) {}
			_input = null;
		}
		if(_socket != null) {
			try { _socket.close(); } catch(Exception e) {}
			_socket = null;
		}
	}

	public void close() {
		_runSender	= false;
		// 실행 중이면 run()이 Queue에 남은 정보를 보낸 뒤 close()를 호출한다.
		if(Thread.currentThread() != this && isAlive()) {
			if(_queue.isEmpty()) interrupt();
			return;
		}

		if(_queue != null) {
			try { _queue.clear(); } catch(Exception e) {}
			_queue = null;
		}

		closeSocket();
	}

	public void stopSender() { close(); }

	public String toString() {
		return super.toString() + "[Socket Info : " + _socket + ", Run : " + _runSender + ", Queue Size : " + (_queue != null ? _queue.size() : 0) + "]";
	}
}
