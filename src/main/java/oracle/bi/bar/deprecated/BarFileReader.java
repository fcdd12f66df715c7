/*
 * Reads a bundle archive's manifest from the zip file and records its symbolic name, description,
 * version and required bundles. The values go both on a Bar value and on an ApplicationModule that
 * describes the archive. Callers construct a reader, call read, and may then call
 * validateManifest, which checks the fields read earlier; validateBarFolders opens the zip again
 * on its own to look for mandatory files. The parsed dependencies are kept in one list shared by
 * the Bar and the module.
 */
package oracle.bi.bar.deprecated;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.bi.bar.BarConstants;
import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.core.ojdl.logging.ODLLevel;

import org.osgi.framework.Version;

public class BarFileReader {

	private File modulesFolder;
	private File barExtractFolder;
	private BarImpl bar = new BarImpl();
	private final File barFilePath;
	private final ApplicationModule module;

	private static final Logger logger = Logger.getLogger(BarFileReader.class.getName());

	public BarFileReader(File barFile, File modulesFolder) {
		this.barFilePath = barFile;
		this.modulesFolder = modulesFolder;
		this.bar = new BarImpl();
		this.module = new ApplicationModule();
	}

	public BarFileReader(File barFile) {
		this.barFilePath = barFile;
		this.bar = new BarImpl();
		this.module = new ApplicationModule();
	}

	public Bar getBar() {
		return this.bar;
	}

	public File getExtractFolder() {
		return this.barExtractFolder;
	}

	public File getBarFilePath() {
		return this.barFilePath;
	}

	/**
	 * Parses the manifest into the bar and module. A missing archive file raises
	 * InvalidBarException; every other failure, including a missing manifest entry, surfaces as a
	 * RuntimeException.
	 */
	public void read() throws InvalidBarException {
		InputStream in = null;
		ZipFile zipFile = null;

		try {
			logger.log(ODLLevel.TRACE, "Extracting MANIFEST.MF from bar");
			if (!this.barFilePath.exists()) {
				throw new InvalidBarException("Bar file not found. expected at " + this.barFilePath.getAbsolutePath());
			}

			String path = "META-INF/MANIFEST.MF";

			try {
				zipFile = new ZipFile(this.barFilePath);

				String altPath = "META-INF/manifest.mf";
				// Looks up the upper-case manifest path first and falls back to the lower-case
				// spelling, because zip entry names are matched exactly.
				ZipEntry entry = zipFile.getEntry(path);

				if (entry == null) {
					entry = zipFile.getEntry(altPath);
				}

				if (entry == null) {
					throw new RuntimeException(
							"Failed to find file: " + path + " in zip archive: " + this.barFilePath.getAbsolutePath());
				}

				in = zipFile.getInputStream(entry);

				parseBarFile(in);

			} catch (Exception e) {
				// Wraps any failure, including the not-found exception above, so the outer handler
				// logs it and wraps it a second time.
				throw new RuntimeException("Problem extracting file: " + path + " from zip archive: "
						+ this.barFilePath.getAbsolutePath(), e);
			}
		} catch (InvalidBarException ie) {
			throw ie;
		} catch (Exception e) {
			logger.severe("Parsing of bar failed." + e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Close failures are ignored so they cannot replace an exception already thrown.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException localIOException) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException localIOException1) {
				}
			}
		}
	}

	@SuppressWarnings("resource")
	private List<ApplicationModule> parseBarFile(InputStream manifest) throws IOException {
		BufferedReader fr = null;
		List<ApplicationModule> depList = new ArrayList<ApplicationModule>();
		try {
			fr = new BufferedReader(new InputStreamReader(manifest));
			String depString = null;
			Manifest mf = new Manifest(manifest);
			Attributes attributes = mf.getMainAttributes();

			// Without a symbolic name neither the bar name nor the module key is set, and
			// validateManifest later rejects the archive.
			if (attributes.getValue(BarConstants.BUNDLE_SYMBOLICNAME) != null) {
				String moduleName = attributes.getValue(BarConstants.BUNDLE_SYMBOLICNAME);
				logger.log(ODLLevel.TRACE, "Setting Module Name from BAR: " + moduleName);
				this.bar.setName(moduleName);
				this.module.setKey(moduleName);

				this.module.setDescription(moduleName);
			}

			if (attributes.getValue(BarConstants.BUNDLE_DESCRIPTION) != null) {
				String moduleDescription = attributes.getValue(BarConstants.BUNDLE_DESCRIPTION);
				if (moduleDescription != null && !moduleDescription.isEmpty()) {
					logger.log(ODLLevel.TRACE, "Setting Module Description from BAR: " + moduleDescription);
					this.module.setDescription(moduleDescription);
				}
			}

			if (attributes.getValue(BarConstants.BUNDLE_VERSION) != null) {
				String moduleVersion = attributes.getValue(BarConstants.BUNDLE_VERSION);

				// Parsing normalises the version, so 1.2 becomes 1.2.0; a malformed value makes
				// parseVersion throw IllegalArgumentException, which read reports as a
				// RuntimeException. An empty value is stored on the module as is, and the bar
				// version stays unset.
				if (!moduleVersion.isEmpty()) {

					Version osgiVersion = Version.parseVersion(moduleVersion);
					logger.log(ODLLevel.TRACE, "Setting Module version from BAR: " + moduleVersion);

					this.bar.setModuleVersion(osgiVersion.toString());
					this.module.setModuleVersion(osgiVersion.toString());
				} else {

					this.module.setModuleVersion(moduleVersion);
				}

			}

			if (attributes.getValue(BarConstants.REQUIRE_BUNDLE) != null) {
				depString = attributes.getValue(BarConstants.REQUIRE_BUNDLE);
				logger.log(ODLLevel.TRACE, "Dependancy List found from BAR: " + depString);
			}

			if (depString == null) {
				logger.log(ODLLevel.TRACE, "No BAR Dependency found");
			} else {
				// bundles are separated by commas outside quoted version ranges
				for (String aModule : depString.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
					// Each piece is one bundle clause. For example, a;bundle-version="[1.0,2.0)",b
					// yields a;bundle-version="[1.0,2.0)" and b, because the comma inside the
					// quotes has an odd number of quotes after it.
					logger.log(ODLLevel.TRACE, "Found one module:" + aModule);
					StringTokenizer moduleTokenier = new StringTokenizer(aModule, ";");
					boolean first = true;
					ApplicationModule module = new ApplicationModule();
					while (moduleTokenier.hasMoreElements()) {

						// The first semicolon-separated token is the bundle name, used as both key
						// and description; later tokens matter only if they start with
						// bundle-version, and other attributes are ignored.
						if (first) {
							String key = moduleTokenier.nextToken().trim();

							module.setKey(key);
							module.setDescription(key);
							logger.log(ODLLevel.TRACE, "Module Description/Name:" + key);
							first = false;
							continue;
						}

						String token = moduleTokenier.nextToken();
						if (token.trim().startsWith("bundle-version")) {
							// For a range only the lower bound is kept: "[1.0,2.0)" splits into
							// "[1.0 and 2.0)", and getVersion strips the quote and bracket to give
							// 1.0.
							String versionStr = token.trim().substring("bundle-version=".length());
							logger.log(ODLLevel.TRACE, "version string: " + versionStr);
							String[] verRange = versionStr.split(",");
							versionStr = getVersion(verRange[0]);
							if (versionStr == null || versionStr.trim().length() == 0) {
								logger.log(ODLLevel.TRACE, "NO Version found:");
							}
							logger.log(ODLLevel.TRACE, "version string: " + versionStr);
							module.setModuleVersion(versionStr.trim());
						}
					}
					// A dependency is kept only when both its description and its version are
					// non-null after parsing.
					if (module.getDescription() != null && module.getModuleVersion() != null) {
						depList.add(module);
						logger.log(ODLLevel.TRACE, "Dependent Module found:" + module.toString());
					}
				}
			}
		} finally {
			if (fr != null)
				fr.close();
		}
		// The same list object goes to the module and to the bar, so a change made through one is
		// seen through the other.
		this.module.setRequires(depList);
		this.bar.setDependantModuleList(depList);
		return depList;
	}

	public ApplicationModule barAsApplicationModule() {
		return this.module;
	}

	/**
	 * Keeps only digits and dots, in order: "[1.2.3 gives 1.2.3, and 1.0.0.qualifier gives 1.0.0.
	 * with a trailing dot. An input with no digit or dot gives an empty string, and only null
	 * input gives null.
	 */
	private String getVersion(String versionStr) {
		String result = "";
		if (versionStr == null)
			return null;
		for (int i = 0; i < versionStr.length(); i++) {
			if ((versionStr.charAt(i) < '0') || (versionStr.charAt(i) > '9')) {
				if (versionStr.charAt(i) != '.')
					continue;
			}
			result = result + versionStr.charAt(i);
		}

		return result;
	}

	/**
	 * Must run after read, because it checks the module fields taken from the manifest. A blank
	 * name or version raises InvalidBarException, and so does a version that getVersionInInt
	 * rejects with NumberFormatException.
	 */
	public boolean validateManifest() throws InvalidBarException {
		throwExceptionIfNull(BarConstants.BUNDLE_SYMBOLICNAME, this.module.getKey());

		throwExceptionIfNull(BarConstants.BUNDLE_VERSION, this.module.getModuleVersion());
		try {
			ModulesUtils.getVersionInInt(this.module.getModuleVersion());
		} catch (NumberFormatException e) {
			throw new InvalidBarException("Incorrect Version format found : " + this.module.getModuleVersion());
		}
		return true;
	}

	private void throwExceptionIfNull(String varName, String moduleName) throws InvalidBarException {
		if ((moduleName == null) || (moduleName.trim().length() == 0)) {
			throw new InvalidBarException(varName + " cannot be empty or null. ");
		}
	}

	/**
	 * Checks only the mandatory files from BarContent, which is the upper-case manifest path; the
	 * match is exact, so the lower-case manifest that read accepts does not count here. Directory
	 * entries are skipped.
	 */
	public boolean validateBarFolders() throws InvalidBarException {
		ZipFile zipFile = null;
		Set<Path> missingMandatoryFiles = BarContent.barMandatoryFilesSet();
		try {
			zipFile = new ZipFile(this.barFilePath);

			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			while (zipEntries.hasMoreElements()) {

				ZipEntry entry = zipEntries.nextElement();

				Path zipEntryPath = Paths.get(entry.getName());
				if ((!entry.isDirectory()) && (missingMandatoryFiles.contains(zipEntryPath))) {

					missingMandatoryFiles.remove(zipEntryPath);
				}
			}
		} catch (Exception e) {
			// Any read failure becomes a RuntimeException that keeps only the message, so
			// InvalidBarException comes only from the missing-files check below.
			throw new RuntimeException("Exception  in reading bar: " + e.getMessage());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					logger.log(ODLLevel.WARNING, "Error in closing zip file:" + e.getMessage());
				}
			}
		}
		if (missingMandatoryFiles.size() > 0) {
			logger.log(Level.SEVERE, "Following Mandatory Files expected in BAR: {0}", missingMandatoryFiles);
			throw new InvalidBarException(
					"BAR file does not have all mandatory files, Check logs for SEVERE messages for missing files");
		}
		return true;
	}
}
