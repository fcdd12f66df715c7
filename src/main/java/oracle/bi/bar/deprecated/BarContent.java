/*
 * Lists the expected entries of a bundle archive as a table: each entry has a path, is either a
 * file or a folder, and is either mandatory or not. Lookup sets are derived from that table.
 */
package oracle.bi.bar.deprecated;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public enum BarContent {

	MANIFESTMF("META-INF/MANIFEST.MF", FileOrDirectory.FILE, true),

	DATAMODEL_CUSTOMIZATIONS("datamodel/customizations", FileOrDirectory.DIR, false),

	DATAMODEL_FOLDER("datamodel", FileOrDirectory.DIR, true),

	AUTHMODEL_JAZN("authmodel/jazn", FileOrDirectory.DIR, false),

	AUTHMODEL_FOLDER("authmodel", FileOrDirectory.DIR, true),

	CONTENT_CATALOG("content/catalog", FileOrDirectory.DIR, false),

	CONTENT_FOLDER("content", FileOrDirectory.DIR, true),

	DATASETS_FOLDER("datasets", FileOrDirectory.DIR, true);

	private String path;
	private FileOrDirectory type;
	private boolean isMandatory;

	private BarContent(String path, FileOrDirectory type, boolean isMandatory) {
		this.type = type;
		this.path = path;
		this.isMandatory = isMandatory;
	}

	public FileOrDirectory getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	enum FileOrDirectory {
		FILE, DIR;
	}

	/**
	 * is this zip entry file a child of any of the root folders/files of BAR
	 * 
	 * @return true/false
	 */
	public static boolean isChildOfBarRootFolders(Path zipEntryFilePath) {

		// Path.startsWith matches whole name elements, so content/catalog/x.xml matches but
		// contentX/a does not; every listed child folder sits under a listed parent, so the
		// parents alone decide the result.
		for (BarContent barContent : BarContent.values()) {
			if (zipEntryFilePath.startsWith(barContent.getPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a new set on each call holding the mandatory folders: datamodel, authmodel, content
	 * and datasets.
	 */
	public static Set<Path> validBarFoldersAsSet() {
		Set<Path> barFolders = new HashSet<Path>();
		for (BarContent barContent : BarContent.values()) {
			if (barContent.getType() == FileOrDirectory.DIR && barContent.isMandatory) {
				barFolders.add(Paths.get(barContent.getPath()));
			}
		}
		return barFolders;
	}

	/**
	 * Returns a new mutable set on each call holding META-INF/MANIFEST.MF, the one mandatory file;
	 * BarFileReader removes entries from it as it finds them.
	 */
	public static Set<Path> barMandatoryFilesSet() {
		Set<Path> mandatoryBarFiles = new HashSet<Path>();
		for (BarContent barContent : BarContent.values()) {
			if (barContent.getType() == FileOrDirectory.FILE && barContent.isMandatory) {
				mandatoryBarFiles.add(Paths.get(barContent.getPath()));
			}
		}
		return mandatoryBarFiles;
	}
}
