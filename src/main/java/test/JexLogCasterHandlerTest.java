/*
 * Manual test harness for JexLogCasterHandler. main builds an attribute map with id, ip and port,
 * where ip and port can be overridden by the logcaster.ip and logcaster.port system properties,
 * passes it to initiation, and then sends a banner message every second forever. getClientData
 * tags each record with this machine's host address as the user log id.
 */
package test;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jex.exception.JexException;
import jex.log.handler.JexLogCasterHandler;
import jex.util.log.caster.JexLogCasterClientData;

public class JexLogCasterHandlerTest extends JexLogCasterHandler
{

	@Override
	public JexLogCasterClientData getClientData()	{
		// Client data is built from the handler's _serverData; if the local host can't be
		// resolved, the stack trace is printed and the data is returned without setUserLogUUId
		// being called.
		JexLogCasterClientData clientData = new JexLogCasterClientData(_serverData); 
		try {
			clientData.setUserLogUUId(InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return clientData;
	}
	
	public void sendTestMessage()	{
		LogRecord lr = new LogRecord(Level.ALL, "");
		int i = 0;
		String message = "=============================================\r\n"
				+ "===         ==       ==       ==         ====\r\n"
				+ "======  ======  ======= ============  =======\r\n"
				+ "======  ======  ======= ============  =======\r\n"
				+ "======  ======       ==       ======  =======\r\n"
				+ "======  ======  ============= ======  =======\r\n"
				+ "======  ======  ============= ======  =======\r\n"
				+ "======  ======       ==       ======  =======\r\n"
				+ "=============================================\r\n"
				+ "====================================="+i;
		
		// Never returns. The same LogRecord is reused with its message rebuilt on each pass as the
		// banner plus the counter: the banner already ends in the initial 0, so the fourth pass
		// sends "...0 3".
		while (true) {
			lr.setMessage(message + " " + i);
			publish(lr);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
		}
	}
	
	
	public static void main(String[] args)
	{
		JexLogCasterHandlerTest handler = new JexLogCasterHandlerTest();
		
		Map<String, String> att = new HashMap<String, String>();
		
		att.put("id", "TEST");
		att.put("ip", System.getProperty("logcaster.ip", "172.20.30.157"));
		att.put("port", System.getProperty("logcaster.port", "9998"));
		
		try {
			handler.initiation(att);
			handler.sendTestMessage();
		} catch (JexException e) {
			e.printStackTrace();
		}
	}
}
