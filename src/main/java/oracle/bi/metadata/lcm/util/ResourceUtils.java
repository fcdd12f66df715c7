/*
 * Loads classpath resources that sit in the package of a given class and reads them into strings.
 * It also builds backup readme text by substituting caller placeholders and a %TIMESTAMP% token.
 * The calls chain from getBackupReadmeText to getResourceAsString, which calls getResource (with
 * getResourcePath) and then inputStreamToString.
 */
package oracle.bi.metadata.lcm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceUtils {

	
	private static Logger logger = Logger.getLogger(ResourceUtils.class.getName());
		
	private static final String BACKUP_README_TXT = "backup_readme.txt";
	
	private static final String TIMESTAMP_FORMAT = "dd MMM yyyy HH:mm:ss";
	
	/**
	 * Throws instead of returning null, so a missing resource fails at this call.
	 */
	public static InputStream getResource(String name, Class<?> cls) {
		if (cls == null) {
			throw new NullPointerException("Associated class cannot be null");
		}
		String resourceName = getResourcePath(name, cls);
		InputStream result = cls.getResourceAsStream(resourceName);
		if (result == null) {
			throw new RuntimeException("Failed to find resource at path: " + resourceName);
		}
		return result;
	}
	
	public static String getResourcePath(String name, Class<?> cls) {
		String packageName = cls.getPackage().getName();
		// For name "a.txt" and a class in oracle.bi.metadata.lcm.util this gives
		// "/oracle/bi/metadata/lcm/util/a.txt"; the leading slash makes Class.getResourceAsStream
		// treat it as absolute.
		String resourceName = "/" + packageName.replace('.', '/') + "/" + name;		
		return resourceName;
	}	
	
	
	public static String getResourceAsString(String name, Class<?> cls) {
		InputStream in = getResource(name, cls);
		return inputStreamToString(in);
	}
	
	/**
	 * Decodes with the default charset and ends every line with "\n", including the last one; an
	 * empty stream yields "". The stream is closed when reading ends.
	 */
	public static String inputStreamToString(InputStream in) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			String str = null;
			while ( (str = br.readLine()) != null ) {
				sb.append(str).append("\n");
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (IOException e) {
					logger.log(Level.WARNING, "Problem closing resource stream", e);
				}			
			}
		}		
		return sb.toString();
	}
	
	/**
	 * Keys are replaced as literal text in map iteration order, and keys with null values are
	 * skipped; %TIMESTAMP% is then filled with the current time as day, short month, year and
	 * 24-hour time.
	 */
	public static String getBackupReadmeText(String readmeTxtFileName, Class<?> cls, Map<String, String> replacements) {		
		String text = getResourceAsString(readmeTxtFileName, cls);
		if (replacements != null) {
			for (String key : replacements.keySet()) {
				String value = replacements.get(key);
				if (value != null) {
					text = text.replace(key, value);
				}
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
		text = text.replace("%TIMESTAMP%", sdf.format(new Date()));
		return text;		
	}
	
	/**
	 * Same as the overload above, but always reads backup_readme.txt.
	 */
	public static String getBackupReadmeText(Class<?> cls, Map<String, String> replacements) {		
		String text = getResourceAsString(BACKUP_README_TXT, cls);
		if (replacements != null) {
			for (String key : replacements.keySet()) {
				String value = replacements.get(key);
				if (value != null) {
					text = text.replace(key, value);
				}
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
		text = text.replace("%TIMESTAMP%", sdf.format(new Date()));
		return text;		
	}	

}
