/*
 * Read-only view of an archive's name, module version and the modules it depends on.
 */
package oracle.bi.bar.deprecated;

import java.util.List;

import oracle.bi.bar.deprecated.app.ApplicationModule;

public interface Bar {

	public String getName();

	public String getModuleVersion();

	public List<ApplicationModule> getDependantModuleList();

}
