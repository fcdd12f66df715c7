/*
 * Supplies the message catalog for the BAR logging code. Each entry pairs a message id of the form
 * BAR-000nn with an English text, and placeholders such as {0} and {1} are filled from the
 * arguments of the log call. As a ListResourceBundle, it lets the JDK build its key lookup from
 * the array that getContents returns. It also implements ODL's MessageIdKeyResourceBundle.
 * LogUtils attaches it by class name to the shared "oracle.bi.bar" logger when it sets up per-run
 * logging, so these ids resolve on that logger.
 */
package oracle.bi.bar.log;

import java.util.ListResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * Marked deprecated, yet the bundle still loads and resolves keys through getContents like any
 * ListResourceBundle.
 */
@Deprecated
public class BarLogResourceBundle extends ListResourceBundle implements MessageIdKeyResourceBundle {

    /**
     * Rows are {key, text} pairs, and every key must be a String. A null key or null text makes
     * the bundle throw NullPointerException when it loads; with duplicate keys, the later row
     * wins. The ids run in order from BAR-00001 to BAR-00031, so a new message takes the next free
     * number. Texts that take arguments use {0} or {1}. The first row uses the interface name as
     * its key, with an empty text.
     */
    private static final Object[][] contents = {{"oracle.core.ojdl.logging.MessageIdKeyResourceBundle ", ""},
            {"BAR-00001", "Failed in running all the handlers during create service instance."},
            {"BAR-00002", "Run of all the handlers finished successfully for create service instance of {0}"},
            {"BAR-00003",
                    "A Application Module with key = {0} is already associated with Service Instance. So, cannot associate one more Application Module"},
            {"BAR-00004", "Failed in running all the handlers during associate service instance."},
            {"BAR-00005", "Failed in running all the handlers during export service instance."},
            {"BAR-00006", "Failed in creation of MANIFEST.MF file at location {0} during export service instance."},
            {"BAR-00007", "Failed in running all the handlers during delete service instance."},
            {"BAR-00008", "Failed in running all the handlers during import service instance."},
            {"BAR-00009", "Failed in running all the handlers during reset service instance."},
            {"BAR-00010", "Failed in running all the handlers during backing up of service instance."},
            {"BAR-00011", "Failed in running all the handlers during restore of service instance."},
            {"BAR-00012",
                    "Added Service Instance Metadata handler {0} in Service Instance Framework for export service."},
            {"BAR-00013", "Run of all the handlers for export service instance finished successfully"},
            {"BAR-00014", "Run of all the handlers finished successfully for validating data model"},
            {"BAR-00015", "Run of all the handlers for import service instance finished successfully."},
            {"BAR-00016",
                    "Added Service Instance Metadata handler {0} in Service Instance Framework for import service."},
            {"BAR-00017", "Log handler for the run is not yet initialized. So, initializing it."},
            {"BAR-00018", "Provided file {0} is in correct format."},
            {"BAR-00019", "The file {0} provided as input is not supported by this Platfrom"},
            {"BAR-00020", "Removing the odl handler for the run."},
            {"BAR-00021", "Adding metadata types i.e  WEBCAT and DATASET to be handled for import service"},
            {"BAR-00022", "Successully created MANIFEST.MF at location {0} during export service instance."},
            {"BAR-00023", "Creating the export service instance archive at location {0}"},
            {"BAR-00024", "Export service instance archive content file: {0}"},
            {"BAR-00025", "Export service instance archive created Successfully at {0}"},
            {"BAR-00026",
                    "Added Service Instance Metadata handler {0} in Service Instance Framework for creating service instance."},
            {"BAR-00027",
                    "Added Service Instance Metadata handler {0} in Service Instance Framework for deleting service instance."},
            {"BAR-00028", "Run of all the handlers finished successfully for delete service instance of {0}"},
            {"BAR-00029",
                    "Added Service Instance Metadata handler {0} in Service Instance Framework for reset service instance {1}."},
            {"BAR-00030", "Run of all the handlers for reset service instance finished successfully"},
            {"BAR-00031", "Run of all the handlers finished successfully for backing up Service Instance"},};

    /**
     * ListResourceBundle calls this lazily on the first lookup and caches the resulting key map,
     * so later lookups do not read this array again.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

}
