/*
 * Console action for ending a session: it sends the configured end message, waits half a second,
 * then closes the console. Command matching and menu printing are inherited from
 * JexInitLogConsoleAction.
 */
package jex.util.log.caster.ext.action;

import jex.util.JexUtil;

/**
 * @class JexEndViewLogConsoleAction.java
 * @brief <pre>
 * 로그뷰어 종료 메시지 처리 클래스
 * </pre>
 */
public class JexEndViewLogConsoleAction extends JexInitLogConsoleAction {
    private static final String GROUP_ID = "EndViewLogConsoleAction";


    public String getGroupID() {
        return GROUP_ID;
    }


    @Override public void processAction(JexLogConsoleData data) {
        data.sendUserMessage(getProperty("msg/end", "") + JexUtil.getLineSeparator());
        // The pause sits between the write and the close. Any exception it throws, such as an
        // interrupt, is ignored, and the close still runs.
        try {
            Thread.sleep(500);
        } catch (Exception e) {}

        data.closeConsole();
    }

}
