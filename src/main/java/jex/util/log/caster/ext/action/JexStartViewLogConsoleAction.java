/*
 * Console action that sends the start message and unpauses log output for the session. Its menu
 * and command handling are inherited from JexInitLogConsoleAction.
 */
package jex.util.log.caster.ext.action;

import jex.util.JexUtil;

/**
 * @class JexStartViewLogConsoleAction.java
 * @brief <pre>
 *  로그 출력 시작을 처리하는 클래스
 * </pre>
 */
public class JexStartViewLogConsoleAction extends JexInitLogConsoleAction {
    private static final String GROUP_ID = "StartViewLogConsoleAction";

    public String getGroupID() {
        return GROUP_ID;
    }
    
    /**
     * Replaces the inherited screen drawing completely, so no header or menu is printed.
     */
    @Override public void processAction(JexLogConsoleData data) {
        data.sendUserMessage(getProperty("msg/start", "") + JexUtil.getLineSeparator());
        data.resumeLogView();
    }

}
