/*
 * Keeps six name-keyed maps, one for each UDDI response type the facade caches, inside a single
 * lazily created instance. The facade adds an entry after a remote lookup succeeds and reads it
 * before the next one. Entries never expire; they leave only through the remove methods or when
 * destroy drops the whole instance.
 */
package com.tibco.uddi;

import java.util.HashMap;

import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;

public class UDDI4JFacadeCache implements IUDDI4JFacadeCache {
    private static UDDI4JFacadeCache instance;

    /**
     * A HashMap gives null both for a missing key and for a stored null value, and the facade
     * treats either case as a cache miss.
     */
    private HashMap businessInfoMap = new HashMap();

    private HashMap businessDetailMap = new HashMap();

    private HashMap businessListMap = new HashMap();

    private HashMap businessInfosMap = new HashMap();

    private HashMap serviceInfosMap = new HashMap();

    private HashMap serviceInfoMap = new HashMap();

    private UDDI4JFacadeCache() {
    }

    /**
     * Creates the instance on first use and returns the same one on every later call until
     * destroy.
     */
    public static IUDDI4JFacadeCache getInstance() {
        if (instance == null) {
            instance = new UDDI4JFacadeCache();
        }
        return instance;
    }

    /**
     * Code that still holds the old instance keeps its maps and entries; only later getInstance
     * calls get a fresh, empty cache.
     */
    public static void destroy() {
        instance = null;
    }

    public void addBusinessInfo(final String key, final BusinessInfo businessInfo) {
        businessInfoMap.put(key, businessInfo);
    }

    public BusinessInfo lookupBusinessInfo(final String key) {
        return (BusinessInfo) businessInfoMap.get(key);
    }

    /**
     * Removes by value: values().remove drops only the first entry whose value equals the
     * argument, so if the same info is stored under two keys, one of them remains. The other
     * remove methods work the same way.
     */
    public void removeBusinessInfo(final BusinessInfo businessInfo) {
        businessInfoMap.values().remove(businessInfo);
    }

    public void addBusinessDetail(final String key, final BusinessDetail businessDetail) {
        businessDetailMap.put(key, businessDetail);
    }

    public BusinessDetail lookupBusinessDetail(final String key) {
        return (BusinessDetail) businessDetailMap.get(key);
    }

    public void removeBusinessDetail(final BusinessDetail businessDetail) {
        businessDetailMap.values().remove(businessDetail);
    }

    public void addBusinessList(final String key, final BusinessList businessList) {
        businessListMap.put(key, businessList);
    }

    public BusinessList lookupBusinessList(final String key) {
        return (BusinessList) businessListMap.get(key);
    }

    public void removeBusinessList(final BusinessList businessList) {
        businessListMap.values().remove(businessList);
    }

    public void addBusinessInfos(final String key, final BusinessInfos businessInfos) {
        businessInfosMap.put(key, businessInfos);
    }

    public BusinessInfos lookupBusinessInfos(final String key) {
        return (BusinessInfos) businessInfosMap.get(key);
    }

    public void removeBusinessInfos(final BusinessInfos businessInfos) {
        businessInfosMap.values().remove(businessInfos);
    }

    public void addServiceInfos(final String key, final ServiceInfos serviceInfos) {
        serviceInfosMap.put(key, serviceInfos);
    }

    public ServiceInfos lookupServiceInfos(final String key) {
        return (ServiceInfos) serviceInfosMap.get(key);
    }

    public void removeServiceInfos(final ServiceInfos serviceInfos) {
        serviceInfosMap.values().remove(serviceInfos);
    }

    public void addServiceInfo(final String key, final ServiceInfo serviceInfo) {
        serviceInfoMap.put(key, serviceInfo);
    }

    public ServiceInfo lookupServiceInfo(final String key) {
        return (ServiceInfo) serviceInfoMap.get(key);
    }

    public void removeServiceInfo(final ServiceInfo serviceInfo) {
        serviceInfoMap.values().remove(serviceInfo);
    }
}
