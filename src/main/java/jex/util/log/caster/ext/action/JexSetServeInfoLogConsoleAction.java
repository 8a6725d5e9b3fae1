/*
 * Console action for choosing which servers' logs are shown. The menu numbers the connected
 * servers from 0, and processCommand accepts those numbers separated by commas, or "*" for all.
 * Any invalid number redraws the screen with an error and leaves the selection unchanged.
 */
package jex.util.log.caster.ext.action;

import java.util.List;
import java.util.StringTokenizer;

import jex.util.StringUtil;

/**
 * @class JexSetServeInfoLogConsoleAction.java
 * @brief <pre>
 *  서버 정보 설정 로그 컨솔 액션 클래스
 * </pre>
 */
public class JexSetServeInfoLogConsoleAction extends JexInitLogConsoleAction {
    private static final String GROUP_ID = "SetServeInfoLogConsoleAction";
    public static final String CRLF = "\n\r";


    public String getGroupID() {
        return GROUP_ID;
    }


    /**
     * Applies the same rules as JexLogConsolCommandProcesser.setServerID. The differences are that
     * an error redraws the screen first and the message comes from this group's msg/check_error.
     */
    @Override public boolean processCommand(JexLogConsoleData data, String strOption) {
        StringBuffer sbList = new StringBuffer();
        String strValue = null;
        int nNum = 0;

        List<String> list = data.getServerList();

        StringTokenizer st = new StringTokenizer(strOption, ",");
        while (st.hasMoreTokens()) {
            try {
                strValue = st.nextToken().trim();
                if (strValue.equalsIgnoreCase("*")) {
                    data.setViewServerId(null);
                    return false;
                }

                nNum = Integer.parseInt(strValue);
                // The accepted range matches the numbers printed by printBody, since both read the
                // same server list.
                if (nNum < 0 || nNum >= list.size()) { throw new IllegalArgumentException(strValue); }
                sbList.append(nNum).append(",");

            } catch (Exception e) {
                processAction(data);
                data.sendUserMessage(CRLF + getMaskProperty("msg/check_error", "", strValue) + CRLF);
                return true;
            }
        }
        data.setViewServerId(sbList.toString());
        return false;
    }


    @Override protected void printBody(JexLogConsoleData data) {
        List<String> list = data.getServerList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each server's description comes from servers/<name> in this group, and it shows
                // "()" when none is configured.
                data.sendUserMessage("\t" + i + ". " + list.get(i) + " ("
                        + getProperty("servers/" + list.get(i), "") + ")" + CRLF + CRLF);
            }
        }

        String strValue = null;
        // Unlike the other menus, this loop also stops at an empty value, because the default is
        // "" rather than null.
        for (int i = 0; !StringUtil.isBlank(strValue = getProperty("menu_" + i, "")); i++) {
            data.sendUserMessage("\t " + strValue + CRLF + CRLF);
        }
    }
}
