package com.tibco.spin.config;

/**
 * Keys and kind codes shared by service implementation configuration. The keys are plain strings,
 * so each must stay unique across this interface.
 */
public interface IServiceImplementationConstants {
	/** Name of the projects to be entered in */
	public static final String PROJECT_NAME = "projectName";
	/** Name of the main AP of the implementation.  Should be included in {@link #PROJECT_NAME} */
	public static final String SERVICE_RESOURCE_NAME = "serviceResourceName";
	/** Full path of the main AP of the implementation.  Should be included in {@link #PROJECT_NAME} */
	public static final String SERVICE_RESOURCE_PATH = "serviceResourcePath";
	/** Name of the fault reply AP to be used for reply (only required for P2P).  Should be included in {@link #PROJECT_NAME} */
	public static final String OPERATION_REPLY_RESOURCE_NAME = "OperationReplyResourceName";
	/** Name of the operation-level AP to be used (only in special scenarios like SimplePartner)*/
	public static final String OPERATION_RESOURCE_NAME = "OperationResourceName";
	/** Full path of the operation-level AP to be used (only in special scenarios like SimplePartner).  Should be included in {@link #PROJECT_NAME} */
	public static final String OPERATION_RESOURCE_PATH = "OperationResourcePath";
	/** Resource type of the main AP of the implementation (AP or TibEx_XSLT_PAX) */
	public static final String SERVICE_RESOURCE_TYPE = "serviceResourceType";
	/** Resource type of the operation-level AP of the implementation (AP, Abstract Process or TibEx_XSLT_PAX) */
	public static final String OPERATION_RESOURCE_TYPE = "OperationResourceType";
	/** Object that can resolve resource objects for any supported resource type */
	public static final String RESOURCE_RESOLVER = "resourceResolver";
	/** Object that can provide additional resource setup suitable for original setup environment.  Is only used at design time,
	 * i.e. call-outs added for codegen may not be able to do anything meaningful with this when used at runtime. */
	public static final String RESOURCE_PROVIDER = "resourceProvider";
	/**
	 * Key for the abstract process path used as the partner link configuration.
	 */
	public static final String PARTNER_LINK_CONFIG_PATH = "PartnerLinkConfigPath"; //-- Abstract Process Path
	
	/**
	 * Operation-level kinds start at 0 and service-level kinds at 100, so the two ranges do not
	 * overlap. -1 marks an unrecognised implementation.
	 */
	public static final int OPERATION_EVENT_SOURCE = 0;
	public static final int OPERATION_ACTIVITY = 1;
	public static final int OPERATION_USING_ABSTRACT_PROCESS = 2;
	public static final int SERVICE_USING_RESOURCE = 100;
	public static final int SERVICE_USING_JAVA_CLASS = 101;
	public static final int UNKNOWN_IMPL = -1;
}
