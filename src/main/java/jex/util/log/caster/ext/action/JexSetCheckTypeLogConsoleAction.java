/*
 * Console action for choosing how log ids are matched. A number from 0 to 3 sets the match mode on
 * the session, and bad input redraws the screen with an error line. Its menu lines are read from
 * its own config group.
 */
package jex.util.log.caster.ext.action;

/**
 * @class JexSetCheckTypeLogConsoleAction.java
 * @brief <pre>
 *  메시지 Lookup Rule 관리 클래스
 * </pre>
 */
public class JexSetCheckTypeLogConsoleAction extends JexInitLogConsoleAction {
    private static final String GROUP_ID = "SetCheckTypeLogConsoleAction";
    public static final String CRLF = "\n\r";


    @Override public String getGroupID() {
        return GROUP_ID;
    }


    /**
     * 0 to 3 select eqals, indexOf, startsWith and endsWith, as in JexLogConsolCommandProcesser.
     */
    @Override public boolean processCommand(JexLogConsoleData data, String strOption) {
        // On success nothing is redrawn here.
        int nNum = 0;
        try {
            nNum = Integer.parseInt(strOption);
            switch (nNum) {
            case 0:
                data.setCheckType(JexLogConsoleData.CHECK_TYPE.eqals);
                break;
            case 1:
                data.setCheckType(JexLogConsoleData.CHECK_TYPE.indexOf);
                break;
            case 2:
                data.setCheckType(JexLogConsoleData.CHECK_TYPE.startsWith);
                break;
            case 3:
                data.setCheckType(JexLogConsoleData.CHECK_TYPE.endsWith);
                break;
            default:
                throw new IllegalArgumentException(strOption);
            }
        } catch (Exception e) {
            // On bad input the whole screen is redrawn (header, menu, current state, footer), then
            // the error text from this group's msg/check_error is appended with the input as %0%.
            processAction(data);
            data.sendUserMessage(CRLF + getMaskProperty("msg/check_error", "", strOption) + CRLF);
            return true;
        }
        return false;
    }


    @Override protected void printBody(JexLogConsoleData data) {
        String strValue = null;
        // Reads menu_N directly under this group, not under "menus/" as in the base class, and
        // ends lines with the \n\r constant. It stops at the first missing key.
        for (int i = 0; (strValue = getProperty("menu_" + i, null)) != null; i++) {
            data.sendUserMessage("\t " + strValue + CRLF + CRLF);
        }
    }
}
