/*
 * Checked exception that carries only a text message, with no cause.
 */
package jex.util.log.caster.cli;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
