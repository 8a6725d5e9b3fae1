/*
 * Holds the result of one parse: Parser adds each matched Option copy and each other word in token
 * order, and callers query or list them afterwards.
 */
package jex.util.log.caster.cli;

import java.util.LinkedList;
import java.util.List;

/**
 * The result of one parse: the options given, with their values, and the other words.
 */
public class CommandLine {
    private List<Option> _listOption = new LinkedList<Option>();
    private List<String> _listArg = new LinkedList<String>();

    void addOption(Option option) {
        _listOption.add(option);
    }

    void addArg(String arg) {
        _listArg.add(arg);
    }

    public boolean hasOption(String opt) {
        for (Option option : _listOption) {
            // Matches either name, so hasOption("s") and hasOption("server") agree; a null long
            // name never equals opt.
            if (opt.equals(option.getOpt()) || opt.equals(option.getLongOpt())) { return true; }
        }
        return false;
    }

    public Option[] getOptions() {
        return _listOption.toArray(new Option[0]);
    }

    public List<String> getArgList() {
        return _listArg;
    }
}
