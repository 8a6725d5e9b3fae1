/*
 * Builds the JSON text sent for one log line: a header with service id, local IP, service name and
 * user log id, then the escaped message, then a closing quote and brace.
 */
package jex.util.log.caster;

import java.io.IOException;

import jex.util.StringUtil;

public class JexLogCasterClientData {
	public static final String			CONFIG_ID			= "id";
	public static final String			CONFIG_IP			= "ip";
	public static final String			CONFIG_SID			= "sid";
	public static final String			CONFIG_SNAME		= "sname";
	public static final String			CONFIG_PORT			= "port";

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// JSON Format
	//
	// {
	// 	"SID":"UID", 			--> Service ID
	// 	"SNM": "Name", 			--> Service Name
	// 	"SIP":"127.0.0.1", 		--> Service IP
	// 	"VID":"UID2", 			--> User Log ID
	// 	"LOG":"Log Message" 	--> Log Message
	// }
	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	//{"SID":"", "SIP":"", "SNM", "VID":"", "LOG":"
	private String						_strHeader				= null;
	private String						_strFooter				= "\"}";

	JexLogCasterServerData				_serverData				= null;

	private String						_strLogId				= null;

	public JexLogCasterClientData(JexLogCasterServerData serverData) {
		_serverData = serverData;
	}

	public void setUserLogUUId(String id) {
		_strLogId	= id;
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"SID\":\"").append(LogUtil.changeJSONFormatString(_serverData.getServerId())).append("\",");
		sb.append("\"SIP\":\"").append(LogUtil.changeJSONFormatString(_serverData.getServerLocalIP())).append("\",");
		sb.append("\"SNM\":\"").append(LogUtil.changeJSONFormatString(_serverData.getServerName())).append("\",");
		sb.append("\"VID\":\"").append(LogUtil.changeJSONFormatString(id)).append("\",");
		sb.append("\"LOG\":\"");
		_strHeader = sb.toString();
	}

	public String getUserLogUUId() {
		return _strLogId;
	}

	public String getHeader() {
		return _strHeader;
	}

	public String getFooter() {
		return _strFooter;
	}

	public String makePacket(String log) throws IOException {
		StringBuilder result = new StringBuilder();
		result.append(getHeader());
		// When CRLF checking is on, the message goes through StringUtil.toCRLF before escaping.
		// Continuing the header example, the log hi ends the packet as "LOG":"hi"}.
		result.append(LogUtil.changeJSONFormatString(_serverData.isCheckCRLF() ? StringUtil.toCRLF(log) : log));
		result.append(getFooter());
		return result.toString();
	}
}
