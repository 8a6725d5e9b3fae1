/*
 * Plain holder for one caster target and for the identity this process reports: ids, names and
 * addresses as strings, a CRLF flag and a character set. The handler fills it once in initiation
 * and then shares the same instance with the sender and with each client data object.
 */
package jex.util.log.caster;

public class JexLogCasterServerData {
	private String						_strServerId        	= null;
	private String						_strServerName 			= null;
	private String						_strServerIP			= null;
	/**
	 * Kept as text; the sender parses it and uses -1 when it cannot.
	 */
	private String						_strServerPort			= null;
	private String						_strServerLocalIP		= null;
	private boolean						_bCheckCRLF				= false;
	private String						_strServerCharSet		= null;

	public String getServerId() {
        return _strServerId;
    }
    public void setServerId(String strServerId) {
        this._strServerId = strServerId;
    }
    public String getServerName() {
        return _strServerName;
    }
    public void setServerName(String strServerName) {
        this._strServerName = strServerName;
    }
    public String getServerIP() {
        return _strServerIP;
    }
    public void setServerIP(String strServerIP) {
        this._strServerIP = strServerIP;
    }
    public String getServerPort() {
        return _strServerPort;
    }
    public void setServerPort(String strServerPort) {
        this._strServerPort = strServerPort;
    }
    public String getServerLocalIP() {
        return _strServerLocalIP;
    }
    public void setServerLocalIP(String strServerLocalIP) {
        this._strServerLocalIP = strServerLocalIP;
    }

    /**
     * When true, makePacket runs each message through StringUtil.toCRLF before escaping.
     */
    public void setCheckCRLF(boolean b) {
    	_bCheckCRLF = b;
    }

    public boolean isCheckCRLF() {
    	return _bCheckCRLF;
    }

    public void setCharSet(String s) {
    	_strServerCharSet = s;
    }

    public String getCharSet() {
    	return _strServerCharSet;
    }
}
