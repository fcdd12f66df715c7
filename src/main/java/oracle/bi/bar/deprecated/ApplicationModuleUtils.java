/*
 * Validates an archive file by reading it with BarFileReader, then checking its folder layout and
 * manifest. The second method also turns the archive into an ApplicationModule and checks that
 * each module it requires exists in the given modules XML. read() must run before the checks, and
 * && skips the manifest check once the folder check fails.
 */
package oracle.bi.bar.deprecated;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.app.ApplicationModule;
import oracle.bi.bar.deprecated.util.modules.ModulesUtils;
import oracle.bi.bar.exceptions.ImportBarException;
import oracle.bi.bar.exceptions.InvalidBarException;

public class ApplicationModuleUtils {
    
    private static Logger logger = Logger.getLogger(ApplicationModuleUtils.class.getName());
    
    public static void validateApplcitionModule(File barFile) throws InvalidBarException {      
        
        BarFileReader reader =new BarFileReader(barFile);
        reader.read();
        if(reader.validateBarFolders() && reader.validateManifest() ){
            logger.info("BAR validated successfully");
        }else{
            logger.severe("Validation of BAR failed.");
            throw new InvalidBarException("Validation of BAR failed.");
        }
                
    }

	public static ApplicationModule validateApplicationModule(File modulesXml, File barFile)
			throws InvalidBarException, ImportBarException {
		BarFileReader reader = new BarFileReader(barFile);
		reader.read();
		if (reader.validateBarFolders() && reader.validateManifest()) {
			ApplicationModule module = reader.barAsApplicationModule();
			List<ApplicationModule> appList = module.getRequires();
			logger.info("Checking depedant application modules: ");
			boolean isBarDepSatisfied = ModulesUtils.checkIfAppExists(appList, modulesXml);
			logger.info("BAR dependency check result: " + isBarDepSatisfied);
			// A missing dependency throws ImportBarException, while layout or manifest failures
			// throw InvalidBarException, so callers can tell the two cases apart.
			if (!isBarDepSatisfied) {
				throw new ImportBarException(
						"Dependent Application not found in domain. Check  SEVERE logs messages for missing applications.");
			} else {
				logger.info("BAR validated successfully");
				return module;
			}
		} else {
			throw new InvalidBarException("Validation of BAR failed.");
		}
	}

}
