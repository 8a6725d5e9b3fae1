/*
 * Parser subclass whose flatten step returns the argument array exactly as given, ignoring the
 * options and the stopAtNonOption flag.
 */
package jex.util.log.caster.cli;

public class BasicParser extends Parser {

    @Override
    protected String[] flatten(Options options, String[] arguments, boolean stopAtNonOption) {
        return arguments;
    }
}
