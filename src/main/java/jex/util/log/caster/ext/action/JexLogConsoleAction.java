/*
 * Base for the log console actions. Each subclass returns a group id, and getProperty uses it to
 * scope lookups to "logcaster/client/<group>", so the same key such as menu_0 can differ per
 * action. The manager selects a subclass by command. hasCommand and processCommand then apply
 * options, and processAction draws a screen using the shared header, user-state and footer
 * printers below.
 */
package jex.util.log.caster.ext.action;

import jex.sys.JexSystemConfig;
import jex.util.JexUtil;
import jex.util.StringUtil;

/**
 * @class JexLogConsoleAction.java
 * @brief <pre>
 * 로그 뷰어 명령 처리 클래스
 * </pre>
 */
public abstract class JexLogConsoleAction {
    public static final String KEY_LOGCASTER = "logcaster";

    /**
     * 처리할 수 있는 명령인지 확인함
     *
     * @param strOption
     * @return boolean 처리 가능한 명령이면 true
     */
    public abstract boolean hasCommand(String strOption);


    /**
     * Console Menu와 연관된 Option 처리
     *
     * @param data
     * @param strOption
     * @return boolean 에러 발생시 true를 리턴함
     */
    public abstract boolean processCommand(JexLogConsoleData data, String strOption);


    /**
     * Console Menu 출력 용
     *
     * @param data
     */
    public abstract void processAction(JexLogConsoleData data);


    /**
     * LogConsoleAction을 구분하는 식별자 얻음
     *
     * @return
     */
    public abstract String getGroupID();


    /**
     * Also turns a literal backslash-t in the config text into a tab. A null default with a
     * missing key returns null, which the menu loops use as their stop signal.
     */
    public String getProperty(String key, String def) {
        String result = JexSystemConfig.get(KEY_LOGCASTER + "/client/" + getGroupID(), key, def);
        return (result != null) ? StringUtil.replace(result, "\\t", "\t") : null;
    }


    /**
     * Replaces each %i% with mask[i].toString(), in index order, on the value fetched for this
     * action's group.
     */
    public String getMaskProperty(String key, String def, Object... mask) {
        String strValue = getProperty(key, def);

        if (mask == null || strValue == null) { return strValue; }

        for (int i = 0; i < mask.length; i++) {
            strValue = StringUtil.replace(strValue, "%" + i + "%", mask[i].toString());
        }
        return strValue;
    }


    protected void printHeader(JexLogConsoleData data) {
        data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator() );
        // The title and footer come from the top-level "logcaster" group, not from the action's
        // own group, so every screen shares them. The title is fitted to 80 characters with space
        // fill, matching the 80-character rules.
        data.sendUserMessage(StringUtil.setMask(JexSystemConfig.get(KEY_LOGCASTER, "title", ""), 80, ' ', 'C') + JexUtil.getLineSeparator() );
        data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator() + JexUtil.getLineSeparator() );
    }

    protected void printFooter(JexLogConsoleData data) {
        data.sendUserMessage("================================================================================" + JexUtil.getLineSeparator() );
        data.sendUserMessage(JexSystemConfig.get(KEY_LOGCASTER, "footer", "") + JexUtil.getLineSeparator() );
    }


    /**
     * A null filter is shown as "*", meaning no restriction. Otherwise the list's toString is
     * shown inside the brackets, so two servers A and C print as label[[A, C]].
     */
    protected void printUserState(JexLogConsoleData data) {
        data.sendUserMessage("\t " + JexSystemConfig.get(KEY_LOGCASTER, "state/server", "") + "[" + ((data.getViewServerId() == null) ? "*" : data.getViewServerId()) + "]" + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
        data.sendUserMessage("\t " + JexSystemConfig.get(KEY_LOGCASTER, "state/logid", "") + "[" + ((data.getViewId() == null) ? "*" : data.getViewId()) + "]" + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
        data.sendUserMessage("\t " + JexSystemConfig.get(KEY_LOGCASTER, "state/checktype", "") + "[" + ((data.getCheckType() == null) ? "*" : data.getCheckType()) + "]" + JexUtil.getLineSeparator() + JexUtil.getLineSeparator());
    }
}
