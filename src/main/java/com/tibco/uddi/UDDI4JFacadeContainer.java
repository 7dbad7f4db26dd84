/*
 * Keeps one process-wide registry of UDDI facades and forwards each UDDI call to the facade
 * registered for a given URL. Facades enter through addUDDI4JFacade, which files each one in three
 * HashMaps: under the joined inquiry-publish key, under the inquiry URL and under the publish URL.
 * Inquiry operations (finding and reading businesses, services, tModels and bindings) look the
 * facade up by inquiry URL. Authentication, save, delete and proxy calls look it up by publish
 * URL. A facade must therefore be added before any call that names its URL.
 */
package com.tibco.uddi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelList;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.FindQualifiers;

/**
 * This class is the basic UDDI4JFacadeContainer implementation. It can be used
 * by UDDI clients to expose the UDDI functionality as a "single point of 
 * reference".
 * 
 *
 */
public class UDDI4JFacadeContainer implements IUDDI4JFacadeContainer
{
	/**
	 * Holds each facade under inquiryURL+"-"+publishURL; removeUDDI4JFacade uses it to find which
	 * facade a URL pair registered.
	 */
	private HashMap facadesByKey;
	/**
	 * Routes the inquiry-side calls; a later facade with the same inquiry URL replaces the earlier
	 * entry.
	 */
	private HashMap facadesByInquiryURL;
	/**
	 * Routes authentication, save, delete, proxy and getUDDI4JFacade lookups.
	 */
	private HashMap facadesByPublishURL;
	
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static UDDI4JFacadeContainer instance;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private UDDI4JFacadeContainer()
	{
		facadesByKey = new HashMap();
		facadesByInquiryURL = new HashMap();
		facadesByPublishURL = new HashMap();
		
	}

	/**
	 * Synchronized so that concurrent first calls create only one container; later calls return
	 * the same object.
	 */
	public static synchronized UDDI4JFacadeContainer getInstance()
	{
		if (null == instance)
		{
			instance = new UDDI4JFacadeContainer();
		}
		
		return instance;
	}

	/**
	 * Returns null when no facade is registered for the URL; the stored value is cast to the
	 * concrete UDDI4JFacade class, so a different IUDDI4JFacade implementation stored here makes
	 * this cast throw ClassCastException.
	 */
	public UDDI4JFacade getUDDI4JFacade(String publishURLVal)
	{
		return (UDDI4JFacade) facadesByPublishURL.get(publishURLVal);
	}
	
	/**
	 * Adds a UDDI4JFacade to the container, replacing any facade previously
	 * registered for the same key, inquiry URL or publish URL.
	 */
	public void addUDDI4JFacade(IUDDI4JFacade facadeVal)
	{
		String inquiryURL = facadeVal.getInquiryURL();
		String publishURL = facadeVal.getPublishURL();
		// For inquiry URL "inq" and publish URL "pub" the key is "inq-pub"; a null URL is
		// concatenated as the text "null".
		String key = inquiryURL+"-"+publishURL;
		
		// All three puts overwrite silently, so adding A for (inq, pub1) and then B for (inq,
		// pub2) leaves inq pointing at B while pub1 and "inq-pub1" still point at A.
		facadesByKey.put(key, facadeVal);
		facadesByInquiryURL.put(inquiryURL, facadeVal);
		facadesByPublishURL.put(publishURL, facadeVal);
	}
	
	/**
	 * Removes the facade registered for the given inquiry and publish URLs
	 * from the container.
	 */
	public void removeUDDI4JFacade(String inquiryURL, String publishURL)
	{
		// Must be built exactly as in addUDDI4JFacade, or the lookup misses and nothing is
		// removed.
		String key = inquiryURL+"-"+publishURL;
		// The inquiry and publish URL entries are dropped only if they still hold this facade.
		Object facade = facadesByKey.remove(key);
		// The check uses object identity: continuing the example above, removing (inq, pub1) drops
		// A's key and pub1 entries but keeps inq mapped to B. If the pair was never added, facade
		// is null and both maps stay untouched.
		if (facade != null && facadesByInquiryURL.get(inquiryURL) == facade)
		{
			facadesByInquiryURL.remove(inquiryURL);
		}
		if (facade != null && facadesByPublishURL.get(publishURL) == facade)
		{
			facadesByPublishURL.remove(publishURL);
		}
	}
	
	/**
	 * Each inquiry-side method below fetches the facade registered for the inquiry URL and passes
	 * the remaining arguments through unchanged; for an unregistered URL the map returns null and
	 * the call then throws NullPointerException.
	 */
	public Iterator getBusinessEntities(String inquiryURL_)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getBusinessEntities();
	}
	
	public Iterator getBusinessServices(String inquiryURL_, String businessKey)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getBusinessServices(businessKey);
	}

	public BusinessInfo findBusiness(String inquiryURL_, String name)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findBusiness(name);
	}

	public BusinessList findBusinessList(String inquiryURL_, String name)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findBusinessList(name);
	}

	public BusinessInfos findBusinessInfos(String inquiryURL_, String name)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findBusinessInfos(name);
	}
	
	public ServiceInfo findServiceForBusiness(String inquiryURL_, String businessKey, String name)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findServiceForBusiness(businessKey, name);
	}
	public ServiceInfos getServiceInfosForBusiness(String inquiryURL_, String businessKey)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getServiceInfosForBusiness(businessKey);
	}

	public ServiceDetail getServiceDetail(String inquiryURL_, String serviceKey)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getServiceDetail(serviceKey);
	}

	/**
	 * Two overloads: this one passes find qualifiers along with the category bag, the next one
	 * passes the category bag alone.
	 */
	public TModelList findTModel(String inquiryURL_, CategoryBag category, FindQualifiers qualifiers)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findTModel(category, qualifiers);
	}

	public TModelList findTModel(String inquiryURL_, CategoryBag category)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).findTModel(category);
	}

	public Iterator getBindingTemplates(String inquiryURL_, String serviceKey, final String tModelKey)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getBindingTemplates(serviceKey, tModelKey);
	}

	public BindingDetail getBindingDetail(String inquiryURL_, String bindingKey)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByInquiryURL.get(inquiryURL_)).getBindingDetail(bindingKey);
	}

	/**
	 * From here on each method resolves the facade by publish URL instead, with the same null
	 * behaviour as the inquiry methods; in UDDI the authInfo that the save and delete calls take
	 * is the token returned by get_authToken.
	 */
	public AuthToken get_authToken(String publishURL_, String userID, String cred)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).get_authToken(userID, cred);
	}

	public BusinessDetail save_business(String publishURL_, String authInfo, BusinessEntity entity)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).save_business(authInfo, entity);
	}
	
	public ServiceDetail save_service(String publishURL_, String authInfo, BusinessService service)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).save_service(authInfo, service);
	}
	
	public BindingDetail save_binding(String publishURL_, String authInfo, BindingTemplate template)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).save_binding(authInfo, template);
	}
	
	
	public TModelDetail save_tmodel(String publishURL_, String authInfo, TModel model)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).save_tmodel(authInfo, model);
	}
	
	public DispositionReport delete_business(String publishURL_, String authInfo, String b_key)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_business(authInfo, b_key);
	}
	
	/**
	 * The Vector overloads hand a whole list of keys to the facade in one call instead of a single
	 * key.
	 */
	public DispositionReport delete_business(String publishURL_, String authInfo, Vector b_key_vector)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_business(authInfo, b_key_vector);
	}
	
	public DispositionReport delete_service(String publishURL_, String authInfo, String s_key)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_service(authInfo, s_key);
	}
	
	public DispositionReport delete_service(String publishURL_, String authInfo, Vector s_key_vector)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_service(authInfo, s_key_vector);
	}
	
	public DispositionReport delete_binding(String publishURL_, String authInfo, String s_key)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_binding(authInfo, s_key);
	}
	
	public DispositionReport delete_binding(String publishURL_, String authInfo, Vector b_key_vector)
		throws UDDIException, TransportException
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL_)).delete_binding(authInfo, b_key_vector);
	}

	/**
	 * Gives access to the underlying UDDIProxy of the publish-side facade for operations this
	 * container does not wrap.
	 */
	public UDDIProxy getProxy(String publishURL)
	{
		return ((IUDDI4JFacade)facadesByPublishURL.get(publishURL)).getProxy();
	}
}
