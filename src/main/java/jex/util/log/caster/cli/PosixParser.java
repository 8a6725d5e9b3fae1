package jex.util.log.caster.cli;

import java.util.LinkedList;
import java.util.List;

/**
 * Splits POSIX style tokens: "-s0" gives "-s" "0", "-hs0" gives "-h" "-s" "0" and
 * "--server=0" gives "--server" "0". Tokens after "--" stay as they are.
 */
public class PosixParser extends Parser {

    @Override
    protected String[] flatten(Options options, String[] arguments, boolean stopAtNonOption) {
        List<String> tokens = new LinkedList<String>();
        boolean bOptionEnd = false;
        for (String arg : arguments) {
            bOptionEnd = bOptionEnd || "--".equals(arg);
            if (bOptionEnd || !arg.startsWith("-") || arg.length() < 3) {
                tokens.add(arg);
            } else if (arg.startsWith("--")) {
                int nEquals = arg.indexOf('=');
                tokens.add(nEquals < 0 ? arg : arg.substring(0, nEquals));
                if (nEquals >= 0) { tokens.add(arg.substring(nEquals + 1)); }
            } else {
                burst(options, arg, tokens);
            }
        }
        return tokens.toArray(new String[0]);
    }

    private void burst(Options options, String arg, List<String> tokens) {
        for (int i = 1; i < arg.length(); i++) {
            Option option = options.getOption("-" + arg.charAt(i));
            if (option == null) {
                // An unknown letter is left with the rest, so the parser names it.
                tokens.add("-" + arg.substring(i));
                return;
            }
            tokens.add("-" + arg.charAt(i));
            if (option.hasArg() && i + 1 < arg.length()) {
                tokens.add(arg.substring(i + 1));
                return;
            }
        }
    }
}
