/*
 * Checks PosixParser against two options, s with a value and h without, on lines split at single
 * spaces.
 */
package jex.util.log.caster.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PosixParserTest {
	private Options _options = new Options()
			.addOption("s", "server", true, "server")
			.addOption("h", "help", false, "help");

	private CommandLine parse(String line) throws ParseException {
		return new PosixParser().parse(_options, line.split(" "));
	}

	@Test
	void splitsBundledValuesAndKeepsArguments() throws ParseException {
		// -hs0 bursts into -h, -s and 0; the double space yields an empty word kept as an
		// argument; after -- the -s is an argument too.
		CommandLine first = parse("-hs0 v  -- -s");
		// --server=1 splits at the = into --server and 1.
		CommandLine second = parse("--server=1");

		Option[] options = first.getOptions();
		assertEquals("h", options[0].getOpt());
		assertEquals("s", options[1].getOpt());
		assertEquals("0", options[1].getValue());
		assertEquals(Arrays.asList("v", "", "-s"), first.getArgList());
		// hasOption finds an option by its long name when it was given by its short one.
		assertTrue(first.hasOption("server"));
		assertEquals("1", second.getOptions()[0].getValue());
	}

	@Test
	void namesAnUnknownOptionOrAMissingValue() {
		// -x stays whole and finds no option, --bad matches no long name, and a trailing -s has no
		// next token for its value.
		assertTrue(assertThrows(ParseException.class, () -> parse("-x")).getMessage().contains("-x"));
		assertTrue(assertThrows(ParseException.class, () -> parse("--bad")).getMessage().contains("--bad"));
		assertTrue(assertThrows(ParseException.class, () -> parse("v -s")).getMessage().contains("-s"));
	}
}
