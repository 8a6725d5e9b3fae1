/*
 * Closing this wrapper removes the calling thread's value from the held ThreadLocal; with a null
 * ThreadLocal, close does nothing.
 */
package jex.util.log.caster.filter;

import java.io.Closeable;
import java.io.IOException;

public class JexLogCasterCloseble implements Closeable	{
	ThreadLocal _local = null;
	public JexLogCasterCloseble(ThreadLocal local)	{
		_local = local;
	}
	
	/* (non-Javadoc)
	 * @see java.io.Closeable#close()
	 */
	public void close() throws IOException {
		if(_local != null)	{
			_local.remove();
		}
	}
}
