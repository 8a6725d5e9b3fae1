/*
 * Finds the console action objects for each user command. One instance is built when the class
 * loads, and its constructor reads "logcaster/client/LogConsoleActionManager": "init" names the
 * class for the opening screen, and each key under "action/" maps a command key to a class name.
 * The classes are created by reflection and cached, so every console shares the same action
 * instances.
 */
package jex.util.log.caster.ext.action;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.sys.JexSystemConfig;
import jex.util.StringUtil;

/**
 * @class JexLogConsoleActionManager.java
 * @brief <pre>
 * 각 상황에 LogConsoleAction 을 관리하는 Class
 * </pre>
 */
public class JexLogConsoleActionManager {
    public static final String KEY_LOGCASTER = "logcaster";
    private static final String GROUP_ID = "LogConsoleActionManager";
    /**
     * Built eagerly, so the configuration must be readable when this class is first used. Actions
     * added to config later are not picked up.
     */
    private static JexLogConsoleActionManager _instance =
     new JexLogConsoleActionManager();

    private JexLogConsoleAction _actionInitAction = null;
    private Map<String, JexLogConsoleAction> _pool =
     new HashMap<String, JexLogConsoleAction>();


    private JexLogConsoleActionManager() {
        loadConfig();
    }


    public static JexLogConsoleActionManager getInstance() {
        return _instance;
    }


    public static JexLogConsoleAction getInitConsoleAction() {
        return getInstance()._actionInitAction;
    }


    public static JexLogConsoleAction getLogConsoleAction(String id) {
        // Keys were stored trimmed and lowercased, so lookup ignores case. An unknown key returns
        // null, and a null id throws.
        return getInstance()._pool.get(id.toLowerCase());
    }


    protected String getProperty(String key, String def) {
        return JexSystemConfig.get(KEY_LOGCASTER + "/client/" + GROUP_ID, key, def);
    }


    protected Iterator<String> getPropertyKeys(String key) {
        List<String> list =
         JexSystemConfig.keys(KEY_LOGCASTER + "/client/" + GROUP_ID + "/" + key);
        if (list != null) { return list.iterator(); }
        return null;
    }


    private void loadConfig() {
        // An empty or invalid "init" value makes loadActionClass return null, so
        // getInitConsoleAction can return null.
        String strValue = getProperty("init", "");
        _actionInitAction = loadActionClass(strValue);

        Iterator<String> ite = getPropertyKeys("action");
        if (ite == null) { return; }

        while (ite.hasNext()) {
            String strKey = ite.next();
            // Blank keys and blank class names are skipped, and classes that fail to load are left
            // out of the pool. If two keys differ only in case, the later one replaces the
            // earlier.
            if (StringUtil.isBlank(strKey)) { continue; }

            strValue = getProperty("action/" + strKey, null);
            if (StringUtil.isBlank(strValue)) { continue; }

            JexLogConsoleAction action = loadActionClass(strValue.trim());
            if (action != null) {
                _pool.put(strKey.trim().toLowerCase(), action);
            }
        }
    }


    /**
     * 클래스명으로 LogConsoleAction을 생성함
     *
     * @param className
     * @return
     */
    private JexLogConsoleAction loadActionClass(String className) {
        try {
            // Needs a public no-argument constructor and a class that extends JexLogConsoleAction.
            // Any failure, including a wrong type, prints the stack trace and yields null.
            return (JexLogConsoleAction)Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
