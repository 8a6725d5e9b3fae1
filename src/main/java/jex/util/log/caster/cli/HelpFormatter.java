package jex.util.log.caster.cli;

import java.util.LinkedList;
import java.util.List;

/**
 * Renders the option help: each option's names and "&lt;arg&gt;" where it takes a value, then its
 * description, wrapped to the width.
 */
public class HelpFormatter {
    private static final String NEW_LINE = System.lineSeparator();

    /**
     * @param width    line width
     * @param leftPad  spaces before the option names
     * @param descPad  spaces between the longest names and the descriptions
     */
    public String getRenderOption(Options options, int width, int leftPad, int descPad) {
        List<String> names = new LinkedList<String>();
        int nMax = 0;
        for (Option option : options.getOptions()) {
            String name = "-" + option.getOpt() + (option.getLongOpt() != null ? ",--" + option.getLongOpt() : "")
                    + (option.hasArg() ? " <arg>" : "");
            names.add(name);
            nMax = Math.max(nMax, name.length());
        }

        int nDescStart = leftPad + nMax + descPad;
        int nDescWidth = Math.max(1, width - nDescStart);
        StringBuilder sb = new StringBuilder();
        int nIndex = 0;
        for (Option option : options.getOptions()) {
            String name = names.get(nIndex++);
            sb.append(" ".repeat(leftPad)).append(name).append(" ".repeat(nMax - name.length() + descPad));
            String strPad = "";
            for (String text : String.valueOf(option.getDescription()).split("\r?\n\r?")) {
                do {
                    int nEnd = text.length() <= nDescWidth ? text.length() : text.lastIndexOf(' ', nDescWidth);
                    nEnd = (nEnd <= 0) ? Math.min(nDescWidth, text.length()) : nEnd;
                    sb.append(strPad).append(text, 0, nEnd).append(NEW_LINE);
                    strPad = " ".repeat(nDescStart);
                    text = text.substring(nEnd).trim();
                } while (!text.isEmpty());
            }
        }
        return sb.toString();
    }
}
