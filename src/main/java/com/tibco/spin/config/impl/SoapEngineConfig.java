/*
 * Keeps registries of SOAP services, one instance per pair of name and project folder, cached in a
 * static table that also has two default instances. Each instance maps each service config to its
 * implementation config, and maps each primary or alternate HTTP URL to the services registered
 * there. addService and removeService update both maps and notify listeners while holding the
 * instance lock. Static helpers activate, deactivate or destroy every cached instance. Creating an
 * instance initialises the security policy repository, and removing a service destroys that
 * repository and the password callback repository.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.config.ISoapEngineConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.SoapServiceConfigurationException;
import com.tibco.spin.config.address.IHttpServiceAddress;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.soap.security.CustomPasswordCallbackRepository;
import com.tibco.spin.soap.security.SecurityPolicyUtils;
import com.tibco.spin.soap.security.policy.SecurityPolicyRepository;
import com.tibco.spin.soap.security.policy.model.IPolicySubject;
import com.tibco.spin.utils.CommonConstants;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.util.Pair;
import com.tibco.xml.data.primitive.ExpandedName;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SoapEngineConfig extends DefaultConfigItem implements CommonConstants, ISoapEngineConfig
{
   // Maps
   // Map of ISoapServiceConfig to IServiceImplementationConfig
   private Map                  serviceConfigs;
   // Map of URL to List of ISoapServiceConfig
   private Map                  urlToServiceConfigListMap;
   private IRepoAgent           resourceProvider;
   private String               projectFolder;
   /**
    * The logger is obtained for SoapEngineContext, so messages are logged under that class's
    * category.
    */
   private static Log           log            = LogFactory.getLog(SoapEngineContext.class);
   /**
    * Static cache keyed by a Pair of instance name and project folder. getInstance fills it and
    * destroyAll empties it.
    */
   private static Map           instances      = new HashMap();
   /**
    * Set by the first call to getDefaultInstance, using whatever folder that call passes.
    */
   private static SoapEngineConfig defaultInstance;
   private static SoapEngineConfig defaultPartnerInstance;

   public static final String DEFAULT_INSTANCE_NAME = "BW_BWO";
   public static final String DEFAULT_PARTNER_INSTANCE_NAME = "BW_BWO_PARTNER";
   
   private List serviceRegistryChangeListeners;
   // services enabled flag
   private boolean              isEnabled      = false;
   private boolean              destroyed      = false;
   private boolean              isActivated    = false;

   protected SoapEngineConfig(String name, String desc, String projectFolder, IRepoAgent resourceProvider)
   {
      super(ExpandedName.makeName(name), desc);

      serviceConfigs = new HashMap();
      urlToServiceConfigListMap = new HashMap();

      this.resourceProvider = resourceProvider;
      this.projectFolder = projectFolder;
      
      this.serviceRegistryChangeListeners = new ArrayList();
      
      init();
   }

   protected void init() 
   {
       // Initialises the shared policy repository with this instance's resource provider and
       // project folder.
       SecurityPolicyRepository.Instance(this.resourceProvider, this.projectFolder);
   }
   
   protected void destroy()
   {
       // Listeners are dropped on the first call; repeated calls have no further effect.
       if (!destroyed)
       {
           destroyed = true;
           clearServiceRegistryChangeListeners();
       }
   }
   
   public void activate()
   {
       // The instance is marked active first, then the registry is printed to System.err, and only
       // then are the security policies validated.
       this.isActivated = true;
       
       // list the state
       list(System.err);
       
       SecurityPolicyUtils.validateSecurityPolicyRepository();
   }
   
   public void deactivate()
   {
       this.isActivated = false;
   }
   
   public boolean isActive()
   {
       return this.isActivated;
   }
   
   /**
    * Destroys each cached instance, which drops its listeners, and logs its key. It then clears
    * the cache and both defaults, so later lookups create new instances.
    */
   public static void destroyAll()
   {
       Iterator eIterator = instances.keySet().iterator();
       
       while (eIterator.hasNext() == true)
       {
           Object oKey = eIterator.next();
           SoapEngineConfig config = (SoapEngineConfig)instances.get(oKey);
           config.destroy();
           log.info("destroying " + oKey);
           oKey = null;
       }
       instances.clear();
       
       defaultInstance = null;
       defaultPartnerInstance = null;
   }
   
   @Override
   public void finalize()
   {
       // Also destroys when the object is collected. Because destroy checks the destroyed flag,
       // this has no further effect after destroyAll.
       destroy();
   }
   
   /**
    * Activating an instance also prints it to System.err and validates the security policies, once
    * per cached instance.
    */
   public static void setActivationState(boolean activate)
   {
       Iterator iterator = instances.keySet().iterator();
       
       while (iterator.hasNext() == true)
       {
           Object key = iterator.next();
           SoapEngineConfig config = (SoapEngineConfig)instances.get(key);
           if (activate == true)
           {
               config.activate();
               log.info("activating " + key);
           }
           else
           {
               config.deactivate();
               log.info("deactivating " + key);
           }
       }
   }
   
   /**
    * The instance is created on the first call. Later calls reuse it even when they pass a
    * different folder, but always replace its resource provider with the one given.
    */
   public static SoapEngineConfig getDefaultInstance(String projectFolder, IRepoAgent resourceProvider) 
   {
       if (defaultInstance == null)
       {
           defaultInstance = getInstance(DEFAULT_INSTANCE_NAME, projectFolder, resourceProvider);
       }
       defaultInstance.setResourceProvider(resourceProvider);
       
       return defaultInstance;
   }
   
   public static SoapEngineConfig getDefaultPartnerInstance(String projectFolder, IRepoAgent resourceProvider) 
   {
   		if (defaultPartnerInstance == null)
   		{
   			defaultPartnerInstance = getInstance(DEFAULT_PARTNER_INSTANCE_NAME, projectFolder, resourceProvider);
   		}
   		defaultPartnerInstance.setResourceProvider(resourceProvider);
   
   		return defaultPartnerInstance;
   }
   
   /**
    * On a miss, creates an instance whose description equals its name and caches it. For example,
    * ("X", "/p") asked twice returns the same object, while ("X", "/q") creates a separate one.
    */
   public static SoapEngineConfig getInstance(String name, String projectFolder, IRepoAgent resourceProvider)
   {
       SoapEngineConfig ret = null;
       Pair key = new Pair(name, projectFolder);
       ret = (SoapEngineConfig) instances.get(key);
       
       if (ret == null)
       {
           ret = new SoapEngineConfig(name, name, projectFolder, resourceProvider);
           instances.put(key, ret);
           ret.init();
       }
       
       return ret;
   }

   @Override
   public synchronized void addService(ISoapServiceConfig service, IServiceImplementationConfig serviceImplementation) throws SoapServiceConfigurationException
   {
       ExpandedName name = service.getName();
       // verify that the service is not registered yet
       if (serviceConfigs.get(service) != null)
       {
           throw new SoapServiceConfigurationException("service already exists", "20");
       }
       // Store the service config
       serviceConfigs.put(service, serviceImplementation);

       // Update the map to have this URL mapped to the (possibly) list of configs
       String url = service.getAddress().getLocation();
       // Services that share a URL go into one list, so one URL can serve several configs.
       registerLocation(url, service);

       // Now store alternative routes if HTTP service
       registerAlternateLocations(true, service);

       // Listeners hear of the new service only after both maps and the alternate routes are
       // updated.
       notify(0, service);

       log.info("Registering " + name + " at " + url);
   }
   
   /**
    * Creates a list for a URL not seen before. A service already listed under that URL is logged
    * as an error and not added a second time.
    */
   private void registerLocation(String url, ISoapServiceConfig service)
   {
       List serviceList = (List)urlToServiceConfigListMap.get(url);
       if (serviceList == null) 
       {
           serviceList = new ArrayList();
           urlToServiceConfigListMap.put(url, serviceList);
       }
       boolean urlExists = serviceList.contains(service);
       if (urlExists == false)
       {
           serviceList.add(service);
       }
       else
       {
           log.error("Duplicate registration at " + url);
       }
   }
   
   /**
    * Removes only this service. A list that becomes empty stays mapped to its URL.
    */
   private void unregisterLocation(String url, ISoapServiceConfig service)
   {
       List serviceList = (List)urlToServiceConfigListMap.get(url);
       if (serviceList != null) 
       {
           serviceList.remove(service);
       }
   }

   @Override
   public synchronized void removeService(ISoapServiceConfig service)
   {
       // If the service was never registered, the maps are left unchanged, but listeners are still
       // notified and both repositories are destroyed.
       serviceConfigs.remove(service);

       String url = service.getAddress().getLocation();
       unregisterLocation(url, service);
       registerAlternateLocations(false, service);
       
       notify(1, service);
       SecurityPolicyRepository.destroy();
       CustomPasswordCallbackRepository.destroy();
       log.info("Unregistering " +  service.getName() + " at " + url);
   }
   
   /**
    * Only HTTP addresses carry alternates. register=true adds the service under each alternate URL
    * and false removes it; a null array means there are none.
    */
   private void registerAlternateLocations(boolean register, ISoapServiceConfig service)
   {  
	   if (service.getAddress() instanceof IHttpServiceAddress) {
		   String[] alternateUrls = ((IHttpServiceAddress)service.getAddress()).getAlternativeLocations();
		   if (alternateUrls != null) {
			   for (int index = 0; index < alternateUrls.length; index++) {
				   if (register) {
					   registerLocation(alternateUrls[index], service);
					   log.info("Registering " +  service.getName() + " at alternate " + alternateUrls[index]);
				   } else {
					   unregisterLocation(alternateUrls[index], service);
					   log.info("Unregistering " +  service.getName() + " at alternate " + alternateUrls[index]);
				   }
			   }
		   } 
	   }
   }

   @Override
   public synchronized List getServices(ExpandedName operationName)
   {
       List list = new ArrayList();
       Set entries = null;
       entries = serviceConfigs.keySet();
       Iterator i = entries.iterator();
       while (i.hasNext())
       {
           ISoapServiceConfig current = (ISoapServiceConfig) i.next();
           if (operationName.equals(current.getName()))
           {
               list.add(current);
           }
       }

       return list;
   }
   
   /**
    * @return all registered services
    */
   public Iterator iterateServices()
   {
       // Returns an iterator over the live key set of the service map. It does not take the
       // instance lock.
       return serviceConfigs.keySet().iterator();
   }

   @Override
   public IServiceImplementationConfig getServiceImplementation(ISoapServiceConfig service)
   {
       return (IServiceImplementationConfig) serviceConfigs.get(service);
   }

   @Override
   public List getServices(String url)
   {
       // Returns null for a URL that was never registered, and possibly an empty list for one
       // whose services were all removed.
       return (List) urlToServiceConfigListMap.get(url);
   }
   
   /* (non-Javadoc)
    * @see com.tibco.spin.config.ISoapEngineConfig#getResourceProvider()
    */
   @Override
   public IRepoAgent getResourceProvider() {
	   return resourceProvider;
   }

   /* (non-Javadoc)
    * @see com.tibco.spin.config.ISoapEngineConfig#lookupPolicySubjectModel(java.lang.String)
    */
   @Override
   public IPolicySubject lookupPolicySubjectModel(String subjectURI) 
   {
	   // Delegates to the process-wide policy repository singleton, not to anything held by this
	   // instance.
	   return SecurityPolicyRepository.getInstance().lookupSecurityPolicySubject(subjectURI);
   }
   
   public void setProjectFolder(String p_projectFolder)
   {
       projectFolder = p_projectFolder;
   }

   public void setResourceProvider(IRepoAgent p_ResourceProvider)
   {
       resourceProvider = p_ResourceProvider;
   }
   
   public boolean isEnabled()
   {
   	return isEnabled;
   }

   public void setEnabled(boolean isEnabled)
   {
       this.isEnabled = isEnabled;
   }
   
   public void addServiceRegistryChangeListener(IServiceRegistryChangeListener listener)
   {
       // A listener that is already present (by equals) is ignored, so each listener is told once
       // per change.
       if (serviceRegistryChangeListeners.contains(listener) == false)
	   {
		   serviceRegistryChangeListeners.add(listener);
	   }
   }
   
	public void removeServiceRegistryChangeListener(IServiceRegistryChangeListener listener)
	{
		if (serviceRegistryChangeListeners.contains(listener))
		{
			serviceRegistryChangeListeners.remove(listener);
		}
	}
	
	private void clearServiceRegistryChangeListeners()
	{
		serviceRegistryChangeListeners.clear();
	}
	
	// actionFlag: 0 = new service, 1 = deleted service
	protected void notify(int actionFlag, ISoapServiceConfig objectChanged)
	{
		// Listeners are called in registration order on the caller's thread. A flag other than 0
		// or 1 notifies nobody.
		Iterator eIterator = serviceRegistryChangeListeners.iterator();
		while (eIterator.hasNext())
		{
		    IServiceRegistryChangeListener aListener = (IServiceRegistryChangeListener)eIterator.next();
		    if (actionFlag == 0)
		    {
		        aListener.newService(objectChanged);
		    }
		    else if (actionFlag == 1)
		    {
		        aListener.deleteService(objectChanged);
		    }
		}
	}

    /**
     * Prints both default registries, or an empty banner for each one not yet created. Other
     * cached instances are not listed.
     */
    public static void listAll(PrintStream out) 
    {
        if (defaultInstance != null)
        {
            defaultInstance.list(out);
        }
        else
        {
            out.print("*********************************************************************\n");
            out.print("Soap Service Registry is empty\n");
            out.print("*********************************************************************\n\n");
        }
        if (defaultPartnerInstance != null)
        {
            defaultPartnerInstance.list(out);
        }
        else
        {
            out.print("*********************************************************************\n");
            out.print("Soap Partner Registry is empty\n");
            out.print("*********************************************************************\n\n");
        }
    }
   
   public void list(PrintStream out) 
   {
       // Any exception while printing is swallowed, so the output may stop partway through.
       try
       {
	       out.print("\n*********************************************************************\n");
		   out.print("SOAP REGISTRY - " + this.getName() + "\n");
		   out.print("*********************************************************************\n\n");
		   out.print("Project Folder = " + this.projectFolder + "\n");
		   out.print("Info = " + this.getDescription() + 
		           " InstanceID#" + this.hashCode() + "\n"); 
		   // Counts distinct URL keys, including alternates and URLs left with empty lists, not
		   // services. Two services on one URL count as 1.
		   out.print("Number of Services = " + this.urlToServiceConfigListMap.size() + "\n\n");

		   Iterator eIterator = this.urlToServiceConfigListMap.keySet().iterator();
		   int counter = 1;
		   while(eIterator.hasNext() == true) 
		   {
               String url = (String)eIterator.next();
		       out.print(counter + ". URL = " + url + "\n");
		       
               List listServices = (List)this.urlToServiceConfigListMap.get(url);
               Iterator eServicesIter = listServices.iterator();
               while(eServicesIter.hasNext() == true) 
               {
                   ISoapServiceConfig service = (ISoapServiceConfig)eServicesIter.next();
                   out.print(ConfigUtils.toString(service));
               }
               out.print("\n");
               counter++;
           }
           out.print("\n");
           out.print("*********************************************************************\n");
       }
       catch (Exception ex)
       {
           // ignore
       }
   }
}
