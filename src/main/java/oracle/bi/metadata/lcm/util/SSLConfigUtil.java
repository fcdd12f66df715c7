/*
 * Reads SSL settings (the enabled flag, encryption algorithm, key size and hash algorithm) from a
 * domain's configuration through Management. The config is loaded once per instance in the
 * constructor. A failed load is logged and leaves sslConfig null, so each getter then returns its
 * default. getInstance caches one static instance; the first call decides which domain home is
 * used. The no-argument path reads the domain home from the domain.home system property and throws
 * if it is unset.
 */
package oracle.bi.metadata.lcm.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.logging.Logger;

import oracle.bi.base.lcm.api.Management;
import oracle.bi.base.lcm.model.jaxb.SSLConfig;
import oracle.core.ojdl.logging.ODLLevel;

/**
 * Utility class to read the BI SSL configuration parameters,
 * falling back to defaults when they are not available.
 */
public class SSLConfigUtil {

	private static Logger logger = Logger.getLogger(SSLConfigUtil.class.getName());

	/**
	 * The name of the system property that holds the domain home, not a path.
	 */
	private static String DOMAIN_HOME_PATH = "domain.home";

	/**
	 * Defaults returned when sslConfig is null or when its getter throws.
	 */
	private static int DEFAULT_EncryptionAlgorithmKeySize = 16;
	private static String DEFAULT_HashAlgorithm = "SHA-256";
	private static String DEFAULT_EncryptionAlgorithm = "AES";
	private static boolean DEFAULT_sslEnabled = false;

	private static SSLConfigUtil sslConfigUtil = null;

	/**
	 * Once an instance exists, domainHome is ignored and the cached instance is returned, even for
	 * a different path.
	 */
	public static SSLConfigUtil getInstance(Path domainHome) {

		if (sslConfigUtil == null) {
			sslConfigUtil = new SSLConfigUtil(domainHome);
		}
		return sslConfigUtil;

	}

	public static SSLConfigUtil getInstance() {

		if (sslConfigUtil == null) {
			sslConfigUtil = new SSLConfigUtil();
		}
		return sslConfigUtil;

	}

	private SSLConfig sslConfig = null;

	/**
	 * The public constructors bypass the cached instance and load the config again on each call.
	 */
	public SSLConfigUtil(Path domainHome) {
		Objects.requireNonNull(domainHome, "DomainHome cannot be null");
		sslConfig = getSSLConfig(domainHome);
	}

	public SSLConfigUtil() {
		this.sslConfig = getSSLConfig(getDomainHomePath());
	}

	/**
	 * Any exception from Management is logged at SEVERE and turned into null, so construction
	 * never fails because of a bad config.
	 */
	private SSLConfig getSSLConfig(Path domainHome) {
		try {
			Management management = new Management(domainHome);
			return management.getSSLConfig();
		} catch (Exception ex) {
			logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);
			return null;
		}
	}

	private Path getDomainHomePath() {
		String path = System.getProperty(DOMAIN_HOME_PATH);
		if (path == null) {
			throw new RuntimeException("Failed to find system property with key: " + DOMAIN_HOME_PATH);
		}
		return Paths.get(path);
	}



	/**
	 * Catching Throwable also covers errors thrown by the config object, not only exceptions.
	 */
	public boolean isSSLEnabled() {
		try {
			if (this.sslConfig != null) {
				return this.sslConfig.isSslEnabled();
			}
		}catch (RuntimeException e) {
			logger.warning("runtime exception : ssl config isSslEnabled not found "+ e.getMessage());
		} catch (Exception ex) {
			logger.warning("ssl config isSslEnabled not found "+ ex.getMessage());
		} catch (Throwable e) {
			logger.warning("runtime exception : isSslEnabled not found " + e.getMessage());
		}
		return DEFAULT_sslEnabled;
	}

	public String getEncryptionAlgorithm() {
		try {
			if (this.sslConfig != null) {
				// A null value from the config is returned as is; the default applies only when
				// sslConfig is null or the call throws.
				return this.sslConfig.getEncryptionAlgorithm();
			}
		} catch (RuntimeException e) {
			logger.warning("runtime exception : getEncryptionAlgorithm not found "+ e.getMessage());
		} catch (Exception ex) {
			logger.warning("ssl config getEncryptionAlgorithm not found "+ ex.getMessage());
		}  catch (Throwable e) {
			logger.warning("runtime exception : getEncryptionAlgorithm not found " + e.getMessage());
		}
		return DEFAULT_EncryptionAlgorithm;
	}

	public int getEncryptionAlgorithmKeySize() {
		try {
			if (this.sslConfig != null) {
				logger.info("SSLConfigUtil->getHashAlgorithm...."+sslConfig.getEncryptionAlgorithmKeySize());
				return this.sslConfig.getEncryptionAlgorithmKeySize();
			}
		} catch (RuntimeException e) {
			logger.warning("runtime exception : getEncryptionAlgorithmKeySize not found "+ e.getMessage());
		} catch (Exception ex) {
			logger.warning("ssl config getEncryptionAlgorithmKeySize not found "+ ex.getMessage());
		}  catch (Throwable e) {
			logger.warning("runtime exception : getEncryptionAlgorithmKeySize not found " + e.getMessage());
		}
		return DEFAULT_EncryptionAlgorithmKeySize;
	}

	public String getHashAlgorithm() {
		// Logged on every call, before the config is consulted.
		logger.info("SSLConfigUtil->getHashAlgorithm....");
		try {
			if (this.sslConfig != null) {
				return this.sslConfig.getHashAlgorithm();
			}
		} catch (RuntimeException e) {
			logger.warning("runtime exception : getHashAlgorithm not found "+ e.getMessage());
		} catch (Exception ex) {
			logger.warning("ssl config getHashAlgorithm not found "+ ex.getMessage());
		} catch (Throwable e) {
			logger.warning("runtime exception : getTransformation not found " + e.getMessage());
		}
		return DEFAULT_HashAlgorithm;
	}

	/**
	 * Reads the same config value and uses the same default as getEncryptionAlgorithm, so the two
	 * methods return the same result.
	 */
	public String getTransformation() {
		try {
			if (this.sslConfig != null) {
				return this.sslConfig.getEncryptionAlgorithm();
			}
		} catch (RuntimeException e) {
			logger.warning("runtime exception : getTransformation not found "+ e.getMessage());
		} catch (Exception ex) {
			logger.warning("ssl config getTransformation not found "+ ex.getMessage());
		}  catch (Throwable e) {
			logger.warning("runtime exception : getTransformation not found " + e.getMessage());
		}
		return DEFAULT_EncryptionAlgorithm;
	}
}
