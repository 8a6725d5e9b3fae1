/*
 * Turns each log record into a JSON packet and hands it to a background sender thread, which
 * forwards it to a remote caster server. initiation fills a JexLogCasterServerData from the
 * handler attributes and starts the sender. publish then looks up per-context client data, which
 * carries the prebuilt packet header, wraps the formatted record and queues it. Records logged
 * while getClientData finds no JexContext are dropped.
 */
package jex.log.handler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.logging.LogRecord;

import jex.JexContext;
import jex.exception.JexException;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.log.caster.JexLogCasterClientData;
import jex.util.log.caster.JexLogCasterServerData;
import jex.util.log.caster.JexLogCasterServerSender;

/**
 *
 * Caster 전송을 수행하기 위한 Handler 클래스<br>
 *
 */
public class JexLogCasterHandler extends JexDefaultConsoleHandler {
	/**
	 * Profile 정보를 저장하기 위한 KEY<br>
	 */
	public static final String		KEY_CLIENT_INFO				= "_CLIENT_INFO_";

	/**
	 * Profile ID<br>
	 */
	public static final String		KEY_SERVER_ID 				= "id";

	/**
	 * Profile Name<br>
	 */
	public static final String		KEY_SERVER_NAME 			= "name";

	/**
	 * Caster 전송중 사용할 로컬 Adapter IP<br>
	 */
	public static final String		KEY_SERVER_LOCAL_IP 		= "local_ip";

	public static final String		KEY_SERVER_IP 				= "ip";
	public static final String		KEY_SERVER_PORT 			= "port";

	public static final String		KEY_SERVER_CRLF 			= "crlf_check";

	/**
	 * Created and started in initiation; getSender creates one lazily if publish runs first.
	 */
	private JexLogCasterServerSender _sender		= null;

	protected JexLogCasterServerData _serverData	= null;

	@Override
	public void initiation(Map<String, String> att) throws JexException {
		JexLogCasterServerData serverData = new JexLogCasterServerData();
		serverData.setServerId(att.get(KEY_SERVER_ID));
		serverData.setServerLocalIP(att.get(KEY_SERVER_LOCAL_IP));
		// Without a configured local IP or name, the local host's address and host name are used;
		// if that lookup fails, the value stays null.
		if(serverData.getServerLocalIP() == null) try {
			serverData.setServerLocalIP(InetAddress.getLocalHost().getHostAddress()); } catch(UnknownHostException e) { e.printStackTrace(); }
		serverData.setServerName(att.get(KEY_SERVER_NAME));
		if(serverData.getServerName() == null) try {
			serverData.setServerName(InetAddress.getLocalHost().getHostName()); } catch(UnknownHostException e) { e.printStackTrace(); }
		serverData.setServerIP(att.get(KEY_SERVER_IP));
		serverData.setServerPort(att.get(KEY_SERVER_PORT));
		serverData.setCheckCRLF(JexUtil.toBoolean(att.get(KEY_SERVER_CRLF), false));
		_serverData = serverData;

		// The handler id is passed as the sender's log type and becomes part of the thread name.
		_sender = new JexLogCasterServerSender(_serverData, getId());
		_sender.start();
	}

	@Override
	public void publish(LogRecord record) {
		try {
			// Null when getClientData finds no current JexContext, in which case the record is
			// skipped.
			JexLogCasterClientData clientData	= getClientData();
			if(clientData == null) {
				return;
			}
			// The packet is only queued, so this call does not wait for the network; any failure
			// here is printed and swallowed, so publish never throws to the caller.
			getSender().addSendQueue(clientData.makePacket(getFormatter().format(record)));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public JexLogCasterClientData getClientData() {
		// The client data is cached on the context under KEY_CLIENT_INFO, so it is built once per
		// context and its header is reused for every record.
		JexContext context	= JexContext.getJexContext(false);
		if(context == null) {
			return null;
		}

		// - Profile 정보 획득
		JexLogCasterClientData clientData	= (JexLogCasterClientData)context.getAttribute(KEY_CLIENT_INFO);
		// - Profile 정보 생성
		if(clientData == null) {
			clientData	= new JexLogCasterClientData(_serverData);
			clientData.setUserLogUUId(context.getLogUUId());
			context.setAttribute(KEY_CLIENT_INFO, clientData);
		} else if(StringUtil.isBlank(clientData.getUserLogUUId())) {
			clientData.setUserLogUUId(context.getLogUUId());
		}

		return clientData;
	}

	public JexLogCasterServerSender getSender() {
		// - Sender 생성
		if(_sender == null) {
			_sender = new JexLogCasterServerSender(_serverData, getId());
			_sender.start();
		}
		return _sender;
	}

	/**
	 * Stops the sender and ignores errors. flush does nothing because the sender thread writes on
	 * its own.
	 */
	public void close() {
		if(_sender != null) {
			try {
				_sender.close();
			} catch(Throwable t) {
			}
		}
	}

	public void flush() {
	}
}
