package jex.matrix;

import java.util.HashMap;
import java.util.Map;

import jex.matrix.listener.JexMatrixListener;

/**
 * Stand-in start of the matrix server engine: java jex.matrix.JexMatrixMain CreatorClass key=value ...
 */
public class JexMatrixMain {
	public static void main(String[] args) throws Exception {
		JexMatrixCreator creator = (JexMatrixCreator)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Map<String, String> config = new HashMap<String, String>();
		for(int i = 1; i < args.length; i++) {
			config.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		for(JexMatrixListener listener : creator.getListeners()) {
			listener.setCreator(creator);
		}
		creator.initiation(config);
	}
}
