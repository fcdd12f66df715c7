// Stand-in for the WLST resource bundle helper (oracle.bi.sysman.wlst.resourcebundlehelper.PluggableResourceFacade):
// a subclass plugs in its resource bundle by name; nothing else is called.
package oracle.bi.sysman.wlst.resourcebundlehelper;

public class PluggableResourceFacade {

    public PluggableResourceFacade(String bundleName) {
    }
}
