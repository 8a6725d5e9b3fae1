package jex.util;

import java.util.Map;

/**
 * Stand-in for the jex framework's domain utilities: JSON writing is handed on to json-simple.
 */
public class JexDomainUtil {
	public static String toJSONString(Map<String, String> map) {
		return org.json.simple.JSONObject.toJSONString(map);
	}
}
