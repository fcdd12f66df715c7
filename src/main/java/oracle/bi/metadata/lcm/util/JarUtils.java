/*
 * Runs the JDK jar tool as a child process to extract a directory from a jar, add a directory to
 * it, or update its manifest. The constructor stores the tool path in a static field shared by all
 * instances, so it must run before any method is used, and the most recent construction wins. Each
 * method starts the tool in the jar's own directory, passes the jar by name only, merges its error
 * output into standard output and hands the process to ProcessOutput to wait on.
 */
package oracle.bi.metadata.lcm.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JarUtils {
	/** Default logger */
	private static final Logger logger = Logger.getLogger(JarUtils.class
			.getName());

	/** jar command */
	private static  String jarCommand = null;

	/** Extract command option */
	private static final String EXTRACT = "xf";

	/**
	 * Jar tool flags: u updates an existing archive and f says the next argument names it.
	 */
	private static final String UPDATE = "uf";

	/**
	 * Adding m makes the tool expect the jar name and then the manifest file, in flag order, which
	 * is the order the ProcessBuilder arguments follow.
	 */
	private static final String UPDATE_MANIFEST = "ufm";

	public JarUtils(String javaHome) {
		// e.g. a javaHome of /usr/java with "/" as separator gives /usr/java/bin/jar.
		jarCommand = javaHome + File.separator + "bin" + File.separator + "jar";
	}

	public void extractDirectoryFromJar(File jarFile, String directoryName)
			throws IOException {
		logger.log(Level.INFO, String.format(
				"Extracting %s from %s using jar command...", directoryName,
				jarFile.getName()));

		// The tool resolves directoryName against the working directory set next, the jar's
		// parent, not against this JVM's current directory.
		ProcessBuilder processBuilder = new ProcessBuilder(jarCommand, EXTRACT,
				jarFile.getName(), directoryName);
		// Because the jar is passed by name only, this working directory is what lets the tool
		// find it; a jar path with no parent gives null here, which runs the child in this JVM's
		// working directory.
		processBuilder.directory(jarFile.getParentFile());
		// Merging stderr into stdout leaves one output stream for ProcessOutput to handle.
		processBuilder.redirectErrorStream(true);
		logger.log(Level.INFO, "Extract Start Time"
				+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
						.format(new Date()));
		Process process = processBuilder.start();
		ProcessOutput outputprocessor = new ProcessOutput();
		try {
			outputprocessor.waitForProcess(process);
			logger.log(Level.INFO, "Extract End Time"
					+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
							.format(new Date()));
		} catch (Exception ex) {
			// Only failures while waiting are converted here; an IOException from start, such as a
			// missing jar binary, propagates unchanged.
			throw new IOException(
					String.format("Failed to extract %s from %s CANNOT Proceed...",
							directoryName, jarFile.getName()));
		}
	}

	public void updateJarAddDirectory(File jarFile, String directory)
			throws IOException {
		logger.log(Level.INFO, String.format(
				"Update File  %s add directory %s using jar command...",
				jarFile.getName(), directory));

		ProcessBuilder processBuilder = new ProcessBuilder(jarCommand, UPDATE,
				jarFile.getName(), directory);
		processBuilder.directory(jarFile.getParentFile());
		processBuilder.redirectErrorStream(true);
		logger.log(Level.INFO, "Update Start Time"
				+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
						.format(new Date()));
		Process process = processBuilder.start();
		ProcessOutput outputprocessor = new ProcessOutput();
		try {
			outputprocessor.waitForProcess(process);
			logger.log(Level.INFO, "Update End Time"
					+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
							.format(new Date()));
		} catch (Exception ex) {
			throw new IOException(
					String.format("Failed to update %s with %s CANNOT Proceed...",
							jarFile.getName(), directory));
		}
	}

	public void updateJarManifest(File jarFile, String manifestFile)
			throws IOException {
		logger.log(Level.INFO, String.format(
				"Updating manifest  %s using jar command...", manifestFile));

		ProcessBuilder processBuilder = new ProcessBuilder(jarCommand,
				UPDATE_MANIFEST, jarFile.getName(), manifestFile);
		processBuilder.directory(jarFile.getParentFile());
		processBuilder.redirectErrorStream(true);
		logger.log(Level.INFO, "Update Manifest Start Time"
				+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
						.format(new Date()));
		Process process = processBuilder.start();
		ProcessOutput outputprocessor = new ProcessOutput();
		try {
			outputprocessor.waitForProcess(process);
			logger.log(Level.INFO, "Update Manifest End Time"
					+ new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z")
							.format(new Date()));
		} catch (Exception ex) {
			throw new IOException(
					String.format("Failed to update %s with %s CANNOT Proceed...",
							jarFile.getName(), manifestFile));
		}
	}
}
