package jex.matrix.listener;

import java.util.Map;

import jex.matrix.JexMatrixCreator;

/**
 * Stand-in for the matrix server engine's listener.
 */
public interface JexMatrixListener {
	void setCreator(JexMatrixCreator creator);

	void changeConfig(Map<String, String> config);
}
