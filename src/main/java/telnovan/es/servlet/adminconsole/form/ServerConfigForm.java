/*
 * Holds a set of server configuration settings as a Struts form bean: each setting is a raw
 * string, with a parallel description string and a Disabled flag string, all reached through
 * JavaBean accessors. Struts calls reset before copying request parameters into the bean; reset
 * sets to "false" any Disabled flag whose setting was submitted without its flag. Then validate
 * checks required values, numeric ranges, true/false text, IP address lists and file and directory
 * paths, gathering every problem into one ActionErrors. The path checks go through
 * getAbsolutePath, which expands a leading $WORKING_DIR. They touch the disk: files must exist and
 * be readable and writable, and directories are created if needed and probed with a temporary
 * file.
 */
package telnovan.es.servlet.adminconsole.form;

import telnovan.es.util.Debug;
import telnovan.es.util.StringUtil;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * The class overrides validate without calling the superclass version, so only the checks written
 * in this class run. reset also never calls the superclass reset.
 */
public final class ServerConfigForm extends ValidatorForm
{
	/**
	 * Setting values are kept exactly as submitted, untrimmed and unparsed; validate parses
	 * numbers and booleans on each call and never writes the parsed result back. Most start as
	 * null, which validate treats like an empty string for required settings.
	 */
	private String aclDB = null;
	private String allowedIPAddresses = null;
	private String appletChartName = null;
	private String authDomain = null;
	private String authPolicy = null;
	private String autoRefreshNativeUserListing = null;
	private String cachePurgePercentage = null;
	private String chartCacheSize = null;
	private String chartImageName = null;
	private String dataCacheSize = null;
	private String deniedIPAddresses = null;
	private String detailedMessageName = null;
	private String eventDB = null;
	private String groupDB = null;
	private String hostName = null;
	private String htmlDir = null;
	private String hostIP = null;
	private String httpPort = null;
	private String iconDir = null;
	private String iconTypeFile = null;
	private String imageDir = null;
	private String jpgQuality = null;
	private String pdfEmbedFonts = null;
	private String svgEmbedFonts = null;
	/**
	 * The default "true" passes validate's true/false check, so this setting is valid even when no
	 * request value replaces it.
	 */
	private String allowDirectoryListing = "true";
	/**
	 * The default "-1" is the lowest value the PNG compression range check (-1 to 9) accepts, so
	 * the setting validates when no request value replaces it.
	 */
	private String pngCompression = "-1";
	private String mailHost = null;
	private String maxCacheSize = null;
	private String maxContentSize = null;
	private String maxImageFilesPerChart = null;
	private String maxVersions = null;
	private String mimeTypeFile = null;
	private String ndsPlugInInstancePerRequest = null;
	private String readOnlyNDS = null;
	private String redrawInterval = null;
	private String maxNDSRows = null;
	private String resourceFile = null;
	private String rootDir = null;
	private String imageCacheRootDir = null;
	private String rootDirs = null;
	private String runtimeProperties = null;
	private String serverCodebase = null;
	private String serverName = null;
	private String textLayoutBoundsCacheSize = null;
	private String useCdxExtension = null;
	private String useIPRestrictions = null;
	private String useLocalLinks = null;
	private String pngAlphaEncoding = null;
	private String fopWorkarounds = null;
	private String userDB = null;
	private String jspWorkDir = null;
	
	// Descriptions for each field
	private String aclDBDescription = null;
	private String allowedIPAddressesDescription = null;
	private String appletChartNameDescription = null;
	private String authDomainDescription = null;
	private String authPolicyDescription = null;
	private String autoRefreshNativeUserListingDescription = null;
	private String cachePurgePercentageDescription = null;
	private String chartCacheSizeDescription = null;
	private String chartImageNameDescription = null;
	private String dataCacheSizeDescription = null;
	private String deniedIPAddressesDescription = null;
	private String detailedMessageNameDescription = null;
	private String eventDBDescription = null;
	private String groupDBDescription = null;
	private String hostNameDescription = null;
	private String htmlDirDescription = null;
	private String hostIPDescription = null;
	private String httpPortDescription = null;
	private String iconDirDescription = null;
	private String iconTypeFileDescription = null;
	private String imageDirDescription = null;
	private String jpgQualityDescription = null;
	private String pngCompressionDescription = null;
	private String pdfEmbedFontsDescription = null;
	private String svgEmbedFontsDescription = null;
	private String allowDirectoryListingDescription = null;
	private String mailHostDescription = null;
	private String maxCacheSizeDescription = null;
	private String maxContentSizeDescription = null;
	private String maxImageFilesPerChartDescription = null;
	private String maxVersionsDescription = null;
	private String mimeTypeFileDescription = null;
	private String ndsPlugInInstancePerRequestDescription = null;
	private String readOnlyNDSDescription = null;
	private String redrawIntervalDescription = null;
	private String maxNDSRowsDescription = null;
	private String resourceFileDescription = null;
	private String rootDirDescription = null;
	private String imageCacheRootDirDescription = null;
	private String rootDirsDescription = null;
	private String runtimePropertiesDescription = null;
	private String serverCodebaseDescription = null;
	private String serverNameDescription = null;
	/**
	 * Only this description and the matching Disabled flag carry the supportInternationalization
	 * name in this class; reset still resets that flag when a request parameter named
	 * supportInternationalization arrives without it.
	 */
	private String supportInternationalizationDescription = null;
	private String textLayoutBoundsCacheSizeDescription = null;
	private String useCdxExtensionDescription = null;
	private String useIPRestrictionsDescription = null;
	private String useLocalLinksDescription = null;
	private String pngAlphaEncodingDescription = null;
	private String fopWorkaroundsDescription = null;
	private String userDBDescription = null;
	private String jspWorkDirDescription = null;
	
	
	/*
	 * Disabled flags for each field
	 */
	
	private String aclDBDisabled = null;
	/**
	 * Each flag holds text rather than a boolean. reset may write "false" into it, and validate
	 * reads only textLayoutBoundsCacheSizeDisabled, treating null, "off" or "false" (any case) as
	 * enabled.
	 */
	private String allowedIPAddressesDisabled = null;
	private String appletChartNameDisabled = null;
	private String authDomainDisabled = null;
	private String authPolicyDisabled = null;
	private String autoRefreshNativeUserListingDisabled = null;
	private String cachePurgePercentageDisabled = null;
	private String chartCacheSizeDisabled = null;
	private String chartImageNameDisabled = null;
	private String dataCacheSizeDisabled = null;
	private String deniedIPAddressesDisabled = null;
	private String detailedMessageNameDisabled = null;
	private String eventDBDisabled = null;
	private String groupDBDisabled = null;
	private String hostNameDisabled = null;
	private String htmlDirDisabled=null;
	private String hostIPDisabled = null;
	private String httpPortDisabled = null;
	private String iconDirDisabled = null;
	private String iconTypeFileDisabled = null;
	private String imageDirDisabled = null;
	private String jpgQualityDisabled = null;
	private String pngCompressionDisabled = null;
	private String pdfEmbedFontsDisabled = null;
	private String svgEmbedFontsDisabled = null;
	private String allowDirectoryListingDisabled = null;
	private String mailHostDisabled = null;
	private String maxCacheSizeDisabled = null;
	private String maxContentSizeDisabled = null;
	private String maxImageFilesPerChartDisabled = null;
	private String maxVersionsDisabled = null;
	private String mimeTypeFileDisabled = null;
	private String ndsPlugInInstancePerRequestDisabled = null;
	private String readOnlyNDSDisabled = null;
	private String redrawIntervalDisabled = null;
	private String maxNDSRowsDisabled = null;
	private String resourceFileDisabled = null;
	private String rootDirDisabled = null;
	private String imageCacheRootDirDisabled = null;
	private String rootDirsDisabled = null;
	private String runtimePropertiesDisabled = null;
	private String serverCodebaseDisabled = null;
	private String serverNameDisabled = null;
	private String supportInternationalizationDisabled = null;
	private String textLayoutBoundsCacheSizeDisabled = null;
	private String useCdxExtensionDisabled = null;
	private String useIPRestrictionsDisabled = null;
	private String useLocalLinksDisabled = null;
	private String pngAlphaEncodingDisabled = null;
	private String fopWorkaroundsDisabled = null;
	private String userDBDisabled = null;
	private String jspWorkDirDisabled = null;
	
	
	/**
	 * This setting has no description or Disabled companion, so reset never touches it; validate
	 * accepts null but rejects any other text that is not true or false, including an empty
	 * string.
	 */
	private String useJAIJPGEncoder = null;
	
	public String getUseJAIJPGEncoder()
	{
		return useJAIJPGEncoder;
	}
	
	public void setUseJAIJPGEncoder(String value)
	{
		useJAIJPGEncoder = value;
	}
	
	
	/*
	 * Getter/Setter methods for Server Configuration Panel 
	 */
	public String getAclDB()
	{
		return aclDB;
	}

	/**
	 * The value is stored untrimmed; validate trims it only when handing it to checkFilePath, so "
	 * acl.db  " passes the required check and is then looked up on disk as "acl.db".
	 */
	public void setAclDB(String value)
	{
		aclDB = value;
	}

	public String getAllowedIPAddresses()
	{
		return allowedIPAddresses;
	}

	/**
	 * validate reads this as a comma-separated list of dotted numeric entries or the word "all",
	 * and checks it only when useIPRestrictions parses as true.
	 */
	public void setAllowedIPAddresses(String value)
	{
		allowedIPAddresses = value;
	}

	public String getAppletChartName()
	{
		return appletChartName;
	}

	public void setAppletChartName(String value)
	{
		appletChartName = value;
	}

	public String getAuthDomain()
	{
		return authDomain;
	}

	public void setAuthDomain(String value)
	{
		authDomain = value;
	}

	public String getAuthPolicy()
	{
		return authPolicy;
	}

	public void setAuthPolicy(String value)
	{
		authPolicy = value;
	}

	public String getAutoRefreshNativeUserListing()
	{
		return autoRefreshNativeUserListing;
	}

	public void setAutoRefreshNativeUserListing(String value)
	{
		autoRefreshNativeUserListing = value;
	}

	public String getCachePurgePercentage()
	{
		return cachePurgePercentage;
	}

	public void setCachePurgePercentage(String value)
	{
		cachePurgePercentage = value;
	}

	public String getChartCacheSize()
	{
		return chartCacheSize;
	}

	public void setChartCacheSize(String value)
	{
		chartCacheSize = value;
	}

	public String getChartImageName()
	{
		return chartImageName;
	}

	public void setChartImageName(String value)
	{
		chartImageName = value;
	}

	public String getDataCacheSize()
	{
		return dataCacheSize;
	}

	public void setDataCacheSize(String value)
	{
		dataCacheSize = value;
	}

	public String getDeniedIPAddresses()
	{
		return deniedIPAddresses;
	}

	/**
	 * Uses the same list format as the allowed addresses and is checked under the same condition,
	 * with its own independent error.
	 */
	public void setDeniedIPAddresses(String value)
	{
		deniedIPAddresses = value;
	}

	public String getDetailedMessageName()
	{
		return detailedMessageName;
	}

	public void setDetailedMessageName(String value)
	{
		detailedMessageName = value;
	}

	public String getEventDB()
	{
		return eventDB;
	}

	public void setEventDB(String value)
	{
		eventDB = value;
	}

	public String getGroupDB()
	{
		return groupDB;
	}

	public void setGroupDB(String value)
	{
		groupDB = value;
	}

	public String getHostName()
	{
		return hostName;
	}

	/**
	 * Required by validate; a null or empty host name produces an error filed under the key "url",
	 * not "hostName".
	 */
	public void setHostName(String value)
	{
		hostName = value;
	}
	
	public String getHostIP()
	{
		return hostIP;	
	}
	
	/**
	 * Optional in validate, but when longer than one character it must be exactly four
	 * dot-separated numbers, each 0 to 255.
	 */
	public void setHostIP(String value)
	{
		hostIP = value;
	}

	public String getHtmlDir()
	{
		return htmlDir;
	}

	public void setHtmlDir(String value)
	{
		htmlDir = value;
	}

	public String getHttpPort()
	{
		return httpPort;
	}

	/**
	 * Required and must parse as an int of zero or more; no upper bound is applied, so "0" and
	 * "70000" both pass while "-1" fails.
	 */
	public void setHttpPort(String value)
	{
		httpPort = value;
	}

	public String getIconDir()
	{
		return iconDir;
	}

	public void setIconDir(String value)
	{
		iconDir = value;
	}

	public String getIconTypeFile()
	{
		return iconTypeFile;
	}

	public void setIconTypeFile(String value)
	{
		iconTypeFile = value;
	}

	public String getImageDir()
	{
		return imageDir;
	}

	public void setImageDir(String value)
	{
		imageDir = value;
	}

	/**
	 * Introspector keeps the leading capitals of "JPGQuality", so the bean property, request
	 * parameter and error key are all "JPGQuality", not "jpgQuality".
	 */
	public String getJPGQuality()
	{
		return jpgQuality;
	}

	public void setJPGQuality(String value)
	{
		jpgQuality = value;
	}
	
	/**
	 * The bean property is "PNGCompression" because the name after "get" starts with two capitals,
	 * and validate files its errors under that same key.
	 */
	public String getPNGCompression()
	{
		return pngCompression;
	}
	
	public void setPNGCompression(String value)
	{
		pngCompression = value;
	}

	public String getPDFEmbedFonts()
	{
		return pdfEmbedFonts;
	}

	public void setPDFEmbedFonts(String value)
	{
		pdfEmbedFonts = value;
	}
	
	public String getSVGEmbedFonts()
	{
		return svgEmbedFonts;
	}

	public void setSVGEmbedFonts(String value)
	{
		svgEmbedFonts = value;
	}
	
	/**
	 * Returns "true" until a setter or request value replaces the default.
	 */
	public String getAllowDirectoryListing()
	{
		return allowDirectoryListing;
	}
	
	public void setAllowDirectoryListing(String value)
	{
		allowDirectoryListing = value;
	}

	public String getMailHost()
	{
		return mailHost;
	}

	public void setMailHost(String value)
	{
		mailHost = value;
	}

	public String getMaxCacheSize()
	{
		return maxCacheSize;
	}

	public void setMaxCacheSize(String value)
	{
		maxCacheSize = value;
	}

	public String getMaxContentSize()
	{
		return maxContentSize;
	}

	public void setMaxContentSize(String value)
	{
		maxContentSize = value;
	}

	public String getMaxImageFilesPerChart()
	{
		return maxImageFilesPerChart;
	}

	public void setMaxImageFilesPerChart(String value)
	{
		maxImageFilesPerChart = value;
	}

	public String getMaxVersions()
	{
		return maxVersions;
	}

	public void setMaxVersions(String value)
	{
		maxVersions = value;
	}

	public String getMimeTypeFile()
	{
		return mimeTypeFile;
	}

	public void setMimeTypeFile(String value)
	{
		mimeTypeFile = value;
	}

	/**
	 * Exposed as the bean property "NDSPlugInInstancePerRequest"; a request parameter must use
	 * that exact spelling to reach this setter.
	 */
	public String getNDSPlugInInstancePerRequest()
	{
		return ndsPlugInInstancePerRequest;
	}

	public void setNDSPlugInInstancePerRequest(String value)
	{
		ndsPlugInInstancePerRequest = value;
	}

	public String getReadOnlyNDS()
	{
		return readOnlyNDS;
	}

	public void setReadOnlyNDS(String value)
	{
		readOnlyNDS = value;
	}

	public String getRedrawInterval()
	{
		return redrawInterval;
	}

	public void setRedrawInterval(String value)
	{
		redrawInterval = value;
	}

	public String getMaxNDSRows()
	{
		return maxNDSRows;
	}

	public void setMaxNDSRows(String value)
	{
		maxNDSRows = value;
	}

	public String getResourceFile()
	{
		return resourceFile;
	}

	public void setResourceFile(String value)
	{
		resourceFile = value;
	}

	public String getRootDir()
	{
		return rootDir;
	}

	/**
	 * validate only requires this to be non-empty; unlike the image cache and work directories, it
	 * is never checked on disk.
	 */
	public void setRootDir(String value)
	{
		rootDir = value;
	}
	
	public String getImageCacheRootDir()
	{
		return imageCacheRootDir;
	}

	/**
	 * When validated, the directory named here is created if absent and probed by writing and
	 * deleting a temporary file.
	 */
	public void setImageCacheRootDir(String value)
	{
		imageCacheRootDir = value;
	}
	
	public String getRootDirs()
	{
		return rootDirs;
	}

	/**
	 * Not read by validate or reset in this class, so any text is accepted.
	 */
	public void setRootDirs(String value)
	{
		rootDirs = value;
	}
	
	public String getRuntimeProperties()
	{
		return runtimeProperties;
	}

	public void setRuntimeProperties(String value)
	{
		runtimeProperties = value;
	}

	public String getServerCodebase()
	{
		return serverCodebase;
	}

	public void setServerCodebase(String value)
	{
		serverCodebase = value;
	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String value)
	{
		serverName = value;
	}

	public String getTextLayoutBoundsCacheSize()
	{
		return textLayoutBoundsCacheSize;
	}

	public void setTextLayoutBoundsCacheSize(String value)
	{
		textLayoutBoundsCacheSize = value;
	}

	public String getUseCdxExtension()
	{
		return useCdxExtension;
	}

	public void setUseCdxExtension(String value)
	{
		useCdxExtension = value;
	}

	public String getUseIPRestrictions()
	{
		return useIPRestrictions;
	}

	/**
	 * Must be true or false in any case; a true value also triggers the allowed and denied address
	 * list checks.
	 */
	public void setUseIPRestrictions(String value)
	{
		useIPRestrictions = value;
	}

	public String getUseLocalLinks()
	{
		return useLocalLinks;
	}

	public void setUseLocalLinks(String value)
	{
		useLocalLinks = value;
	}
	
	/**
	 * The bean property is "PNGAlphaEncoding", matching the error key validate uses.
	 */
	public String getPNGAlphaEncoding()
	{
		return pngAlphaEncoding;
	}

	public void setPNGAlphaEncoding(String value)
	{
		pngAlphaEncoding = value;
	}
	
	public String getFOPWorkarounds()
	{
		return fopWorkarounds;
	}

	public void setFOPWorkarounds(String value)
	{
		fopWorkarounds = value;
	}
	
	public String getUserDB()
	{
		return userDB;
	}
	
	public void setUserDB(String value)
	{
		userDB = value;
	}
	
	/**
	 * Exposed as the bean property "JSPWorkDir", which is also the error key checkDirectoryPath
	 * receives for this setting.
	 */
	public String getJSPWorkDir()
	{
		return jspWorkDir;
	}
	
	public void setJSPWorkDir(String value)
	{
		jspWorkDir = value;
	}
	
	/*
	 * Getter/Setter methods for Field Descriptions
	 */
	
	public String getAclDBDescription()
	{
		// Description properties are plain holders: neither reset nor validate reads or writes
		// them.
		return aclDBDescription;
	}

	public void setAclDBDescription(String value)
	{
		aclDBDescription = value;
	}

	public String getAllowedIPAddressesDescription()
	{
		return allowedIPAddressesDescription;
	}

	public void setAllowedIPAddressesDescription(String value)
	{
		allowedIPAddressesDescription = value;
	}

	public String getAppletChartNameDescription()
	{
		return appletChartNameDescription;
	}

	public void setAppletChartNameDescription(String value)
	{
		appletChartNameDescription = value;
	}

	public String getAuthDomainDescription()
	{
		return authDomainDescription;
	}

	public void setAuthDomainDescription(String value)
	{
		authDomainDescription = value;
	}

	public String getAuthPolicyDescription()
	{
		return authPolicyDescription;
	}

	public void setAuthPolicyDescription(String value)
	{
		authPolicyDescription = value;
	}

	public String getAutoRefreshNativeUserListingDescription()
	{
		return autoRefreshNativeUserListingDescription;
	}

	public void setAutoRefreshNativeUserListingDescription(String value)
	{
		autoRefreshNativeUserListingDescription = value;
	}

	public String getCachePurgePercentageDescription()
	{
		return cachePurgePercentageDescription;
	}

	public void setCachePurgePercentageDescription(String value)
	{
		cachePurgePercentageDescription = value;
	}

	public String getChartCacheSizeDescription()
	{
		return chartCacheSizeDescription;
	}

	public void setChartCacheSizeDescription(String value)
	{
		chartCacheSizeDescription = value;
	}

	public String getChartImageNameDescription()
	{
		return chartImageNameDescription;
	}

	public void setChartImageNameDescription(String value)
	{
		chartImageNameDescription = value;
	}

	public String getDataCacheSizeDescription()
	{
		return dataCacheSizeDescription;
	}

	public void setDataCacheSizeDescription(String value)
	{
		dataCacheSizeDescription = value;
	}

	public String getDeniedIPAddressesDescription()
	{
		return deniedIPAddressesDescription;
	}

	public void setDeniedIPAddressesDescription(String value)
	{
		deniedIPAddressesDescription = value;
	}

	public String getDetailedMessageNameDescription()
	{
		return detailedMessageNameDescription;
	}

	public void setDetailedMessageNameDescription(String value)
	{
		detailedMessageNameDescription = value;
	}

	public String getEventDBDescription()
	{
		return eventDBDescription;
	}

	public void setEventDBDescription(String value)
	{
		eventDBDescription = value;
	}

	public String getGroupDBDescription()
	{
		return groupDBDescription;
	}

	public void setGroupDBDescription(String value)
	{
		groupDBDescription = value;
	}

	public String getHostNameDescription()
	{
		return hostNameDescription;
	}

	public void setHostNameDescription(String value)
	{
		hostNameDescription = value;
	}
	
	public String getHostIPDescription()
	{
		return hostIPDescription;
	}
	
	public void setHostIPDescription(String value)
	{
		hostIPDescription = value;
	}

	public String getHtmlDirDescription()
	{
		return htmlDirDescription;
	}

	public void setHtmlDirDescription(String value)
	{
		htmlDirDescription = value;
	}

	public String getHttpPortDescription()
	{
		return httpPortDescription;
	}

	public void setHttpPortDescription(String value)
	{
		httpPortDescription = value;
	}

	public String getIconDirDescription()
	{
		return iconDirDescription;
	}

	public void setIconDirDescription(String value)
	{
		iconDirDescription = value;
	}

	public String getIconTypeFileDescription()
	{
		return iconTypeFileDescription;
	}

	public void setIconTypeFileDescription(String value)
	{
		iconTypeFileDescription = value;
	}

	public String getImageDirDescription()
	{
		return imageDirDescription;
	}

	public void setImageDirDescription(String value)
	{
		imageDirDescription = value;
	}

	public String getJPGQualityDescription()
	{
		return jpgQualityDescription;
	}

	public void setJPGQualityDescription(String value)
	{
		jpgQualityDescription = value;
	}
	
	public String getPNGCompressionDescription()
	{
		return pngCompressionDescription;
	}

	public void setPNGCompressionDescription(String value)
	{
		pngCompressionDescription = value;
	}

	public String getPDFEmbedFontsDescription()
	{
		return pdfEmbedFontsDescription;
	}

	public void setPDFEmbedFontsDescription(String value)
	{
		pdfEmbedFontsDescription = value;
	}
	
	public String getSVGEmbedFontsDescription()
	{
		return svgEmbedFontsDescription;
	}

	public void setSVGEmbedFontsDescription(String value)
	{
		svgEmbedFontsDescription = value;
	}
	
	public String getAllowDirectoryListingDescription()
	{
		return allowDirectoryListingDescription;
	}
	
	public void setAllowDirectoryListingDescription(String value)
	{
		allowDirectoryListingDescription = value;
	}

	public String getMailHostDescription()
	{
		return mailHostDescription;
	}

	public void setMailHostDescription(String value)
	{
		mailHostDescription = value;
	}

	public String getMaxCacheSizeDescription()
	{
		return maxCacheSizeDescription;
	}

	public void setMaxCacheSizeDescription(String value)
	{
		maxCacheSizeDescription = value;
	}

	public String getMaxContentSizeDescription()
	{
		return maxContentSizeDescription;
	}

	public void setMaxContentSizeDescription(String value)
	{
		maxContentSizeDescription = value;
	}

	public String getMaxImageFilesPerChartDescription()
	{
		return maxImageFilesPerChartDescription;
	}

	public void setMaxImageFilesPerChartDescription(String value)
	{
		maxImageFilesPerChartDescription = value;
	}

	public String getMaxVersionsDescription()
	{
		return maxVersionsDescription;
	}

	public void setMaxVersionsDescription(String value)
	{
		maxVersionsDescription = value;
	}

	public String getMimeTypeFileDescription()
	{
		return mimeTypeFileDescription;
	}

	public void setMimeTypeFileDescription(String value)
	{
		mimeTypeFileDescription = value;
	}

	public String getNDSPlugInInstancePerRequestDescription()
	{
		return ndsPlugInInstancePerRequestDescription;
	}

	public void setNDSPlugInInstancePerRequestDescription(String value)
	{
		ndsPlugInInstancePerRequestDescription = value;
	}

	public String getReadOnlyNDSDescription()
	{
		return readOnlyNDSDescription;
	}

	public void setReadOnlyNDSDescription(String value)
	{
		readOnlyNDSDescription = value;
	}

	public String getRedrawIntervalDescription()
	{
		return redrawIntervalDescription;
	}

	public void setRedrawIntervalDescription(String value)
	{
		redrawIntervalDescription = value;
	}

	public String getMaxNDSRowsDescription()
	{
		return maxNDSRowsDescription;
	}

	public void setMaxNDSRowsDescription(String value)
	{
		maxNDSRowsDescription = value;
	}

	public String getResourceFileDescription()
	{
		return resourceFileDescription;
	}

	public void setResourceFileDescription(String value)
	{
		resourceFileDescription = value;
	}

	public String getRootDirDescription()
	{
		return rootDirDescription;
	}

	public void setRootDirDescription(String value)
	{
		rootDirDescription = value;
	}
	
	public String getImageCacheRootDirDescription()
	{
		return imageCacheRootDirDescription;
	}

	public void setImageCacheRootDirDescription(String value)
	{
		imageCacheRootDirDescription = value;
	}
	
	public String getRootDirsDescription()
	{
		return rootDirsDescription;
	}

	public void setRootDirsDescription(String value)
	{
		rootDirsDescription = value;
	}
	
	public String getRuntimePropertiesDescription()
	{
		return runtimePropertiesDescription;
	}

	public void setRuntimePropertiesDescription(String value)
	{
		runtimePropertiesDescription = value;
	}

	public String getServerCodebaseDescription()
	{
		return serverCodebaseDescription;
	}

	public void setServerCodebaseDescription(String value)
	{
		serverCodebaseDescription = value;
	}

	public String getServerNameDescription()
	{
		return serverNameDescription;
	}

	public void setServerNameDescription(String value)
	{
		serverNameDescription = value;
	}

	public String getSupportInternationalizationDescription()
	{
		return supportInternationalizationDescription;
	}

	public void setSupportInternationalizationDescription(String value)
	{
		supportInternationalizationDescription = value;
	}
	
	public String getTextLayoutBoundsCacheSizeDescription()
	{
		return textLayoutBoundsCacheSizeDescription;
	}

	public void setTextLayoutBoundsCacheSizeDescription(String value)
	{
		textLayoutBoundsCacheSizeDescription = value;
	}

	public String getUseCdxExtensionDescription()
	{
		return useCdxExtensionDescription;
	}

	public void setUseCdxExtensionDescription(String value)
	{
		useCdxExtensionDescription = value;
	}

	public String getUseIPRestrictionsDescription()
	{
		return useIPRestrictionsDescription;
	}

	public void setUseIPRestrictionsDescription(String value)
	{
		useIPRestrictionsDescription = value;
	}

	public String getUseLocalLinksDescription()
	{
		return useLocalLinksDescription;
	}

	public void setUseLocalLinksDescription(String value)
	{
		useLocalLinksDescription = value;
	}
	
	public String getPNGAlphaEncodingDescription()
	{
		return pngAlphaEncodingDescription;
	}

	public void setPNGAlphaEncodingDescription(String value)
	{
		pngAlphaEncodingDescription = value;
	}

	public String getFOPWorkaroundsDescription()
	{
		return fopWorkaroundsDescription;
	}

	public void setFOPWorkaroundsDescription(String value)
	{
		fopWorkaroundsDescription = value;
	}
	
	public String getUserDBDescription()
	{
		return userDBDescription;
	}
	
	public void setUserDBDescription(String value)
	{
		userDBDescription = value;
	}
	
	public String getJSPWorkDirDescription()
	{
		return jspWorkDirDescription;
	}
	
	public void setJSPWorkDirDescription(String value)
	{
		jspWorkDirDescription = value;
	}
	
	
	/*
	 * Getter/Setter methods for Floating Panel Disabled Values
	 */
	
	public String getAclDBDisabled()
	{
		// Disabled properties are what reset looks up by appending "Disabled" to each submitted
		// parameter name, so their names must stay in step with the value properties.
		return aclDBDisabled;
	}

	public void setAclDBDisabled(String value)
	{
		aclDBDisabled = value;
	}

	public String getAllowedIPAddressesDisabled()
	{
		return allowedIPAddressesDisabled;
	}

	public void setAllowedIPAddressesDisabled(String value)
	{
		allowedIPAddressesDisabled = value;
	}

	public String getAppletChartNameDisabled()
	{
		return appletChartNameDisabled;
	}

	public void setAppletChartNameDisabled(String value)
	{
		appletChartNameDisabled = value;
	}

	public String getAuthDomainDisabled()
	{
		return authDomainDisabled;
	}

	public void setAuthDomainDisabled(String value)
	{
		authDomainDisabled = value;
	}

	public String getAuthPolicyDisabled()
	{
		return authPolicyDisabled;
	}

	public void setAuthPolicyDisabled(String value)
	{
		authPolicyDisabled = value;
	}

	public String getAutoRefreshNativeUserListingDisabled()
	{
		return autoRefreshNativeUserListingDisabled;
	}

	public void setAutoRefreshNativeUserListingDisabled(String value)
	{
		autoRefreshNativeUserListingDisabled = value;
	}

	public String getCachePurgePercentageDisabled()
	{
		return cachePurgePercentageDisabled;
	}

	public void setCachePurgePercentageDisabled(String value)
	{
		cachePurgePercentageDisabled = value;
	}

	public String getChartCacheSizeDisabled()
	{
		return chartCacheSizeDisabled;
	}

	public void setChartCacheSizeDisabled(String value)
	{
		chartCacheSizeDisabled = value;
	}

	public String getChartImageNameDisabled()
	{
		return chartImageNameDisabled;
	}

	public void setChartImageNameDisabled(String value)
	{
		chartImageNameDisabled = value;
	}

	public String getDataCacheSizeDisabled()
	{
		return dataCacheSizeDisabled;
	}

	public void setDataCacheSizeDisabled(String value)
	{
		dataCacheSizeDisabled = value;
	}

	public String getDeniedIPAddressesDisabled()
	{
		return deniedIPAddressesDisabled;
	}

	public void setDeniedIPAddressesDisabled(String value)
	{
		deniedIPAddressesDisabled = value;
	}

	public String getDetailedMessageNameDisabled()
	{
		return detailedMessageNameDisabled;
	}

	public void setDetailedMessageNameDisabled(String value)
	{
		detailedMessageNameDisabled = value;
	}

	public String getEventDBDisabled()
	{
		return eventDBDisabled;
	}

	public void setEventDBDisabled(String value)
	{
		eventDBDisabled = value;
	}

	public String getGroupDBDisabled()
	{
		return groupDBDisabled;
	}

	public void setGroupDBDisabled(String value)
	{
		groupDBDisabled = value;
	}

	public String getHostNameDisabled()
	{
		return hostNameDisabled;
	}

	public void setHostNameDisabled(String value)
	{
		hostNameDisabled = value;
	}

	public String getHtmlDirDisabled()
	{
		return htmlDirDisabled;
	}

	public void setHtmlDirDisabled(String value)
	{
		htmlDirDisabled = value;
	}
	
	public String getHostIPDisabled()
	{
		return hostIPDisabled;
	}
	
	public void setHostIPDisabled(String value)
	{
		hostIPDisabled = value;
	}

	public String getHttpPortDisabled()
	{
		return httpPortDisabled;
	}

	public void setHttpPortDisabled(String value)
	{
		httpPortDisabled = value;
	}

	public String getIconDirDisabled()
	{
		return iconDirDisabled;
	}

	public void setIconDirDisabled(String value)
	{
		iconDirDisabled = value;
	}

	public String getIconTypeFileDisabled()
	{
		return iconTypeFileDisabled;
	}

	public void setIconTypeFileDisabled(String value)
	{
		iconTypeFileDisabled = value;
	}

	public String getImageDirDisabled()
	{
		return imageDirDisabled;
	}

	public void setImageDirDisabled(String value)
	{
		imageDirDisabled = value;
	}

	/**
	 * Its property name is "JPGQualityDisabled", so reset matches it only for a request parameter
	 * spelled "JPGQuality".
	 */
	public String getJPGQualityDisabled()
	{
		return jpgQualityDisabled;
	}

	public void setJPGQualityDisabled(String value)
	{
		jpgQualityDisabled = value;
	}
	
	public String getPNGCompressionDisabled()
	{
		return pngCompressionDisabled;
	}
	
	public void setPNGCompressionDisabled(String value)
	{
		pngCompressionDisabled = value;
	}

	public String getPDFEmbedFontsDisabled()
	{
		return pdfEmbedFontsDisabled;
	}

	public void setPDFEmbedFontsDisabled(String value)
	{
		pdfEmbedFontsDisabled = value;
	}
	
	public String getSVGEmbedFontsDisabled()
	{
		return svgEmbedFontsDisabled;
	}

	public void setSVGEmbedFontsDisabled(String value)
	{
		svgEmbedFontsDisabled = value;
	}
	
	public String getAllowDirectoryListingDisabled()
	{
		return allowDirectoryListingDisabled;
	}
	
	public void setAllowDirectoryListingDisabled(String value)
	{
		allowDirectoryListingDisabled = value;
	}

	public String getMailHostDisabled()
	{
		return mailHostDisabled;
	}

	public void setMailHostDisabled(String value)
	{
		mailHostDisabled = value;
	}

	public String getMaxCacheSizeDisabled()
	{
		return maxCacheSizeDisabled;
	}

	public void setMaxCacheSizeDisabled(String value)
	{
		maxCacheSizeDisabled = value;
	}

	public String getMaxContentSizeDisabled()
	{
		return maxContentSizeDisabled;
	}

	public void setMaxContentSizeDisabled(String value)
	{
		maxContentSizeDisabled = value;
	}

	public String getMaxImageFilesPerChartDisabled()
	{
		return maxImageFilesPerChartDisabled;
	}

	public void setMaxImageFilesPerChartDisabled(String value)
	{
		maxImageFilesPerChartDisabled = value;
	}

	public String getMaxVersionsDisabled()
	{
		return maxVersionsDisabled;
	}

	public void setMaxVersionsDisabled(String value)
	{
		maxVersionsDisabled = value;
	}

	public String getMimeTypeFileDisabled()
	{
		return mimeTypeFileDisabled;
	}

	public void setMimeTypeFileDisabled(String value)
	{
		mimeTypeFileDisabled = value;
	}

	public String getNDSPlugInInstancePerRequestDisabled()
	{
		return ndsPlugInInstancePerRequestDisabled;
	}

	public void setNDSPlugInInstancePerRequestDisabled(String value)
	{
		ndsPlugInInstancePerRequestDisabled = value;
	}

	public String getReadOnlyNDSDisabled()
	{
		return readOnlyNDSDisabled;
	}

	public void setReadOnlyNDSDisabled(String value)
	{
		readOnlyNDSDisabled = value;
	}

	public String getRedrawIntervalDisabled()
	{
		return redrawIntervalDisabled;
	}

	public void setRedrawIntervalDisabled(String value)
	{
		redrawIntervalDisabled = value;
	}

	public String getMaxNDSRowsDisabled()
	{
		return maxNDSRowsDisabled;
	}

	public void setMaxNDSRowsDisabled(String value)
	{
		maxNDSRowsDisabled = value;
	}

	public String getResourceFileDisabled()
	{
		return resourceFileDisabled;
	}

	public void setResourceFileDisabled(String value)
	{
		resourceFileDisabled = value;
	}

	public String getRootDirDisabled()
	{
		return rootDirDisabled;
	}

	public void setRootDirDisabled(String value)
	{
		rootDirDisabled = value;
	}
	
	public String getImageCacheRootDirDisabled()
	{
		return imageCacheRootDirDisabled;
	}

	public void setImageCacheRootDirDisabled(String value)
	{
		imageCacheRootDirDisabled = value;
	}
	
	public String getRootDirsDisabled()
	{
		return rootDirsDisabled;
	}

	public void setRootDirsDisabled(String value)
	{
		rootDirsDisabled = value;
	}
	
	public String getRuntimePropertiesDisabled()
	{
		return runtimePropertiesDisabled;
	}

	public void setRuntimePropertiesDisabled(String value)
	{
		runtimePropertiesDisabled = value;
	}

	public String getServerCodebaseDisabled()
	{
		return serverCodebaseDisabled;
	}

	public void setServerCodebaseDisabled(String value)
	{
		serverCodebaseDisabled = value;
	}

	public String getServerNameDisabled()
	{
		return serverNameDisabled;
	}

	public void setServerNameDisabled(String value)
	{
		serverNameDisabled = value;
	}

	public String getSupportInternationalizationDisabled()
	{
		return supportInternationalizationDisabled;
	}

	public void setSupportInternationalizationDisabled(String value)
	{
		supportInternationalizationDisabled = value;
	}
	
	/**
	 * The only Disabled flag validate consults: any value other than null, "off" or "false" (any
	 * case) skips the text layout bounds cache size check.
	 */
	public String getTextLayoutBoundsCacheSizeDisabled()
	{
		return textLayoutBoundsCacheSizeDisabled;
	}

	public void setTextLayoutBoundsCacheSizeDisabled(String value)
	{
		textLayoutBoundsCacheSizeDisabled = value;
	}

	public String getUseCdxExtensionDisabled()
	{
		return useCdxExtensionDisabled;
	}

	public void setUseCdxExtensionDisabled(String value)
	{
		useCdxExtensionDisabled = value;
	}
	
	public String getUseIPRestrictionsDisabled()
	{
		return useIPRestrictionsDisabled;
	}

	public void setUseIPRestrictionsDisabled(String value)
	{
		useIPRestrictionsDisabled = value;
	}

	public String getUseLocalLinksDisabled()
	{
		return useLocalLinksDisabled;
	}

	public void setUseLocalLinksDisabled(String value)
	{
		useLocalLinksDisabled = value;
	}
	
	public String getPNGAlphaEncodingDisabled()
	{
		return pngAlphaEncodingDisabled;
	}

	public void setPNGAlphaEncodingDisabled(String value)
	{
		pngAlphaEncodingDisabled = value;
	}
	
	public String getFOPWorkaroundsDisabled()
	{
		return fopWorkaroundsDisabled;
	}

	public void setFOPWorkaroundsDisabled(String value)
	{
		fopWorkaroundsDisabled = value;
	}
	
	public String getUserDBDisabled()
	{
		return userDBDisabled;
	}
	
	/**
	 * Same pattern as the other flag setters; the parameter is named disab here.
	 */
	public void setUserDBDisabled(String disab)
	{
		userDBDisabled = disab;
	}
	
	public String getJSPWorkDirDisabled()
	{
		return jspWorkDirDisabled;
	}
	
	public void setJSPWorkDirDisabled(String disab)
	{
		jspWorkDirDisabled = disab;
	}

	/**
	 * Reset form elements before populating with default values.
	 *
	 * @param mapping The mapping used to select this instance.
	 * @param request The servlet request we are processing.
	 */
	public void reset(
		ActionMapping mapping,
		HttpServletRequest request)
	{
		// Only parameter names present in this request are visited, so flags of settings not
		// submitted keep whatever value they held before.
		Enumeration paramNames = request.getParameterNames();
		// Stays null if introspection fails, which makes the loop below skip all work and leaves
		// every flag unchanged.
		PropertyDescriptor[] properties = null;

		try
		{
			// Property descriptors give the exact bean property names, such as
			// "JPGQualityDisabled", to compare against parameter names plus the suffix.
			properties = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
		}
		catch (Exception e)
		{
		}
		
		// Introspection failure is checked on every pass, but the properties array never changes
		// inside the loop.
		while((properties != null) && paramNames.hasMoreElements())
		{
			// Get parameter name.  If it ends with "Disabled", ignore
			String name = (String) paramNames.nextElement();
			// A flag parameter itself is skipped: when sent, Struts population sets the flag from
			// the request after reset returns.
			if (name.endsWith("Disabled")) continue;
			
			// Set the matching "Disabled" property back to "false" when its parameter was not sent
			for(int i = 0; i < properties.length; i++)
			{
				// Comparison is case-sensitive, so a parameter "jpgQuality" would look for
				// "jpgQualityDisabled" and find no property.
				if (properties[i].getName().equals(name+"Disabled"))
				{
					// Example: a request with "hostName" but no "hostNameDisabled" sets the flag
					// to "false"; if both are sent, the flag is left for population to fill in.
					if (request.getParameter(name+"Disabled") == null)
					{
						// A property with no setter yields null here, and the resulting exception
						// from invoke is swallowed by the catch below.
						Method setMethod = properties[i].getWriteMethod();
				
						try
						{ 
							// The string "false" is passed because every flag setter takes a
							// String; any reflection failure is ignored and the flag keeps its old
							// value.
							setMethod.invoke(this, new Object[] {"false"});
						}
						catch (Exception setException)
						{
						}
					}
					// Property names are unique, so the search stops at the first match whether or
					// not the flag was reset.
					break;
				}
			}
		}
	}

	/**
	 * Perform form validation.
	 *
	 * @param mapping The mapping used to select this instance.
	 * @param request The servlet request we are processing.
	 */
	public ActionErrors validate(
		ActionMapping mapping,
		HttpServletRequest request)
	{
		// Every check below runs regardless of earlier failures, so one submit can report many
		// errors, and several can land under the same key.
		ActionErrors errors = new ActionErrors();
		
 		// The error is filed under "url", so a page showing errors per field must use that key for
 		// the host name.
 		if((hostName == null) || (hostName.length() < 1))
		{
			// The server's fully qualified host name is required!
			errors.add("url", new ActionError("errors.required", "Host Name"));
		}

		// Only presence is checked; any non-empty text is an acceptable server name.
		if((serverName == null) || (serverName.length() < 1))
		{
			// The server's display name is required!
			errors.add("serverName", new ActionError("errors.required", "Server Name"));
		}

		// Empty or null falls to the required error below; otherwise the text must parse as an
		// int.
		if((httpPort != null) && (httpPort.length() >= 1))
		{
			try
			{
				// Zero passes. Text that overflows int, such as "99999999999", throws
				// NumberFormatException and reports the integer error rather than the invalid one.
				if(Integer.parseInt(httpPort) < 0)
				{
					// The value must be zero or greater!
					errors.add("httpPort", new ActionError("errors.invalid", "HTTP Port"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("httpPort", new ActionError("errors.integer", "HTTP Port"));
			}
		}
		else
		{
			// The server's HTTP port is required!
			errors.add("httpPort", new ActionError("errors.required", "HTTP Port"));
		}
		
		// Required setting; unlike pngCompression it has no default, so a bean never given a value
		// fails here.
		if((jpgQuality != null) && (jpgQuality.length() >= 1))
		{
			try
			{
				int value = Integer.parseInt(jpgQuality);
				// The range is inclusive: "0" and "100" pass, "101" or "-5" report errors.range
				// with the bounds "0" and "100".
				if((value < 0) || (value > 100))
				{
					// The value must be between 0 and 100
					errors.add("JPGQuality", new ActionError("errors.range", "JPG Quality", "0", "100"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("JPGQuality", new ActionError("errors.integer", "JPG Quality"));
			}
		}
		else
		{
			// The JPG compression quality is required!
			errors.add("JPGQuality", new ActionError("errors.required", "JPG Quality"));
		}
		
		// With the "-1" default, this passes unless a request or caller supplies another value.
		if((pngCompression != null) && (pngCompression.length() >= 1))
		{
			try
			{
				int value = Integer.parseInt(pngCompression);
				// Accepted values are -1 through 9 inclusive; "10" or "-2" report a range error.
				if((value < -1) || (value > 9))
				{
					// The value must be between -1 and 9
					errors.add("PNGCompression", new ActionError("errors.range", "PNG Compression", "-1", "9"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("PNGCompression", new ActionError("errors.integer", "PNG Compression"));
			}
		}
		else
		{
			// The PNG compression level is required!
			errors.add("PNGCompression", new ActionError("errors.required", "PNG Compression"));
		}

		// Required true/false flag; the case is ignored, so "TRUE" passes but is stored as typed.
		if((useLocalLinks != null) && (useLocalLinks.length() >= 1))
		{
			if((!useLocalLinks.equalsIgnoreCase("false")) && (!useLocalLinks.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("useLocalLinks", new ActionError("errors.format", "Use Local Links", "true | false"));
			}
		}
		else
		{
			// The useLocalLinks flag is required!
			errors.add("useLocalLinks", new ActionError("errors.required", "Use Local Links"));
		}
		
		// Same required true/false rule, reported under "PNGAlphaEncoding" with the label Use
		// Transparent Backgrounds.
		if((pngAlphaEncoding != null) && (pngAlphaEncoding.length() >= 1))
		{
			if((!pngAlphaEncoding.equalsIgnoreCase("false")) && (!pngAlphaEncoding.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("PNGAlphaEncoding", new ActionError("errors.format", "Use Transparent Backgrounds", "true | false"));
			}
		}
		else
		{
			// The PNG alpha encoding flag is required!
			errors.add("PNGAlphaEncoding", new ActionError("errors.required", "Use Transparent Backgrounds"));
		}
		
		// Same required true/false rule, reported under "FOPWorkarounds".
		if((fopWorkarounds != null) && (fopWorkarounds.length() >= 1))
		{
			if((!fopWorkarounds.equalsIgnoreCase("false")) && (!fopWorkarounds.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("FOPWorkarounds", new ActionError("errors.format", "Enable FOP Workarounds", "true | false"));
			}
		}
		else
		{
			// The FOP Workarounds flag is required!
			errors.add("FOPWorkarounds", new ActionError("errors.required", "Enable FOP Workarounds"));
		}
		
		// Optional flag: null is accepted, but an empty string fails because it equals neither
		// "true" nor "false".
		if(svgEmbedFonts != null)
		{
			if((!svgEmbedFonts.equalsIgnoreCase("false")) && (!svgEmbedFonts.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("SVGEmbedFonts", new ActionError("errors.format", "SVG Embed Fonts", "true | false"));
			}
		}
		
		// Optional like the SVG flag; with the "true" default it passes unless another value is
		// set.
		if(allowDirectoryListing != null)
		{
			if((!allowDirectoryListing.equalsIgnoreCase("false")) && 
				(!allowDirectoryListing.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("allowDirectoryListing", new ActionError("errors.format", "Allow Directory Listing", "true | false"));
			}
		}
		
		// Optional flag with the same null-versus-empty distinction as the SVG flag.
		if(pdfEmbedFonts != null)
		{
			if((!pdfEmbedFonts.equalsIgnoreCase("false")) && (!pdfEmbedFonts.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("PDFEmbedFonts", new ActionError("errors.format", "PDF Embed Fonts", "true | false"));
			}
		}
		
		// Optional flag with the same null-versus-empty distinction as the SVG flag.
		if(useJAIJPGEncoder != null)
		{
			if((!useJAIJPGEncoder.equalsIgnoreCase("false"))
					&& (!useJAIJPGEncoder.equalsIgnoreCase("true")))
			{
				errors.add("useJAIJPGEncoder", new ActionError("errors.format", "Use JAI JPG Encoder", "true | false"));
			}
		}
		
		// Required flag; an unparseable value still gets past this branch so the list checks can
		// decide whether to run.
		if((useIPRestrictions != null) && (useIPRestrictions.length() >= 1))
		{
			if((!useIPRestrictions.equalsIgnoreCase("false")) && (!useIPRestrictions.equalsIgnoreCase("true")))
			{
				// This uses errors.custom with the text "true | false" rather than errors.format
				// as the other flags do.
				errors.add("useIPRestrictions", new ActionError("errors.custom", "Use IP Restrictions", "true | false"));
			}
			// Boolean.valueOf is true only for "true" in any case, so "false" or an invalid value
			// like "yes" skips both list checks.
			if(Boolean.valueOf(useIPRestrictions).booleanValue())
			{
				// Shared by both list checks and never cleared inside a loop, so one bad entry
				// marks the whole list invalid.
				boolean invalidIP = false;
				
				// The list is comma separated, and each entry is trimmed. Empty pieces between
				// commas are skipped by StringTokenizer, so "a,,b" is checked as two entries. A list
				// that was not sent counts as empty. The exact lowercase word "all" is accepted
				// without further checks.
				StringTokenizer strip = new StringTokenizer((allowedIPAddresses == null) ? "" : allowedIPAddresses,",",false);
				while(strip.hasMoreTokens())
				{
					String temp = strip.nextToken().trim();
					// Comparison is case-sensitive, so "ALL" goes on to the numeric check and
					// fails there.
					if(!temp.equals("all"))
					{
						// Splitting on dots also skips empty pieces, so "10..1" yields two parts
						// and is checked as such.
						StringTokenizer strip1 = new StringTokenizer(temp, ".", false);
						try
						{
							// One to four parts are accepted, so partial prefixes like "10" or
							// "192.168" pass while "1.2.3.4.5" fails.
							int value = strip1.countTokens();
							if((value > 0) && (value < 5))
							{
								while (strip1.hasMoreTokens())
								{
									// Each part must parse as an int from 0 to 255; "256" or "-1"
									// mark the list invalid.
									int tempValue = Integer.parseInt(strip1.nextToken());
									if((tempValue > 255) || (tempValue < 0))
									{
										invalidIP = true;
									}
								}
							}
							else
							{
								invalidIP = true;
							}
						}
						catch (Exception e)
						{
							// Any parse failure, such as "10.a" or "10 .1" with an inner space,
							// marks the list invalid instead of aborting validation.
							invalidIP = true;
						}
					}
				}
				// At most one allowed-list error is added, however many entries are bad.
				if(invalidIP)
				{
					// Error: not a valid IP Address
					errors.add("allowedIPAddresses", new ActionError("errors.invalid", "Allowed IP's"));
				}
				
				// Cleared so a bad allowed list does not also flag the denied list; the loop below
				// repeats the same entry rules.
				invalidIP = false;
				// A null denied list is treated as empty and passes.
				strip = new StringTokenizer((deniedIPAddresses == null) ? "" : deniedIPAddresses,",",false);
				while(strip.hasMoreTokens())
				{
					String temp = strip.nextToken().trim();
					if(!temp.equals("all"))
					{
						StringTokenizer strip1 = new StringTokenizer(temp, ".", false);
						try
						{
							int value = strip1.countTokens();
							if((value > 0) && (value < 5))
							{
								while (strip1.hasMoreTokens())
								{
									int tempValue = Integer.parseInt(strip1.nextToken());
									if((tempValue > 255) || (tempValue < 0))
									{
										invalidIP = true;
									}
								}
							}
							else
							{
								invalidIP = true;
							}
						}
						catch (Exception e)
						{
							invalidIP = true;
						}
					}
				}
				// At most one denied-list error is added, independent of the allowed-list result.
				if(invalidIP)
				{
					// Error: not a valid IP Address
					errors.add("deniedIPAddresses", new ActionError("errors.invalid", "Denied IP's"));
				}
			}
		}
		else
		{
			// The useIPRestrictions flag is required!
			errors.add("useIPRestrictions", new ActionError("errors.required", "Use IP Restrictions"));
		}
		
		// Required true/false flag, case ignored.
		if((readOnlyNDS != null) && (readOnlyNDS.length() >= 1))
		{
			if((!readOnlyNDS.equalsIgnoreCase("false")) && (!readOnlyNDS.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("readOnlyNDS", new ActionError("errors.format", "Read Only NDS", "true | false"));
			}
		}
		else
		{
			// The readOnlyNDS flag is required!
			errors.add("readOnlyNDS", new ActionError("errors.required", "Read Only NDS"));
		}
		
		// Required integer where -1 is a permitted special value alongside positive numbers.
		if((redrawInterval != null) && (redrawInterval.length() >= 1))
		{
			try
			{
				int number = Integer.parseInt(redrawInterval);
				// Example: "-1" and "30" pass; "0" and "-2" report errors.invalid.
				if((number != -1) && (number <= 0))
				{
					// Error: invalid value
					errors.add("redrawInterval", new ActionError("errors.invalid", "Redraw Interval"));	
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("redrawInterval", new ActionError("errors.integer", "Redraw Interval"));
			}
		}
		else
		{
			// The Redraw Interval is required!
			errors.add("redrawInterval", new ActionError("errors.required", "Redraw Interval"));
		}		

		// Same rule as the redraw interval: -1 or any positive int.
		if((dataCacheSize != null) && (dataCacheSize.length() >= 1))
		{
			try
			{
				int number = Integer.parseInt(dataCacheSize);
				if((number != -1) && (number <= 0))
				{
					// Error: invalid value
					errors.add("dataCacheSize", new ActionError("errors.invalid", "Data Cache Size"));	
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("dataCacheSize", new ActionError("errors.integer", "Data Cache Size"));
			}
		}
		else
		{
			// The Data Cache Size is required!
			errors.add("dataCacheSize", new ActionError("errors.required", "Data Cache Size"));
		}
		
		// Same rule as the redraw interval: -1 or any positive int.
		if((maxNDSRows != null) && (maxNDSRows.length() >= 1))
		{
			try
			{
				int number = Integer.parseInt(maxNDSRows);
				if((number != -1) && (number <= 0))
				{
					// Error: invalid value
					errors.add("maxNDSRows", new ActionError("errors.invalid", "Max NDS Rows"));	
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("maxNDSRows", new ActionError("errors.integer", "Max NDS Rows"));
			}
		}
		else
		{
			// The Max NDS Rows is required!
			errors.add("maxNDSRows", new ActionError("errors.required", "Max NDS Rows"));
		}	
		
		// Parsed as a double rather than an int, so fractional text such as "0.25" is the expected
		// form.
		if((cachePurgePercentage != null) && (cachePurgePercentage.length() >= 1))
		{	
			try
			{
				double percent = Double.parseDouble(cachePurgePercentage);
				// The bounds are inclusive: "0.1" and "1.0" pass, "0.05" or "1.5" report
				// errors.range.
				if((percent < 0.1D) || (percent > 1.0D))
				{
					// Error: Range should be 0.1 - 1.0
					errors.add("cachePurgePercentage", new ActionError("errors.range", "Cache Purge Percentage", "0.1", "1.0"));
				}
			}
			catch (NumberFormatException e)
			{
				// The value is not a number!
		 		errors.add("cachePurgePercentage", new ActionError("errors.double", "Cache Purge Percentage"));
			}
		}
		else
		{
			// The Cache Purge Percentage is required!
			errors.add("cachePurgePercentage", new ActionError("errors.required", "Cache Purge Percentage"));
		}

		// This block must stay before the images-per-chart check, which looks up the errors filed
		// here to decide whether chartCacheSize is a usable number.
		if((chartCacheSize != null) && (chartCacheSize.length() >= 1))
		{
			try
			{
				int size = Integer.parseInt(chartCacheSize);
				// Any int of 1 or more passes; "0" reports errors.invalid.
				if(size < 1)
				{
					// The value must be a one or greater!
					errors.add("chartCacheSize", new ActionError("errors.invalid", "Chart Cache Size"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("chartCacheSize", new ActionError("errors.integer", "Chart Cache Size"));
			}
		}
		else
		{
			// The chart cache size is required!
			errors.add("chartCacheSize",new ActionError("errors.required", "Chart Cache Size"));
		}

		// Required and must be 1 or more, with no relation to the other cache sizes checked.
		if((maxCacheSize != null) && (maxCacheSize.length() >= 1))
		{
			try
			{
				int size = Integer.parseInt(maxCacheSize);
				if(size < 1)
				{
					// The value must be a one or greater!
					errors.add("maxCacheSize", new ActionError("errors.invalid", "Max Cache Size"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("maxCacheSize", new ActionError("errors.integer", "Max Cache Size"));
			}
		}
		else
		{
			// The maximum cache size is required!
			errors.add("maxCacheSize", new ActionError("errors.required", "Max Cache Size"));
		}

		// Example: a flag of "true" or "on" skips the whole check, while a flag that reset set to
		// "false" enforces it.
		if((textLayoutBoundsCacheSizeDisabled == null) || 
			(textLayoutBoundsCacheSizeDisabled.equalsIgnoreCase("off")) ||
			(textLayoutBoundsCacheSizeDisabled.equalsIgnoreCase("false")))
		{
			// When enabled, the size is required and must be an int of 1 or more.
			if((textLayoutBoundsCacheSize != null) && (textLayoutBoundsCacheSize.length() >= 1))
			{
				try
				{
					int size = Integer.parseInt(textLayoutBoundsCacheSize);
					if(size < 1)
					{
						// The value must be a one or greater!
						errors.add("textLayoutBoundsCacheSize", new ActionError("errors.invalid", "Text Layout Bounds Cache Size"));
					}
				}
				catch(NumberFormatException e)
				{
					// The value is not a number!
					errors.add("textLayoutBoundsCacheSize", new ActionError("errors.integer", "Text Layout Bounds Cache Size"));
				}
			}
			else
			{
				// The text layout bounds cache size is required!
				errors.add("textLayoutBoundsCacheSize", new ActionError("errors.required", "Text Layout Bounds Cache Size"));
			}
		}

		// Required and must be an int of 1 or more.
		if((maxContentSize != null) && (maxContentSize.length() >= 1))
		{
			try
			{
				int size = Integer.parseInt(maxContentSize);
				if(size < 1)
				{
					// The value must be a one or greater!
					errors.add("maxContentSize", new ActionError("errors.invalid", "Max Content Size"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("maxContentSize", new ActionError("errors.integer", "Max Content Size"));
			}
		}
		else
		{
			// The maximum content size is required!
			errors.add("maxContentSize", new ActionError("errors.required", "Max Content Size"));
		}

		// The minimum is 1, and the value is also compared against chartCacheSize below when that
		// one passed its own checks above.
		if((maxImageFilesPerChart != null) && (maxImageFilesPerChart.length() >= 1))
		{
			try
			{
				int size = Integer.parseInt(maxImageFilesPerChart);
				// The following comparison runs only when no chartCacheSize error exists, which
				// guarantees that chartCacheSize parses. Example: chart cache 10 with images per
				// chart 5 adds errors.custom; 10 or more passes.
				if(size < 1)
				{
					// The value must be a one or greater!
					errors.add("maxImageFilesPerChart", new ActionError("errors.invalid", "Images Per Chart"));
				}
				else if(!errors.get("chartCacheSize").hasNext() && (size < Integer.parseInt(chartCacheSize)))
				{
					// Error: The images per chart must not be smaller than the chart cache size!
					errors.add("maxImageFilesPerChart", new ActionError("errors.custom", "Images Per Chart", "must greater than Chart Cache Size"));
				}
			}
			catch(NumberFormatException e)
			{
				// The value is not a number!
				errors.add("maxImageFilesPerChart", new ActionError("errors.integer", "Images Per Chart"));
			}
		}
		else
		{
			// The maximum number of files per chart is required!
			errors.add("maxImageFilesPerChart", new ActionError("errors.required", "Images Per Chart"));
		}

		// Required true/false flag, reported under "NDSPlugInInstancePerRequest".
		if((ndsPlugInInstancePerRequest != null) && (ndsPlugInInstancePerRequest.length() >= 1))
		{
			if((!ndsPlugInInstancePerRequest.equalsIgnoreCase("false")) && 
				(!ndsPlugInInstancePerRequest.equalsIgnoreCase("true")))
			{
				// The value has to equal to "true" or "false"
				errors.add("NDSPlugInInstancePerRequest", new ActionError("errors.format", "NDS PlugIn Instance Per Request", "true | false"));
			}
		}
		else
		{
			// The NDS plug-in instance per request flag is required!
			errors.add("NDSPlugInInstancePerRequest", new ActionError("errors.required", "NDS PlugIn Instance Per Request"));
		}

		//
		// Files and directories
		//
		
		if((aclDB != null) && (aclDB.length() >= 1))
		{
			// The file must already exist and be both readable and writable; it is never created
			// here.
			checkFilePath(aclDB.trim(), errors, "aclDB", "acl.db");
		}
		else
		{
			// Error: The ACL DB is required!
			errors.add("aclDB", new ActionError("errors.required", "acl.db"));
		}

		// Same existence and access rules as the ACL file, under the key "userDB".
		if((userDB != null) && (userDB.length() >= 1))
		{
			checkFilePath(userDB.trim(), errors, "userDB", "user.db");
		}
		else
		{
			// Error: The user DB is required!
			errors.add("userDB", new ActionError("errors.required", "user.db"));
		}
		
		// Same existence and access rules, under the key "eventDB".
		if((eventDB != null) && (eventDB.length() >= 1))
		{
			checkFilePath(eventDB.trim(), errors, "eventDB", "event.db");
		}
		else
		{
			// Error: The event DB is required!
			errors.add("eventDB", new ActionError("errors.required", "event.db"));
		}
		
		// Same existence and access rules, under the key "groupDB".
		if((groupDB != null) && (groupDB.length() >= 1))
		{
			checkFilePath(groupDB.trim(), errors, "groupDB", "group.db");
		}
		else
		{
			// Error: The group DB is required!
			errors.add("groupDB", new ActionError("errors.required", "group.db"));
		}
		
		// Only presence is required; the directory is not checked on disk.
		if((rootDir == null) || (rootDir.length() < 1))
		{
			// Error: The root directory is required!
			errors.add("rootDir", new ActionError("errors.required", "Root Directory"));
		}

		// Validating this setting has a side effect: the directory may be created and a temporary
		// file written and deleted in it, even when other settings fail.
		if((imageCacheRootDir != null) && (imageCacheRootDir.length() >= 1))
		{
			checkDirectoryPath(imageCacheRootDir.trim(), errors, "imageCacheRootDir", "Image Cache Directory");
		}
		else
		{
			// Error: The image cache root directory is required!
			errors.add("imageCacheRootDir", new ActionError("errors.required", "Image Cache Directory"));
		}
		
		// Optional: an empty or null work directory skips the check entirely.
		if((jspWorkDir != null) && (jspWorkDir.length() > 0))
		{
			// Uses the key "JSPWorkDir", the bean property name, rather than the field name.
			checkDirectoryPath(jspWorkDir.trim(), errors, "JSPWorkDir", "NetCharts Server Work Directory");
		}
		
		
		// The check requires more than one character, so a one-character value like "5" is not
		// checked at all.
		if((hostIP != null) && (hostIP.length() > 1))
		{
			boolean invalidIP = false;
			StringTokenizer strip = new StringTokenizer(hostIP.trim(), ".", false);
			try
			{
				int value = strip.countTokens();
				
				// Exactly four parts are needed here, unlike the address lists, which accept one
				// to four; "10.0.0" is invalid.
				if(value == 4)
				{
					for (int i = 0; i < value; i++)
					{
						// Empty pieces between dots are skipped by the tokenizer, so "1..2.3.4"
						// still yields four parts.
						int tempValue = Integer.parseInt(strip.nextToken());
						if((tempValue > 255) || (tempValue < 0))
						{
							invalidIP = true;
						}
					}
				}
				else
				{
					invalidIP = true;
				}
			}
			catch (Exception e)
			{
				// A non-numeric part makes parseInt throw, which is treated as an invalid address.
				invalidIP = true;
			}
			if(invalidIP)
			{
				// Error: not a valid IP Address
				errors.add("hostIP", new ActionError("errors.invalid", "Host IP Address"));
			}
		}
		
		
		// An empty ActionErrors tells Struts the form passed.
		return(errors);
	}

	/**
	 * Returns the path with a leading $WORKING_DIR expanded, the path unchanged otherwise, or null
	 * after recording an error; callers stop checking when they get null.
	 */
	protected String getAbsolutePath(String path, ActionErrors errors, String field, String name)
	{
		// The token is matched only at the very start and case-sensitively; a relative path
		// without it is later resolved by File against the JVM's current directory.
		if (path.startsWith("$WORKING_DIR"))
		{
			try
			{
				// The static Debug.m_workingDir is the base for expansion; if it is null, endsWith
				// throws and the catch below handles it.
				String workingDir = Debug.m_workingDir;
				// A trailing separator is removed first, e.g. "/opt/app/" becomes "/opt/app",
				// before the value is handed to StringUtil.replace.
				if (workingDir.endsWith(File.separator))
				{
					workingDir = workingDir.substring(0, workingDir.length() - 1);
				}
				// StringUtil.replace receives the token, the working directory and the whole path,
				// and its result becomes the path to check.
				return StringUtil.replace("$WORKING_DIR", workingDir, path);
			}
			catch (Exception e)
			{
				// The stack trace goes to standard error; the user sees only the errors.custom
				// message below.
				e.printStackTrace();
				if (errors != null)
					errors.add(field, new ActionError("errors.custom", name, " - Unable to verify file existence."));
				// A null errors argument is allowed: nothing is recorded, and the null return
				// still tells callers to skip.
				return null;
			}
				
		}
		else
		{
			// Any path not starting with the token is returned as given.
			return path;
		}
		
		
	}
	
	
	/**
	 * Ensures a directory exists and is writable, creating it if needed, and adds at most one
	 * error under the given key.
	 */
	protected void checkDirectoryPath(String path, ActionErrors errors,
		String field, String name)
	{
		
		// Modify path.
		path = getAbsolutePath(path, errors, field, name);
		// getAbsolutePath has already added the error in this case, so nothing more is checked or
		// reported.
		if (path == null)
			return;
		
		// See if directory exists.  If not, create it.
		File dirPath = new File(path);
		// mkdirs also creates missing parents; its result is ignored because the exists check
		// below decides the outcome.
		if(!dirPath.exists()) dirPath.mkdirs();

		// See if directory exists
		if(dirPath.exists())
		{
			// See if we can write and delete a file in this directory
			try
			{
				// The probe file is named with the prefix "test" and the default ".tmp" suffix, in
				// the target directory itself; failure to create it counts as not writable.
				File f = File.createTempFile("test", null, dirPath);
				// If deletion fails, the probe file stays in the directory and an error is
				// reported.
				if(!f.delete())
				{
					// Error: We cannot delete files in this directory!
					errors.add(field,new ActionError("errors.custom", name, " - Cannot delete files in directory."));				
				}
			}
			catch(IOException e)
			{
				// Error: We cannot write files to this directory!
				errors.add(field, new ActionError("errors.custom", name, " - Cannot write to directory."));
			}
		}
		else
		{
			// Error: The directory does not exist!
			errors.add(field, new ActionError("errors.custom", name, " - The directory does not exist."));
		}
	}
	
	/**
	 * Checks that an existing file can be read and written; both failures can be reported for the
	 * same key.
	 */
	protected void checkFilePath(String path, ActionErrors errors, 
		String field, String name)
	{
		// Modify path.
		path = getAbsolutePath(path, errors, field, name);
		// The error was already recorded by getAbsolutePath, so the existence checks are skipped.
		if (path == null)
			return;
		
		File filePath = new File(path);
		// A missing file yields only the does-not-exist error, without read or write checks.
		if(filePath.exists())
		{
			// Read and write checks are independent, so a read-only file gets just the write
			// error, and a file with neither permission gets both.
			if(!filePath.canRead())
			{
				// Error: The file is not readable!
				errors.add(field, new ActionError("errors.custom", name, " - Unable to read file."));
			}
			// canWrite reflects the JVM process's file permissions, not those of the user at the
			// browser.
			if(!filePath.canWrite())
			{
				// Error: The file is not writable!
				errors.add(field, new ActionError("errors.custom", name, " - Unable to write to file."));
			}
		}
		else
		{
			// Error: The file does not exist!
			errors.add(field, new ActionError("errors.custom", name, " - The file does not exist."));
		}
	}
}
