/*
 * Console action for a new connection. It draws the opening screen as header, numbered menu lines,
 * the user's current filters and footer, and it accepts the menu letters without changing any
 * state. The other actions extend it and override the menu body, the command handling or the whole
 * action.
 */
package jex.util.log.caster.ext.action;

import jex.util.JexUtil;

/**
 * @class JexInitLogConsoleAction.java
 * @brief <pre>
 * 로그 뷰어 접속시 초기화 담당 클래스
 * </pre>
 */
public class JexInitLogConsoleAction extends JexLogConsoleAction {
    private static final String GROUP_ID = "InitLogConsoleAction";


    @Override public boolean hasCommand(String strOption) {
        // This is a substring test against the literal list. Any of t, v, s, c, e or q in either
        // case matches, and so do fragments such as "," or "t,v" and the empty string.
        if ("t,v,s,c,e,q".indexOf(strOption.toLowerCase()) != -1) { return true; }
        return false;
    }


    /**
     * Always reports success (false) and leaves the data unchanged.
     */
    public boolean processCommand(JexLogConsoleData data, String strOption) {
        return false;
    }


    public void processAction(JexLogConsoleData data) {
        printHeader(data);
        printBody(data);
        printUserState(data);
        printFooter(data);
    }


    public String getGroupID() {
        return GROUP_ID;
    }


    protected void printBody(JexLogConsoleData data) {
        String strValue = null;
        // Reads menus/menu_0, menus/menu_1 and so on, and stops at the first missing key. If
        // menu_1 is absent, menu_2 and later are never shown.
        for (int i = 0; (strValue = getProperty("menus/menu_" + i, null)) != null; i++) {
            data.sendUserMessage("\t " + strValue + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
        }
    }
}
