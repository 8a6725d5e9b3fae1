package jex.matrix;

import java.util.Map;
import java.util.Vector;

import jex.matrix.listener.JexMatrixListener;
import jex.matrix.worker.JexMatrixWorker;

/**
 * Stand-in for the matrix server engine's creator: the host hands it to its listeners, which ask
 * it for a worker per connection.
 */
public abstract class JexMatrixCreator {
	public abstract JexMatrixWorker createWorker();

	public abstract Vector<JexMatrixListener> getListeners();

	public abstract boolean initiation(Map<String, String> config);
}
