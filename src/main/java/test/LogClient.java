/*
 * Reads lines from standard input and logs each one as a debug message through this class's
 * JexLogger, stopping once StringUtil.isBlank reports a line as blank.
 */
package test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.util.StringUtil;

public class LogClient {

	static JexLogger LOG = JexLogFactory.getLogger(LogClient.class);

	public static void main(String[] args) throws IOException
	{
		String strTmp = null;
		BufferedReader read = new BufferedReader(new InputStreamReader(System.in));
		
		while (true) {
			strTmp = read.readLine();
			if(StringUtil.isBlank(strTmp)) break;
			
			LOG.debug(strTmp);
		}
	}

}
