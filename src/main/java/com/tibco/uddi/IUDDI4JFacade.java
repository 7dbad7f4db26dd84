/*
 * Declares a client bound to a single UDDI registry. Each instance holds one inquiry URL and one
 * publish URL. It answers read queries for businesses, services, binding templates and tModels,
 * and it carries out authenticated saves and deletes. Every registry call can fail with the uddi4j
 * UDDIException or TransportException. Callers set the URLs with initialize first, then read
 * through the find and get methods, or fetch a token with get_authToken and pass it to the save_
 * and delete_ methods. Caching is a switch on the instance.
 */
package com.tibco.uddi;

import java.net.MalformedURLException;
import java.util.Iterator;

import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.TModelBag;

public interface IUDDI4JFacade {
    
    /**
     * Call this before any query or publish call. The MalformedURLException shows that both
     * strings are parsed as URLs, so a badly formed address is reported here.
     */
    public void initialize(String inquiryURL, String publishURL)
        throws MalformedURLException;

    /**
     * Exposes the underlying uddi4j UDDIProxy for registry calls that this interface has no method
     * for.
     */
    public org.uddi4j.client.UDDIProxy getProxy();

    public String getInquiryURL();

    public String getPublishURL();

    public boolean isCacheEnabled();

    /**
     * The interface has no method to turn caching back off, so under this contract it stays on
     * once enabled.
     */
    public void enableCache();

    /**
     * The three Iterator methods return raw, untyped iterators, so callers must cast each element.
     * getBusinessServices narrows the results by business key, and getBindingTemplates by business
     * key plus service name.
     */
    public Iterator getBusinessEntities()
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public Iterator getBusinessServices(String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public Iterator getBindingTemplates(String businessKey, String serviceName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * A name lookup comes in three result shapes: findBusiness yields one BusinessInfo,
     * findBusinessList yields the whole BusinessList response, and findBusinessInfos yields a
     * BusinessInfos collection.
     */
    public org.uddi4j.response.BusinessInfo findBusiness(String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BusinessList findBusinessList(String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * These overloads search by identifiers or categories instead of by name, and the
     * FindQualifiers argument steers matching, such as exact-name or sorted results.
     */
    public org.uddi4j.response.BusinessList findBusiness(org.uddi4j.util.IdentifierBag identifierBag, org.uddi4j.util.FindQualifiers findQualifiers)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 
    
    public org.uddi4j.response.BusinessList findBusinessList(org.uddi4j.util.CategoryBag categoryBag, org.uddi4j.util.FindQualifiers findQualifiers)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;
 
    public org.uddi4j.response.BusinessInfos findBusinessInfos(String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * Two methods fetch a BusinessDetail by business key, and the interface gives them identical
     * signatures apart from their names.
     */
    public org.uddi4j.response.BusinessDetail getBusinessDetail(String BusinessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BusinessDetail get_businessDetail(String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * Finds one service of one business by name, whereas findServicesForBusiness and
     * getServiceInfosForBusiness below each return the ServiceInfos for a business key.
     */
    public org.uddi4j.response.ServiceInfo findServiceForBusiness(String businessKey, String serviceName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceList findServiceList(org.uddi4j.util.TModelBag tModelBag, org.uddi4j.util.FindQualifiers findQualifiers) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;
 
    public org.uddi4j.response.ServiceList findServiceList(String serviceName, String businessKey, CategoryBag categoryBag, TModelBag tModelBag, FindQualifiers findQualifiers)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceInfos findServicesForBusiness(String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceInfos getServiceInfosForBusiness(String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceDetail getServiceDetail(String serviceKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * The array overload fetches the details for several service keys in one call.
     */
    public org.uddi4j.response.ServiceDetail getServiceDetail(String[] serviceKeys)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.TModelList findTModel(org.uddi4j.util.CategoryBag categoryBag, org.uddi4j.util.FindQualifiers findQualifiers) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * This shorter overload takes no FindQualifiers.
     */
    public org.uddi4j.response.TModelList findTModel(org.uddi4j.util.CategoryBag categoryBag)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BindingDetail getBindingDetail(String bindingKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public UDDI4JFacadeConstraints getConstraints();
    
    /**
     * get_authToken exchanges a user ID and a credential for an AuthToken. The save_ and delete_
     * methods then take that token as a plain String in their first argument.
     */
    public org.uddi4j.response.AuthToken get_authToken(String userID, String cred) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BusinessDetail save_business(String authToken, org.uddi4j.datatype.business.BusinessEntity entity) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BindingDetail save_binding(String authToken, org.uddi4j.datatype.binding.BindingTemplate templates) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.TModelDetail save_tmodel (String authToken, org.uddi4j.datatype.tmodel.TModel model) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_business(String authToken, String businessKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * Each delete has a single-key form and a Vector form for several keys, and these return their
     * outcome as a DispositionReport.
     */
    public org.uddi4j.response.DispositionReport delete_business (String authToken, java.util.Vector vBusinessKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_service (String authToken, String serviceKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_service (String authToken, java.util.Vector vServiceKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_binding(String authToken, String bindingKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.DispositionReport delete_binding (String authToken, java.util.Vector vBindingKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.ServiceDetail save_service(String authToken, org.uddi4j.datatype.service.BusinessService businessService) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 
    
    /**
     * Unlike the other deletes this returns nothing, so a caller learns of a failure only through
     * the thrown exceptions.
     */
    public void delete_tmodel (String authToken, String TModelKey)  
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;
}
