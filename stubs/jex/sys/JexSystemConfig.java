package jex.sys;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the jex framework's configuration: reads the UTF-8 file logcaster.properties from
 * the class path, whose keys are group + "/" + key.
 */
public class JexSystemConfig {
	private static final Properties _config = load();

	private static Properties load() {
		Properties config = new Properties();
		try(InputStream in = JexSystemConfig.class.getResourceAsStream("/logcaster.properties")) {
			if(in != null) {
				config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	public static String get(String group, String key, String def) {
		return _config.getProperty(group + "/" + key, def);
	}

	/**
	 * Names of the entries directly under path, e.g. "t" for "path/t".
	 */
	public static List<String> keys(String path) {
		String prefix = path + "/";
		List<String> result = new LinkedList<String>();
		for(String name : _config.stringPropertyNames()) {
			if(name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
				result.add(name.substring(prefix.length()));
			}
		}
		return result;
	}
}
