package jex.util.log.caster.cli;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options a parser knows, in the order they were added.
 */
public class Options {
    private Map<String, Option> _mapOption = new LinkedHashMap<String, Option>();

    public Options addOption(String opt, String longOpt, boolean hasArg, String description) {
        _mapOption.put(opt, new Option(opt, longOpt, hasArg, description));
        return this;
    }

    /**
     * Finds an option by its token, short ("-s") or long ("--server"); null when none matches.
     */
    public Option getOption(String token) {
        if (token.startsWith("--")) {
            for (Option option : _mapOption.values()) {
                if (token.substring(2).equals(option.getLongOpt())) { return option; }
            }
            return null;
        }
        return token.startsWith("-") ? _mapOption.get(token.substring(1)) : null;
    }

    public Collection<Option> getOptions() {
        return _mapOption.values();
    }
}
