/*
 * Per-connection state for one log console client, wrapping its JexLogCasterWorker socket. It
 * holds the server filter, the log-id filter with its match mode, and a pause flag. The isSendView
 * methods check these for each log line, and sendUserMessage writes text straight to the client
 * socket. A null filter list means no filtering.
 */
package jex.util.log.caster.ext.action;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jex.util.JexUtil;
import jex.util.log.caster.JexLogCasterWorker;

/**
 * @class JexLogConsoleData.java
 * @brief <pre>
 * 로그콘솔에서 사용하는 데이터 Class
 * </pre>
 */
public class JexLogConsoleData {
    public static final int SERVER_ID = 0;
    public static final int SERVER_IP = 1;

    /**
     * The four modes pick how isSendViewId compares a configured id with a log id.
     */
    enum CHECK_TYPE {
        eqals, indexOf, startsWith, endsWith
    }

    private List<String> _listServerId = null;
    private List<String> _listViewId = null;
    private CHECK_TYPE _checkType = CHECK_TYPE.eqals;
    /**
     * Starts paused, so nothing is sent until resumeLogView is called.
     */
    private boolean _bPauseLOG = true;
    private JexLogCasterWorker _logcaster = null;


    public JexLogConsoleData(JexLogCasterWorker caster) {
        _logcaster = caster;
        // By default the log-id filter is the client's own IP, so with eqals only logs whose id
        // equals that IP pass until the user changes it.
        setViewId(caster.getSocket().getInetAddress().getHostAddress());
    }


    public JexLogCasterWorker getJexLogCasterWorker() {
        return _logcaster;
    }


    /**
     * @param strViewServerNumbers "1,2,3" 형태의 서버 번호 리스트, null이면 전체 서버 로그
     */
    public void setViewServerId(String strViewServerNumbers) {
        // Numbers are resolved to server names from the current server list at call time. Entries
        // that are non-numeric or out of range are skipped silently. For example, "0,2," with
        // servers [A, B, C] gives [A, C].
        _listServerId = null;

        if (strViewServerNumbers == null) { return; }

        String[] straTmp = strViewServerNumbers.split(",");
        int nTmp = 0;
        List<String> serverIds = getServerList();
        _listServerId = new LinkedList<String>();
        for (int i = 0; i < straTmp.length; i++) {
            nTmp = JexUtil.toInt(straTmp[i].trim(), -1);
            if (nTmp >= 0 && nTmp < serverIds.size()) {
                _listServerId.add(serverIds.get(nTmp));
            }
        }
    }


    public String getViewServerId() {
        // Returns the list's text form, such as "[A, C]", or null when all servers are selected.
        return (_listServerId != null) ? _listServerId.toString() : null;
    }


    public void setViewId(String strViewId) {
        _listViewId = null;
        if (strViewId == null) { return; }

        // String.split drops trailing empty entries, so "x,y," gives [x, y]. An empty string gives
        // one empty entry, which under indexOf, startsWith or endsWith matches every id.
        String[] straTmp = strViewId.split(",");
        _listViewId = new LinkedList<String>();
        for (int i = 0; i < straTmp.length; i++) {
            _listViewId.add(straTmp[i].trim());
        }
    }


    public String getViewId() {
        return (_listViewId != null) ? _listViewId.toString() : null;
    }


    /**
     * 로그 출력 정책 설정 CHECK_TYPE에 지정된값으로 비교함
     *
     * @param checkType
     */
    public void setCheckType(CHECK_TYPE checkType) {
        _checkType = checkType;
    }


    public CHECK_TYPE getCheckType() {
        return _checkType;
    }



    /**
     * 지정된 로그를 전송할 서버 ID인가?
     *
     * @param id Server IP or Server ID
     * @return true 지정값과 동일 or 할당된 와일드카드
     */
    public boolean isSendViewServer(String id) {
        // _listServerId == null 면 이면 모든 서버 출력
        if (_listServerId == null) { return true; }

        for (String server : _listServerId) {
            if (server.equals(id)) { return true; }
        }
        return false;
    }


    /**
     * 지정된 로그를 전송할 ID인가?
     *
     * @param id
     * @return true 지정값과 동일 or 할당된 와일드카드
     */
    public boolean isSendViewId(String id) {
        // _listViewId == null 면 이면 모든 로그 출력
        if (_listViewId == null) { return true; }

        String viewid;

        // Only the selected mode's loop runs. For example, filter "BATCH" matches id "ORDER_BATCH"
        // with indexOf or endsWith, but not with eqals or startsWith.
        if (getCheckType().equals(CHECK_TYPE.eqals)) {
            for (Iterator<String> iterator = _listViewId.iterator(); iterator.hasNext();) {
                viewid = iterator.next();
                if (viewid.equals(id)) { return true; }
            }
        } else if (getCheckType().equals(CHECK_TYPE.indexOf)) {
            for (Iterator<String> iterator = _listViewId.iterator(); iterator.hasNext();) {
                viewid = iterator.next();
                if (id.indexOf(viewid) != -1) { return true; }
            }
        } else if (getCheckType().equals(CHECK_TYPE.startsWith)) {
            for (Iterator<String> iterator = _listViewId.iterator(); iterator.hasNext();) {
                viewid = iterator.next();
                if (id.startsWith(viewid)) { return true; }
            }
        } else if (getCheckType().equals(CHECK_TYPE.endsWith)) {
            for (Iterator<String> iterator = _listViewId.iterator(); iterator.hasNext();) {
                viewid = iterator.next();
                if (id.endsWith(viewid)) { return true; }
            }
        }

        return false;
    }


    public void sendUserMessage(String msg) {
        if (_logcaster == null || _logcaster.getSocket() == null) { return; }

        try {
            // Encodes with the platform default charset. A write failure closes the whole console
            // rather than throwing.
            _logcaster.getSocket().getOutputStream().write(msg.getBytes());
        } catch (IOException e) {
            closeConsole();
        }
    }


    public List<String> getServerList() {
        return getJexLogCasterWorker().getConnectorServerList();
    }


    public void closeConsole() {
        _logcaster.close();
    }


    public void pauseLogView() {
        _bPauseLOG = true;
    }


    public void resumeLogView() {
        _bPauseLOG = false;
    }


    public boolean isPauseLog() {
        return _bPauseLOG;
    }


    public String getConnectIp() {
        return _logcaster.getSocket().getInetAddress().getHostAddress();
    }


    /**
     * Returns the live internal list or null, not a copy.
     */
    public List<String> getSelectServerList() {
        return _listServerId;
    }


    public List<String> getSelectClientList() {
        return _listViewId;
    }
}
