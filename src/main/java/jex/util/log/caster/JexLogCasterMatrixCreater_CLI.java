/*
 * Same caster hub as its parent, except that every accepted socket is served by a
 * JexLogCasterWorker_CLI.
 */
package jex.util.log.caster;

import jex.matrix.worker.JexMatrixWorker;
import jex.util.JexUtil;

public class JexLogCasterMatrixCreater_CLI extends JexLogCasterMatrixCreater {
	/**
	 * Worker를 생성하여 반환한다.<br>
	 *
	 * @return JexMatrixWorker Worker Instance
	 */
	public JexMatrixWorker createWorker() {
		return new JexLogCasterWorker_CLI(JexUtil.toInt(_config.get(KEY_SERVER_BUIND_PORT)), _clientList, _serverList);
	}
}
