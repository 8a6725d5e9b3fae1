package jex.util.log.caster.cli;

/**
 * Walks the tokens its flatten gives: a known option takes the next token as its value when it has
 * one, "--" ends the options, and every other token is an argument.
 */
public abstract class Parser implements CommandLineParser {

    protected abstract String[] flatten(Options options, String[] arguments, boolean stopAtNonOption);

    public CommandLine parse(Options options, String[] arguments) throws ParseException {
        CommandLine line = new CommandLine();
        String[] tokens = flatten(options, arguments, false);
        boolean bOptionEnd = false;
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (bOptionEnd || !token.startsWith("-") || "-".equals(token)) {
                line.addArg(token);
            } else if ("--".equals(token)) {
                bOptionEnd = true;
            } else {
                Option option = options.getOption(token);
                if (option == null) { throw new ParseException("알 수 없는 옵션입니다 : " + token); }
                if (option.hasArg() && i + 1 >= tokens.length) { throw new ParseException("옵션의 값이 없습니다 : " + token); }
                line.addOption(new Option(option, option.hasArg() ? tokens[++i] : null));
            }
        }
        return line;
    }
}
