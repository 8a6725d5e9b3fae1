/*
 * Console action for choosing which log ids are shown. The comma-separated input replaces the id
 * list, or "*" clears it so every id is shown. The menu also shows the client's own IP, which is
 * the filter a new session starts with.
 */
package jex.util.log.caster.ext.action;

import java.util.StringTokenizer;

import jex.util.JexUtil;

/**
 * @class JexSetViewIdLogConsoleAction.java
 * @brief <pre>
 *  감시 Log ID 설정 로그 컨솔 액션 클래스
 * </pre>
 */
public class JexSetViewIdLogConsoleAction extends JexInitLogConsoleAction {
    private static final String GROUP_ID = "SetViewIdLogConsoleAction";

    public String getGroupID() {
        return GROUP_ID;
    }


    @Override
    public boolean processCommand(JexLogConsoleData data, String strOption) {
        StringBuffer sbList = new StringBuffer();
        String strValue = null;

        StringTokenizer st = new StringTokenizer(strOption, ",");
        while (st.hasMoreTokens()) {
            strValue = st.nextToken().trim();
            if (strValue.equalsIgnoreCase("*")) {
                data.setViewId(null);
                return false;
            }
            sbList.append(strValue).append(",");
        }
        data.setViewId(sbList.toString());
        return false;
    }


    @Override
    protected void printBody(JexLogConsoleData data) {
        String strValue = null;
        for (int i = 0; (strValue = getProperty("menu_" + i, null)) != null; i++) {
            data.sendUserMessage("\t " + strValue + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
        }

        // The client IP fills %0% in msg/userip.
        data.sendUserMessage("\t " + getMaskProperty("msg/userip", "", data.getConnectIp()) + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
    }
}
