/*
 * Declares a store for UDDI inquiry responses so that a repeated lookup can be answered from
 * memory. Each response type has an add, lookup and remove trio. Add records the response together
 * with the inquiry URL it came from, lookup takes only a key or name, and remove takes the cached
 * object itself.
 */
package com.tibco.uddi;

public interface IUDDI4JFacadeCache {
    
    // Business Related Methods
    public void addBusinessInfo(String inquiryURL, org.uddi4j.response.BusinessInfo bizInfo);
    /**
     * A lookup takes only the key, without the inquiry URL that was given to add.
     */
    public org.uddi4j.response.BusinessInfo lookupBusinessInfo(String businessKey);
    public void removeBusinessInfo(org.uddi4j.response.BusinessInfo bizInfo);    

    // BusinessDetail Related Methods
    public void addBusinessDetail(String inquiryURL, org.uddi4j.response.BusinessDetail bizDtl);
    public org.uddi4j.response.BusinessDetail lookupBusinessDetail(String businessKey);
    public void removeBusinessDetail(org.uddi4j.response.BusinessDetail bizDtl);

    // BusinessList Related Methods
    public void addBusinessList(String inquiryURL, org.uddi4j.response.BusinessList bizList);
    /**
     * A BusinessList is found by the business name used in the search rather than by a key.
     */
    public org.uddi4j.response.BusinessList lookupBusinessList(String businessName);
    public void removeBusinessList(org.uddi4j.response.BusinessList bizList);

    // BusinessInfos Related Methods
    public void addBusinessInfos(String inquiryURL, org.uddi4j.response.BusinessInfos bizInfos);
    public org.uddi4j.response.BusinessInfos lookupBusinessInfos(String businessKey);
    public void removeBusinessInfos(org.uddi4j.response.BusinessInfos bizInfos);

    // ServiceInfos Related Methods
    public void addServiceInfos(String inquiryURL, org.uddi4j.response.ServiceInfos servInfos);
    public org.uddi4j.response.ServiceInfos lookupServiceInfos(String businessKey);
    public void removeServiceInfos(org.uddi4j.response.ServiceInfos servInfos);

    // ServiceInfo Related Methods
    public void addServiceInfo(String inquiryURL, org.uddi4j.response.ServiceInfo servInfo);

    /**
     * The parameter is a business key, so each call yields a single ServiceInfo for that key.
     */
    public org.uddi4j.response.ServiceInfo lookupServiceInfo(String businessKey);
    public void removeServiceInfo(org.uddi4j.response.ServiceInfo servInfo);

}
