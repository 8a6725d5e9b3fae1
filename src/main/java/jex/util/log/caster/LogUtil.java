/*
 * Frames data on streams with a length prefix, and escapes text for use inside JSON strings. A
 * frame is an 8-digit, zero-padded ASCII decimal count of payload bytes followed by the payload.
 * sendData and sendStreamDataHeader write frames, and readData reads them back through loadStream.
 */
package jex.util.log.caster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

import jex.util.JexUtil;
import jex.util.StringUtil;

public class LogUtil {
	public static final String	KEY_LENGTH_MASK		= "00000000";
	public static final int	KEY_LENGTH_MASK_LENGTH	= KEY_LENGTH_MASK.length();

	private static final DecimalFormat	_format			= new DecimalFormat(KEY_LENGTH_MASK);

	public static void sendData(OutputStream out, String data, String charSet) throws IOException {
		byte[] buff = null;
		// The mask is prepended as a placeholder so header and payload end up in one array that is
		// written with a single call. A null charSet falls back to the platform default.
		if (charSet != null)
			buff = (KEY_LENGTH_MASK + data).getBytes(charSet);
		else
			buff = (KEY_LENGTH_MASK + data).getBytes();

		sendStreamDataHeader(out, buff);
	}

	public static void sendStreamDataHeader(OutputStream out, byte[] data) throws IOException {
		byte[] buffLength = null;

		// The count excludes the 8 header bytes. For example, "abc" gives 11 bytes and the header
		// "00000003". This assumes the charset encodes the eight ASCII zeros as one byte each.
		buffLength = _format.format(data.length - KEY_LENGTH_MASK_LENGTH).getBytes();
		System.arraycopy(buffLength, 0, data, 0, buffLength.length);
		out.write(data);
		out.flush();
	}

	public static byte[] readData(InputStream in) throws IOException {
		// The header is decoded with the platform default charset. A negative length is rejected,
		// and zero yields an empty payload.
		byte[] buff = loadStream(in, KEY_LENGTH_MASK_LENGTH);
		String strLength = new String(buff);

		int nLength = 0;
		nLength = StringUtil.toInt(strLength);
		if (nLength < 0) {
			throw new IOException("Invalid data length : " + strLength);
		}
		buff = loadStream(in, nLength);
		return buff;
	}

	public static byte[] loadStream(InputStream in, int size) throws IOException {
		if (size == 0) {
			return new byte[0];
		}
		byte[] buff = null;
		int nDataLength = size;
		// Initial capacity is clamped to the range 256–8192, whatever the requested size.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(Math.max(size, 256), 8192));
		if (nDataLength > 0) {
			int nReadSize = Math.min(1024, nDataLength);
			buff = new byte[nReadSize];

			int nTmp;
			// Reads at most 1024 bytes at a time until exactly size bytes arrive. For example,
			// size 3000 takes chunks of up to 1024, 1024 and 952, and an early end of stream
			// throws.
			for (; nDataLength > 0; nDataLength -= nTmp) {
				nReadSize = Math.min(1024, nDataLength);
				nTmp = in.read(buff, 0, nReadSize);
				if (nTmp == -1) {
					throw new IOException("InputStream close -1");
				}
				out.write(buff, 0, nTmp);
			}
		} else {
			// A negative size means read everything until end of stream.
			buff = new byte[1024];

			int nReadLength = 0;
			while ((nReadLength = in.read(buff)) != -1) {
				out.write(buff, 0, nReadLength);
			}
		}
		return out.toByteArray();
	}

	public static String changeJSONFormatString(String text) {
		if (text == null) {
			return "";
		}
		char ch = 0;
		int nMaxLength = text.length();
		StringBuilder sb = new StringBuilder(nMaxLength * 2);
		char[] chars = text.toCharArray();
		for (int i = 0; i < nMaxLength; i++) {
			// Remembering the previous character lets "</" become "<\/".
			char prev = ch;
			ch = chars[ i ];
			switch (ch) {
				case '"':
				case '\\':
					sb.append('\\').append(ch);
					break;
				case '/':
					if (prev == '<') {
						sb.append('\\');
					}
					sb.append(ch);
					break;
				default:
					if (ch < ' ') {
						sb.append('\\');
						switch (ch) {
							case '\b':
								sb.append('b');
								break;
							case '\t':
								sb.append('t');
								break;
							case '\n':
								sb.append('n');
								break;
							case '\f':
								sb.append('f');
								break;
							case '\r':
								sb.append('r');
								break;
							default:
								String tmp = "000" + Integer.toHexString(ch);
								int nTmp = tmp.length();
								sb.append('u');
								sb.append(tmp.charAt(nTmp - 4));
								sb.append(tmp.charAt(nTmp - 3));
								sb.append(tmp.charAt(nTmp - 2));
								sb.append(tmp.charAt(nTmp -1));
								break;
						}
					} else {
						sb.append(ch);
					}
					break;
			}
		}
		return sb.toString();
	}
}
