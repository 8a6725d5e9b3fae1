package jex.util.log.caster.cli;

/**
 * One option: its names, whether it takes a value, its help text and, in a parsed CommandLine,
 * its value.
 */
public class Option {
    private String _strOpt = null;
    private String _strLongOpt = null;
    private boolean _bHasArg = false;
    private String _strDescription = null;
    private String _strValue = null;

    public Option(String opt, String longOpt, boolean hasArg, String description) {
        _strOpt = opt;
        _strLongOpt = longOpt;
        _bHasArg = hasArg;
        _strDescription = description;
    }

    /**
     * A copy of option holding value, so the shared Options keep no parse's values.
     */
    Option(Option option, String value) {
        this(option._strOpt, option._strLongOpt, option._bHasArg, option._strDescription);
        _strValue = value;
    }

    public String getOpt() {
        return _strOpt;
    }

    public String getLongOpt() {
        return _strLongOpt;
    }

    public boolean hasArg() {
        return _bHasArg;
    }

    public String getDescription() {
        return _strDescription;
    }

    public String getValue() {
        return _strValue;
    }
}
