/*
 * Mutable holder behind the Bar interface, filled by BarFileReader while it parses a manifest;
 * each field stays null until its setter is called.
 */
package oracle.bi.bar.deprecated;

import java.util.List;

import oracle.bi.bar.deprecated.app.ApplicationModule;

public class BarImpl implements Bar {

	private String name;
	private String moduleVersion;
	private List<ApplicationModule> dependantModuleList;

	public void setName(String name) {
		this.name = name;
	}

	public void setModuleVersion(String moduleVersion) {
		this.moduleVersion = moduleVersion;
	}

	/**
	 * Stores the given list reference; BarFileReader passes the same list that it also sets on the
	 * archive's module.
	 */
	public void setDependantModuleList(List<ApplicationModule> dependantModuleList) {
		this.dependantModuleList = dependantModuleList;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getModuleVersion() {
		return this.moduleVersion;
	}

	@Override
	public List<ApplicationModule> getDependantModuleList() {
		return this.dependantModuleList;
	}

}
