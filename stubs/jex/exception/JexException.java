package jex.exception;

/**
 * Stand-in for the jex framework's checked exception.
 */
public class JexException extends Exception {
}
