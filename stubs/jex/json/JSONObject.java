package jex.json;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Stand-in for the jex framework's JSON object: a map whose parsing and writing are handed on to
 * json-simple.
 */
public class JSONObject extends HashMap<String, Object> {
	@SuppressWarnings("unchecked")
	public static JSONObject fromObject(String text) {
		JSONObject json = new JSONObject();
		try {
			json.putAll((Map<String, Object>)new JSONParser().parse(text));
		} catch(ParseException e) {
			throw new IllegalArgumentException("Invalid JSON : " + text, e);
		}
		return json;
	}

	public String toJSONString() {
		return org.json.simple.JSONObject.toJSONString(this);
	}
}
