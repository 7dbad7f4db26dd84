/*
 * Declares a registry of IUDDI4JFacade instances keyed by inquiry URL, for callers that talk to
 * several UDDI servers. Such a caller picks a server by passing its inquiry URL as the first
 * argument. Each query, save and delete here mirrors the facade method of the same name, with that
 * extra leading argument, so the caller need not hold facade references. Facades enter through
 * addUDDI4JFacade and leave through removeUDDI4JFacade.
 */
package com.tibco.uddi;

import java.util.Iterator;

public interface IUDDI4JFacadeContainer {

    /**
     * Returns the concrete UDDI4JFacade class, although addUDDI4JFacade accepts any IUDDI4JFacade.
     */
    public UDDI4JFacade getUDDI4JFacade(String inquiryURL);
    
    /**
     * Takes no URL argument, because the facade carries its own URLs through getInquiryURL and
     * getPublishURL.
     */
    public void addUDDI4JFacade(IUDDI4JFacade obj);
    
    /**
     * Removal names both the inquiry URL and the publish URL, while every other method here
     * selects a facade by the inquiry URL alone.
     */
    public void removeUDDI4JFacade(String inquiryURL, String publishURL);
    
    /**
     * These methods pass raw iterators through, as the facade does, so each element needs a cast.
     */
    public Iterator getBusinessEntities(String inquiryURL)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public Iterator getBusinessServices(String inquiryURL, String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;
    
    public org.uddi4j.response.BusinessInfo findBusiness(String inquiryURL, String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BusinessList findBusinessList(String inquiryURL, String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;
 
    public org.uddi4j.response.BusinessInfos findBusinessInfos(String inquiryURL, String businessName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceInfo findServiceForBusiness(String inquiryURL, String businessKey, String serviceName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceInfos getServiceInfosForBusiness(String inquiryURL, String businessKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceDetail getServiceDetail(String inquiryURL, String serviceKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.TModelList findTModel(String inquiryURL, org.uddi4j.util.CategoryBag categoryBag, org.uddi4j.util.FindQualifiers findQualifiers)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.TModelList findTModel(String inquiryURL, org.uddi4j.util.CategoryBag categoryBag)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * The third argument narrows the templates by name within the given business.
     */
    public Iterator getBindingTemplates(String inquiryURL, String businessKey, String bindingName)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BindingDetail getBindingDetail(String inquiryURL, String bindingKey)
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    /**
     * Publishing calls also select the facade by inquiry URL, and no publish URL is passed here.
     */
    public org.uddi4j.response.AuthToken get_authToken(String inquiryURL, String userID, String cred) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BusinessDetail save_business(String inquiryURL, String authToken, org.uddi4j.datatype.business.BusinessEntity entity) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.ServiceDetail save_service(String inquiryURL, String authToken, org.uddi4j.datatype.service.BusinessService entity) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.BindingDetail save_binding(String inquiryURL, String authToken, org.uddi4j.datatype.binding.BindingTemplate templates) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.TModelDetail save_tmodel (String inquiryURL, String authToken, org.uddi4j.datatype.tmodel.TModel model) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    /**
     * Each delete has a single-key overload and a Vector overload. This interface has no
     * delete_tmodel, although the facade does.
     */
    public org.uddi4j.response.DispositionReport delete_business(String inquiryURL, String authToken, String businessKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.DispositionReport delete_business (String inquiryURL, String authToken, java.util.Vector vBusinessKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_service (String inquiryURL, String authToken, String serviceKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_service (String inquiryURL, String authToken, java.util.Vector vServiceKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 

    public org.uddi4j.response.DispositionReport delete_binding(String inquiryURL, String authToken, String bindingKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException;

    public org.uddi4j.response.DispositionReport delete_binding (String inquiryURL, String authToken, java.util.Vector vBindingKey) 
        throws org.uddi4j.UDDIException, org.uddi4j.transport.TransportException; 
               
    /**
     * Gives direct access to the uddi4j proxy for the given inquiry URL.
     */
    public org.uddi4j.client.UDDIProxy getProxy(String inquiryURL);
}
