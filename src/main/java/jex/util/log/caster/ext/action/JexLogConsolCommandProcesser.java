/*
 * Handles one-letter console commands against a session's JexLogConsoleData. 's' picks server
 * numbers, 'c' picks log ids and 'e' picks how ids are matched, and each handler returns true on
 * error after sending a message to the user. All messages come from the
 * "logcaster/client/messageList" config group through getProperty, with %0%-style placeholders
 * filled by getMaskProperty.
 */
package jex.util.log.caster.ext.action;

import java.util.List;
import java.util.StringTokenizer;

import jex.log.JexLogFactory;
import jex.log.JexLogger;
import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;

/**
 * @class JexLogConsolCommandProcesser.java
 * @brief <pre>
 * 로그 뷰어 명령 처리 클래스
 * </pre>
 */
public class JexLogConsolCommandProcesser {
    /**
     * The line feed comes before the carriage return here, the reverse of the usual CRLF order.
     */
    public static final String CRLF = "\n\r";

    private JexLogger LOG = JexLogFactory.getLogger(JexLogConsolCommandProcesser.class);


    /**
     * LOG CONSOL COMMAND를 실제로 처리함
     *
     * @param data
     * @param cmd
     * @param strOption
     * @return boolean 에러 발생시 true를 리턴함
     */
    public boolean processCommand(JexLogConsoleData data, char cmd, String strOption) {
        // Starts as true, so any command letter other than s, c or e is reported as an error.
        boolean bError = true;
        switch (cmd) {
        case 's':
            bError = setServerID(data, strOption);
            break;

        case 'c':
            bError = setViewID(data, strOption);
            break;

        case 'e':
            bError = setEqualsType(data, strOption);
            break;
        }
        return bError;
    }


    /**
     * 로그 출력을 재시작함
     *
     * @param data
     */
    public void viewLog(JexLogConsoleData data) {
        // Shows the start message, then clears the pause flag so log output flows to this client.
        data.sendUserMessage(getProperty("messageList", "msg/start", "") + JexUtil.getLineSeparator());
        data.resumeLogView();
    }


    /**
     * 로그 출력 대상 서버 지정함
     *
     * @param data
     * @param id
     */
    public boolean setServerID(JexLogConsoleData data, String id) {
        // Checks every comma-separated token before storing anything, then passes the accepted
        // numbers to setViewServerId, which turns them into server names. For example, "0, 2" with
        // three servers stores "0,2,", and the trailing comma is dropped when the string is split.
        StringBuffer sbList = new StringBuffer();
        String strValue = null;
        int nNum = 0;

        List<String> list = data.getServerList();

        StringTokenizer st = new StringTokenizer(id, ",");
        while (st.hasMoreTokens()) {
            try {
                strValue = st.nextToken().trim();
                // A "*" anywhere clears the filter so all servers are shown, and returns at once.
                // Tokens before it are discarded.
                if (strValue.equalsIgnoreCase("*")) {
                    data.setViewServerId(null);
                    return false;
                }

                // A non-number fails here, and a number outside 0 to size-1 fails on the next
                // line. Either way the user gets error/check_error with the bad token as %0%, and
                // the current selection is kept.
                nNum = Integer.parseInt(strValue);
                if (nNum < 0 || nNum >= list.size()) { throw new IllegalArgumentException(strValue); }
                sbList.append(nNum).append(",");
            } catch (Exception e) {
                data.sendUserMessage(CRLF + getMaskProperty("messageList", "error/check_error", "", strValue) + CRLF);
                return true;
            }
        }
        // An empty or all-comma id yields no tokens, so an empty string is stored.
        data.setViewServerId(sbList.toString());
        return false;
    }



    /**
     * 로그 출력 대상 지정함
     *
     * @param data
     * @param id
     */
    public boolean setViewID(JexLogConsoleData data, String id) {
        // Never reports an error. Tokens are trimmed and passed on as "A,B," for input "A, B", and
        // a "*" anywhere clears the id filter so every log id is shown.
        StringBuffer sbList = new StringBuffer();
        String strValue = null;
        StringTokenizer st = new StringTokenizer(id, ",");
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



    /**
     * 로그 ID 비교 방식 지정함
     *
     * @param data
     * @param id
     */
    public boolean setEqualsType(JexLogConsoleData data, String id) {
        int nNum = 0;
        try {
            // 0 to 3 select eqals, indexOf, startsWith and endsWith. Anything else, including a
            // non-number, reports an error and keeps the current type.
            nNum = Integer.parseInt(id);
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
                throw new IllegalArgumentException(id);
            }
        } catch (Exception e) {
            // Uses the same error/check_error message as setServerID, with the rejected text as
            // %0%.
            data.sendUserMessage(CRLF + getMaskProperty("messageList", "error/check_error", "", id) + CRLF);
            return true;
        }
        return false;
    }


    /**
     * 로그 콘솔 종료
     *
     * @param data
     */
    public void endConsol(JexLogConsoleData data) {
        // Sends the end message, pauses 500 ms and ignores any interrupt, logs the client address,
        // then closes the socket through the data object.
        data.sendUserMessage(getProperty("messageList", "msg/end", "") + JexUtil.getLineSeparator());
        try {
            Thread.sleep(500);
        } catch (Exception e) {}

        LOG.debug("Client_Listener:: socket Closed :: " + data.getConnectIp());
        data.closeConsole();
    }


    /**
     * Fills placeholders %0%, %1% and so on in order from mask. For example, "bad value %0%" with
     * mask "x" becomes "bad value x". A missing value is returned as null with no replacement.
     */
    public String getMaskProperty(String groupID, String key, String def, Object... mask) {
        String strValue = getProperty(groupID, key, def);

        if (mask == null || strValue == null) { return strValue; }

        for (int i = 0; i < mask.length; i++) {
            strValue = StringUtil.replace(strValue, "%" + i + "%", mask[i].toString());
        }
        return strValue;
    }


    public String getProperty(String groupID, String key, String def) {
        String result = JexSystemConfig.get("logcaster/client/" + groupID, key, def);
        // Turns the two-character text backslash-t from config into a real tab. A null result
        // stays null.
        return (result != null) ? StringUtil.replace(result, "\\t", "\t") : null;
    }
}
