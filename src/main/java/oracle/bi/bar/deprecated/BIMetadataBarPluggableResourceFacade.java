/*
 * Passes a fixed resource bundle name to the parent facade and adds no behaviour of its own.
 */
package oracle.bi.bar.deprecated;

import oracle.bi.sysman.wlst.resourcebundlehelper.PluggableResourceFacade;

public class BIMetadataBarPluggableResourceFacade extends PluggableResourceFacade {

	public BIMetadataBarPluggableResourceFacade() {
		super("bimetadata-bar_resource");
	}

}
