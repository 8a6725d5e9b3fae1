/*
 * Contract for turning argument words into a CommandLine against known Options.
 */
package jex.util.log.caster.cli;

public interface CommandLineParser {
    CommandLine parse(Options options, String[] arguments) throws ParseException;
}
