package jex.util.log.caster;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import jex.json.JSONObject;

class LogUtilTest {

	@Test
	void framesWithAnEightDigitLength() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LogUtil.sendData(out, "로그", "UTF-8");
		LogUtil.sendData(out, "", null);
		assertEquals("00000006로그00000000", out.toString("UTF-8"));

		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		assertEquals("로그", new String(LogUtil.readData(in), "UTF-8"));
		assertArrayEquals(new byte[0], LogUtil.readData(in));
	}

	@Test
	void rejectsANegativeLengthAndAnEarlyEnd() {
		assertThrows(IOException.class, () -> LogUtil.readData(new ByteArrayInputStream("-0000001x".getBytes())));
		assertThrows(IOException.class, () -> LogUtil.readData(new ByteArrayInputStream("00000010short".getBytes())));
		assertThrows(IOException.class, () -> LogUtil.readData(new ByteArrayInputStream("0000".getBytes())));
	}

	@Test
	void escapesTextForJson() {
		String text = "a\"b\\c</d\r\n\t\b\f\u0001끝";
		assertEquals("a\\\"b\\\\c<\\/d\\r\\n\\t\\b\\f\\u0001끝", LogUtil.changeJSONFormatString(text));
		assertEquals(text, JSONObject.fromObject("{\"LOG\":\"" + LogUtil.changeJSONFormatString(text) + "\"}").get("LOG"));
		assertEquals("", LogUtil.changeJSONFormatString(null));
	}
}
