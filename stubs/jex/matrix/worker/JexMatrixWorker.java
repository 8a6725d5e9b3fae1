package jex.matrix.worker;

/**
 * Stand-in for the matrix server engine's worker: processWork gets one accepted connection.
 */
public abstract class JexMatrixWorker {
	public abstract void processWork(Object obj) throws Throwable;
}
