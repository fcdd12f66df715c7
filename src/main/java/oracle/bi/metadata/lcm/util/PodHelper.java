/*
 * Caches one service LCM pod for the product and domain homes behind a lazily created shared
 * instance. getInstance builds a PodHelper whose constructor asks the API for the pod, and on
 * failure it logs instead of throwing, leaving the pod null.
 */
package oracle.bi.metadata.lcm.util;

import java.io.File;
import java.util.logging.Logger;

import oracle.bi.servicelcm_v2.DefaultServiceLcmApi;
import oracle.bi.servicelcm_v2.domain.pod.Pod;
import oracle.core.ojdl.logging.ODLLevel;

class PodHelper
{
	private static final Logger logger = Logger.getLogger(PodHelper.class
			.getName());

	/**
	 * Once it holds a pod, later getInstance calls return this instance whatever homes they pass.
	 */
	private static PodHelper podHelper = null;

	private Pod pod;

	private PodHelper(File productHome, File domainHome)
	{
		try
		{
			DefaultServiceLcmApi.Builder builder = new DefaultServiceLcmApi.Builder();
			// As in LCMUtil, the Oracle home is the parent of productHome.
			builder.setOracleHome(productHome.getParentFile());
			builder.setDomainHome(domainHome);
			DefaultServiceLcmApi api = builder.build();

			Pod pod = api.getPod();
			setPod(pod);
		}
		catch (Throwable t)
		{
			// Catching Throwable keeps construction from failing; the null pod it leaves is what
			// makes getInstance try again.
			logger.log(ODLLevel.SEVERE,
					"Exception in PodHelper getting pod", t);
		}
	}

	public static PodHelper getInstance(File productHome, File domainHome)
	{
		// a failed look-up is not kept: the next call tries again
		if (podHelper == null || podHelper.getPod() == null)
		{
			podHelper = new PodHelper(productHome, domainHome);
		}
		return podHelper;
	}

	public Pod getPod()
	{
		return pod;
	}

	private void setPod(Pod pod)
	{
		this.pod = pod;
	}
}
