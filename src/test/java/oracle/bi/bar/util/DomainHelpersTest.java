/*
 * Checks, in one ordered method, that the domain lookup fails with a specific message while the
 * domain has no settings file, then while the file names no singleton data directory, and succeeds
 * once it does, so failed reads are not kept. It also expects the service LCM helper to fail until
 * the service instance's config.properties exists, and then to read its profile.
 */
package oracle.bi.bar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.bi.metadata.lcm.api.LcmTestHomes;
import oracle.bi.metadata.lcm.util.ServiceLCMUtil;

/** The domain helpers keep the first domain they read, and not a failure to read one (a JVM of its own). */
public class DomainHelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDomainThatCannotBeReadIsNotKept() throws Exception {
        // The same root/domain path that LcmTestHomes uses as its domain home, so building the
        // homes below completes this domain.
        Path domain = tmp.getRoot().toPath().resolve("domain");
        try {
            DomainIntrospectUtils.getInstance(domain.toFile());
            fail("the domain has no configuration");
        } catch (IllegalStateException e) {
            assertEquals("Cannot read the domain configuration of " + domain, e.getMessage());
        }
        // A settings file without singletonDataDirectory moves the failure from reading the
        // configuration to finding the data directory.
        LcmTestHomes.write(domain.resolve("config/fmwconfig/bi-management.properties"), "serviceInstanceLimit=2\n");
        try {
            DomainIntrospectUtils.getInstance(domain.toFile());
            fail("the domain names no singleton data directory");
        } catch (IllegalStateException e) {
            assertEquals("Cannot find the singleton data directory of the domain", e.getMessage());
        }
        // The homes constructor rewrites the settings file with singletonDataDirectory=bidata, so
        // the next lookup resolves domain/bidata.
        LcmTestHomes homes = new LcmTestHomes(tmp.getRoot());
        assertEquals(new File(domain.toFile(), "bidata"),
                DomainIntrospectUtils.getInstance(domain.toFile()).obtainSingletonDataDirectory());

        try {
            new ServiceLCMUtil(homes.productHome.toFile(), domain.toFile(), "ssi");
            fail("the domain has no service LCM folder yet");
        } catch (NullPointerException e) {
            // no pod
        }
        // The profile is read from the oa.profile key of the instance's config.properties.
        LcmTestHomes.write(domain.resolve("servicelcm/serviceinstances/ssi/config.properties"), "oa.profile=ENTERPRISE\n");
        assertEquals("ENTERPRISE", new ServiceLCMUtil(homes.productHome.toFile(), domain.toFile(), "ssi").getProfile(null));
    }
}
