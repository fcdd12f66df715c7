package oracle.bi.bar.si;

import java.io.File;
import java.util.logging.Logger;

import oracle.bi.bar.deprecated.ServiceInstLifeCycleImplVersions;
import oracle.bi.bar.log.LogUtils;
import oracle.bi.bar.shared.MetadataType;
import oracle.bi.bar.util.DomainIntrospectUtils;

/**
 * The {@code ServiceInstanceLifeCycleFactory} class contains utility methods
 * for Service Instance life cycle management. The {@code ServiceInstanceLifeCycleFactory} can be used for both
 * export/import operations on Service instances.
 * <p>
 */
public class ServiceInstanceLifeCycleFactory{

	private static Logger logger = Logger
	        .getLogger(ServiceInstanceLifeCycleFactory.class.getName());

	public static ServiceInstanceLifeCycle getServiceInstanceLifeCycleImpl(
	        String version, ServiceInstanceContext serviceInstanceCtx,
	        ArchiveOptions archiveOptions) {
		ServiceInstLifeCycleImplVersions appImplVersion = ServiceInstLifeCycleImplVersions
		        .valueOf(version);

		if (appImplVersion == null)
			throw new RuntimeException(
			        "Invalid Service Instance lifecycle impl version. Version not Version"
			                + version);
		logger.info("Service Instance lifecyle impl version used: " + version);
		return appImplVersion.getImpl(serviceInstanceCtx, archiveOptions);
	}

	/**
	 * 将importServiceInstance命令行参数封装成ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 * 初始化时进行domain级别的Logger。
	 *
	 * @param domainHome domain目录，封装成File对象
	 * @param serviceInstanceKey Service Instance的key
	 * @param barLocation 归档文件位置，仅写入日志命令
	 * @param importRpd 为false时移除RPD和DATASET元数据类型
	 * @param importWebcat 为false时移除WEBCAT和SEARCH元数据类型
	 * @param importJazn 为false时移除JAZN元数据类型
	 * @param includeCredentials 非空时设置到上下文中
	 * @return ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 */
	public static ServiceInstanceContext initLogAndSIContextForImportSI(String domainHome,
                                                                        String serviceInstanceKey,
																		String barLocation, 
																		boolean importRpd, 
																		boolean importWebcat, 
																		boolean importJazn, 
																		String includeCredentials)
	{
		return initLogAndSIContextForImportSI(null, domainHome, serviceInstanceKey, barLocation,
				importRpd, importWebcat, importJazn, includeCredentials);
	}
	
	/**
	 * 将importServiceInstance命令行参数封装成ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 * 初始化时进行domain级别的Logger。
	 *
	 * @param productHome product目录，非null时封装成File对象
	 * @param domainHome domain目录，封装成File对象
	 * @param serviceInstanceKey Service Instance的key
	 * @param barLocation 归档文件位置，仅写入日志命令
	 * @param importRpd 为false时移除RPD和DATASET元数据类型
	 * @param importWebcat 为false时移除WEBCAT和SEARCH元数据类型
	 * @param importJazn 为false时移除JAZN元数据类型
	 * @param includeCredentials 非空时设置到上下文中
	 * @return ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 */
	public static ServiceInstanceContext initLogAndSIContextForImportSI(String productHome, String domainHome,
																		String serviceInstanceKey,
																		String barLocation,
																		boolean importRpd,
																		boolean importWebcat,
																		boolean importJazn,
																		String includeCredentials) {
	   //获取domainHome
	   File domainHomeFile=new File(domainHome);
	   File singletonDataDirectory = DomainIntrospectUtils.getInstance(domainHomeFile).obtainSingletonDataDirectory();
	   File serviceInstanceRelativetoDomainHome= new File(singletonDataDirectory, "service_instances");
	   //获取productHome
	   File productHomeFile=null;
	   if (null!=productHome)
	   {
	   		productHomeFile = new File(productHome);
	   }

	   String param="', ";
	   if(importRpd) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }
	   if(importWebcat) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }
	   if(importJazn) {
	       param = param + "true" + ", ";
	   }
	   else{
	       param = param + "false" + ", ";
	   }

	   String command="importServiceInstance('"+domainHome+"', '"+serviceInstanceKey+"', '"+barLocation+param+"'*******'"+")";
	   LogUtils.integrateServiceInstanceLogging(serviceInstanceKey, command, domainHomeFile,productHomeFile);

		//创建ServiceInstanceContext对象
		ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();

		serviceInstanceContext.setProductHome(productHomeFile);
		serviceInstanceContext.setDomainHome(domainHomeFile);
		serviceInstanceContext.setSingletonDataDirectory(singletonDataDirectory);
		serviceInstanceContext.setServiceInstanceHome(serviceInstanceRelativetoDomainHome);
		serviceInstanceContext.setServiceInstanceId(serviceInstanceKey);

		if (!importRpd) {
			MetadataType metadataType = MetadataType.getMetadataType("RPD");
			serviceInstanceContext.removeMetadataType(metadataType);
			MetadataType dssMetadataType = MetadataType.getMetadataType("DATASET");
			serviceInstanceContext.removeMetadataType(dssMetadataType);
		}
		if (!importWebcat) {
			MetadataType metadataType = MetadataType.getMetadataType("WEBCAT");
			serviceInstanceContext.removeMetadataType(metadataType);
			MetadataType searchMetadataType = MetadataType.getMetadataType("SEARCH");
			serviceInstanceContext.removeMetadataType(searchMetadataType);
		}
		if (!importJazn) {
			MetadataType metadataType = MetadataType.getMetadataType("JAZN");
			serviceInstanceContext.removeMetadataType(metadataType);
		}

		if (null!=includeCredentials && !(includeCredentials.isEmpty())) {
			serviceInstanceContext.setIncludeCredentials(includeCredentials.toCharArray());
		}

		return serviceInstanceContext;
	}

	@Deprecated
	public static ServiceInstanceContext initLogAndSIContextForExportSI(String domainHome,
																		String serviceInstanceKey,
																		String workDir,
																		String exportDir,
																		String applicationName,
																		String applicationDesc,
																	    String applicationVersion,
																		boolean includeCatalogRuntimeInfo,
																		String includeCredentials)
	{
		return initLogAndSIContextForExportSI(null, domainHome, serviceInstanceKey, workDir, exportDir, applicationName, applicationDesc, applicationVersion, includeCatalogRuntimeInfo, includeCredentials);
	}
	
	/**
	 * 将exportServiceInstance命令行参数封装成ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 * 初始化时进行domain级别的Logger。
	 *
	 * @param productHome product目录，非null时封装成File对象
	 * @param domainHome domain目录，封装成File对象
	 * @param serviceInstanceKey Service Instance的key
	 * @param workDir 工作目录，封装成File对象
	 * @param exportDir 导出目录，仅写入日志命令
	 * @param applicationName 应用名称，仅写入日志命令
	 * @param applicationDesc 应用描述，仅写入日志命令
	 * @param applicationVersion 应用版本，仅写入日志命令
	 * @param includeCatalogRuntimeInfo 设置到上下文中
	 * @param includeCredentials 非空时设置到上下文中
	 * @return ServiceInstanceContext对象，该对象代表着Service Instance的信息。
	 */
	public static ServiceInstanceContext initLogAndSIContextForExportSI(String productHome, String domainHome,
																		String serviceInstanceKey, String workDir,
																		String exportDir,String applicationName,
																		String applicationDesc,
																		String applicationVersion,
																		boolean includeCatalogRuntimeInfo,
																		String includeCredentials)
	{
	   //获取domainHome
	   File domainHomeFile=new File(domainHome);
	   File productHomeFile=null;
	   if (null!=productHome)
	   {
	   		productHomeFile = new File(productHome);
	   }

		//拼接export命令
	   String param=", ";
	   if(null!=applicationName && !(applicationName.isEmpty())) {
	       param = param + applicationName + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(null!=applicationDesc && !(applicationDesc.isEmpty())) {
	       param = param + applicationDesc + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(null!=applicationVersion && !(applicationVersion.isEmpty())) {
	       param = param + applicationVersion + ", ";
	   }
	   else{
	       param = param + "None" + ", ";
	   }
	   if(includeCatalogRuntimeInfo) {
	       param = param + "true";
	   }
	   else{
	       param = param + "false";
	   }
		File singletonDataDirectory = DomainIntrospectUtils.getInstance(domainHomeFile).obtainSingletonDataDirectory();
		File serviceInstanceRelativetoDomainHome= new File(singletonDataDirectory, "service_instances");

		//integrateServiceInstanceLogging the logger
	    LogUtils.integrateServiceInstanceLogging(serviceInstanceKey, "exportServiceInstance('"+domainHome+"', '"+serviceInstanceKey+"', '"+workDir+"', "+exportDir+param+", '********'"+")", domainHomeFile, productHomeFile);

		 //创建ServiceInstanceContext对象
		ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();
		File workDirFile= new File(workDir);
		serviceInstanceContext.setProductHome(productHomeFile);
		serviceInstanceContext.setDomainHome(domainHomeFile);
		serviceInstanceContext.setSingletonDataDirectory(singletonDataDirectory);
		serviceInstanceContext.setServiceInstanceHome(serviceInstanceRelativetoDomainHome);
		serviceInstanceContext.setWorkDir(workDirFile);
		serviceInstanceContext.setServiceInstanceId(serviceInstanceKey);

		if (null!=includeCredentials && !(includeCredentials.isEmpty())) {
			serviceInstanceContext.setIncludeCredentials(includeCredentials.toCharArray());
		}

		serviceInstanceContext.setIncludeCatalogRuntimeInfo(includeCatalogRuntimeInfo);

		return serviceInstanceContext;
	}

	public static ServiceInstanceLifeCycle getServiceInstanceLifeCycleImpl(
	        String version, ServiceInstanceContext serviceInstanceCtx) {
		ServiceInstLifeCycleImplVersions appImplVersion = ServiceInstLifeCycleImplVersions
		        .valueOf(version);

		if (appImplVersion == null)
			throw new RuntimeException(
			        "Invalid Service Instance lifecycle impl version. Version not Version"
			                + version);
		logger.info("Service Instance lifecyle impl version used: " + version);
		return appImplVersion.getImpl(serviceInstanceCtx);
	}

}
