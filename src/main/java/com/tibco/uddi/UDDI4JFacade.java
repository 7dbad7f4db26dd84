/*
 * Wraps one UDDI4J proxy so callers can query and publish to a UDDI registry through simple
 * methods. initialize must run first: it builds the proxy from whichever of the inquiry and
 * publish URLs is given and loads transport properties from the classpath. Most methods pass
 * straight through to the proxy. Name-based lookups search with a fixed 100-row limit, while
 * bag-based searches use the constraints' row limit. Several name lookups read and fill a
 * process-wide cache when caching is on. publishService chains tModel, service and
 * binding-template saves through a publisher helper.
 */
package com.tibco.uddi;

import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Description;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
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
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelList;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.TModelBag;

import com.tibco.spin.config.IBindingConfig;

/**
 * The purpose of this class is to present a common interface to consumers for
 * UDDI util queries. It also implements a simple caching mechanism, that is
 * optional and can be configured at runtime.
 */
public class UDDI4JFacade implements IUDDI4JFacade {
    /**
     * Stays null until initialize runs, so every query before that fails; getProxy hands out this
     * same instance.
     */
    UDDIProxy uddiProxy;

    private String inquiryUrl;

    private String publishUrl;

    /**
     * Created in initialize; its getMaxRows bounds only the identifier, category and tModel bag
     * searches, not the name searches.
     */
    private UDDI4JFacadeConstraints constraints;

    /**
     * False until enableCache is called; every cache read and write checks this flag first,
     * because cache stays null until then.
     */
    private boolean cacheEnabled;

    /**
     * Holds the shared singleton taken in enableCache; disableCache clears the singleton but not
     * this field, which is not read again while the flag is false.
     */
    private IUDDI4JFacadeCache cache;

    /**
     * Must be called before any other method; it replaces the proxy and constraints, so calling it
     * again drops the earlier settings.
     */
    public void initialize(final String inquiryUrl, final String publishUrl)
        throws MalformedURLException {
        this.inquiryUrl = inquiryUrl;
        this.publishUrl = publishUrl;

        constraints = new UDDI4JFacadeConstraints();

        // An empty string counts as absent. For example, an inquiry URL with a publish URL of ""
        // takes the second branch and builds a proxy with no publish URL; if both are absent
        // nothing can be built, so the method throws. Text that is not a valid URL also throws
        // MalformedURLException from the URL constructor.
        if ((inquiryUrl != null) && (!inquiryUrl.equals("")) && (publishUrl != null)
            && (!publishUrl.equals(""))) {
            uddiProxy = new UDDIProxy(new URL(inquiryUrl), new URL(publishUrl));
        } else if ((inquiryUrl != null) && (!inquiryUrl.equals("")) && ((publishUrl == null)
            || (publishUrl.equals("")))) {
            uddiProxy = new UDDIProxy(new URL(inquiryUrl), null);
        } else if ((publishUrl != null) && (!publishUrl.equals("")) && ((inquiryUrl == null)
            || (inquiryUrl.equals("")))) {
            uddiProxy = new UDDIProxy(null, new URL(publishUrl));
        } else {
            throw new MalformedURLException();
        }

        // Steps:
        // 1. Pick the transport configuration file from the classpath
        // Retrieve an input stream to the transport configuration file
        final InputStream is = getClass().getClassLoader().getResourceAsStream(
            "uddi-transport.cfg");

        // 2. Create and java.util.Properties instance
        final Properties transportProperties = new Properties();

        // 3. Load the resource (transport configuration file) into the
        // properties object
        try {
            // A missing resource leaves the properties empty, and the proxy is still configured
            // with them.
            if (is != null) {
                transportProperties.load(is);
            }
        } catch (final IOException ioException) {
            // A read error is only printed, so initialization goes on with whatever keys were
            // loaded before the failure.
            ioException.printStackTrace();
        } finally {
            // The stream is closed in finally so that a failed load does not leave it open.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        // Set the transport configuration of the proxy to be the property
        // object
        uddiProxy.setConfiguration(transportProperties);
    }

    public UDDIProxy getProxy() {
        return uddiProxy;
    }

    public String getInquiryURL() {
        return inquiryUrl;
    }

    public String getPublishURL() {
        return publishUrl;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * getInstance returns one instance shared by the whole process, so every facade with caching
     * on reads and writes the same entries.
     */
    public void enableCache() {
        cacheEnabled = true;

        // Create and Initialize the Registry Cache
        cache = UDDI4JFacadeCache.getInstance();
    }

    /**
     * destroy drops the singleton for every facade; the next enableCache anywhere starts from an
     * empty cache, while other facades that still have caching on keep the old instance.
     */
    public void disableCache() {
        cacheEnabled = false;

        // Destroy the cache
        UDDI4JFacadeCache.destroy();
    }

    /**
     * Collects every business entity the registry returns for the "%" name pattern: one
     * find_business call with at most 100 rows, then one get_businessDetail call per row. For n
     * rows that makes n + 1 remote calls. The entities come out in row order.
     */
    public Iterator getBusinessEntities() throws UDDIException, TransportException {
        LinkedList businessEntities = new LinkedList();
        try {
            // Locate businesses (names) matching the '%' pattern.
            // Build the Name and Vector objects.
            final Name name = new Name();
            name.setText("%");
            final Vector names = new Vector();
            names.add(name);

            // Now make the call to find_business
            final BusinessList businessList = uddiProxy.find_business(names, null, null, null, null,
                null, 100);
            final BusinessInfos businessInfos = businessList.getBusinessInfos();

            // Each row's business key, here held in serviceKey, fetches the full entity; a detail
            // can carry more than one entity, and all of them are kept.
            for (int j = 0; j < businessInfos.size(); j++) {
                final BusinessInfo businessInfo = businessInfos.get(j);
                final String serviceKey = businessInfo.getBusinessKey();

                final BusinessDetail businessDetail = uddiProxy.get_businessDetail(serviceKey);
                final Vector businessEntityVector = businessDetail.getBusinessEntityVector();

                for (int m = 0; m < businessEntityVector.size(); m++) {
                    final BusinessEntity businessEntity = (BusinessEntity) businessEntityVector.get(
                        m);
                    businessEntities.add(businessEntity);
                }
            }
        } catch (final UDDIException e) {
            // Both catch blocks rethrow the same exception, so errors reach the caller unchanged.
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
        return businessEntities.iterator();
    }

    /**
     * Finds the entity by scanning the first 100 '%' results for an exact key match. If 100 rows
     * come back and none matches, the key is asked for directly, and an unknown key gives an
     * empty iterator. businessKey must not be null because equals is called on it.
     */
    public Iterator getBusinessEntity(final String businessKey) throws UDDIException,
        TransportException {
        LinkedList businessEntities = new LinkedList();
        try {
            // Locate businesses (names) matching the '%' pattern.
            // Build the Name and Vector objects.
            final Name name = new Name();
            name.setText("%");
            final Vector names = new Vector();
            names.add(name);

            // Now make the call to find_business
            final BusinessList businessList = uddiProxy.find_business(names, null, null, null, null,
                null, 100);
            final BusinessInfos businessInfos = businessList.getBusinessInfos();

            for (int j = 0; j < businessInfos.size(); j++) {
                final BusinessInfo businessInfo = businessInfos.get(j);
                final String serviceKey = businessInfo.getBusinessKey();
                // Only the row whose key equals businessKey is expanded, so at most one
                // get_businessDetail call comes from this loop.
                if (businessKey.equals(serviceKey)) {
                    final BusinessDetail businessDetail = uddiProxy.get_businessDetail(serviceKey);
                    final Vector businessEntityVector = businessDetail.getBusinessEntityVector();

                    for (int m = 0; m < businessEntityVector.size(); m++) {
                        final BusinessEntity businessEntity = (BusinessEntity) businessEntityVector
                            .get(m);
                        businessEntities.add(businessEntity);
                    }
                }
            }
            // Fewer than 100 rows means the whole list was scanned, so a miss is final. For
            // example, 40 rows with no match give an empty iterator at once, while exactly 100
            // rows may have cut off the key and trigger the direct lookup.
            if (businessEntities.isEmpty() && (businessInfos.size() >= 100)) {
                try {
                    final Vector businessEntityVector = uddiProxy.get_businessDetail(businessKey)
                        .getBusinessEntityVector();
                    businessEntities.addAll(businessEntityVector);
                } catch (final UDDIException notFound) {
                    // the key is not in the registry
                }
            }
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
        return businessEntities.iterator();
    }

    /**
     * On a cache hit the stored BusinessInfo is returned without a remote call. Otherwise the name
     * is sent as a find pattern, and the first row whose default name equals name exactly is
     * cached under name and returned.
     */
    public BusinessInfo findBusiness(final String name) throws UDDIException, TransportException {
        BusinessInfo myBusinessInfo = null;
        if (isCacheEnabled()) {
            myBusinessInfo = cache.lookupBusinessInfo(name);
        }
        // A cached entry always came from an exact-name match, so a hit needs no further check.
        if (myBusinessInfo == null) {
            // The Name and Vector objects.
            final Vector names = new Vector();
            final Name myName = new Name();
            myName.setText(name);
            names.add(myName);
            final int maxRows = 100;
            try {
                // Now make the call to find_business
                final BusinessList businessList = uddiProxy.find_business(names, null, null, null,
                    null, null, maxRows);
                final BusinessInfos businessInfos = businessList.getBusinessInfos();
                final Vector myBusinessInfoVector = businessInfos.getBusinessInfoVector();

                // If no row matches exactly, the loop leaves myBusinessInfo at the last row
                // examined, so the final return can give a business with a different name, or null
                // when there are no rows. For this reason the methods that call this one compare
                // the name again.
                for (int j = 0; j < myBusinessInfoVector.size(); j++) {
                    myBusinessInfo = (BusinessInfo) myBusinessInfoVector.get(j);
                    if (name.equals(myBusinessInfo.getDefaultNameString())) {
                        if ((myBusinessInfo != null) && (isCacheEnabled())) {
                            cache.addBusinessInfo(name, myBusinessInfo);
                        }
                        return myBusinessInfo;
                    }
                }
            } catch (final UDDIException e) {
                throw e;
            } catch (final TransportException te) {
                throw te;
            }
        }
        return myBusinessInfo;
    }

    /**
     * Costs two remote calls on a miss: findBusiness to get the key, then get_businessDetail. The
     * result is cached under the business name, not under the key.
     */
    public BusinessDetail getBusinessDetail(final String name) throws UDDIException,
        TransportException {
        BusinessDetail businessDetail = null;

        if (isCacheEnabled()) {
            businessDetail = cache.lookupBusinessDetail(name);
        }
        if (businessDetail == null) {
            final BusinessInfo businessInfo = findBusiness(name);
            // Repeats the exact-name check because findBusiness can return a row whose name does
            // not match; without a match the method returns null.
            if ((businessInfo != null) && name.equals(businessInfo.getDefaultNameString())) {
                final String businessKey = businessInfo.getBusinessKey();
                businessDetail = uddiProxy.get_businessDetail(businessKey);
                if ((businessDetail != null) && (isCacheEnabled())) {
                    cache.addBusinessDetail(name, businessDetail);
                }
            }
        }
        return businessDetail;
    }

    /**
     * Looks the business up by key with no cache and no name check.
     */
    public BusinessDetail get_businessDetail(final String businessKey) throws UDDIException,
        TransportException {
        return uddiProxy.get_businessDetail(businessKey);
    }

    /**
     * Caches the whole pattern-search result under the raw name string, so partial matches
     * returned by the registry are cached too and are replayed on later calls with the same name.
     */
    public BusinessList findBusinessList(final String name) throws UDDIException, TransportException {
        BusinessList businessList = null;
        if (isCacheEnabled()) {
            businessList = cache.lookupBusinessList(name);
        }
        if (businessList == null) {
            // Name, Vector objects, findQualifiers, maxRows
            final Name myName = new Name();
            myName.setText(name);
            final Vector names = new Vector();
            names.add(myName);
            try {
                businessList = uddiProxy.find_business(names, null, null, null, null, null, 100);
                if ((businessList != null) && (isCacheEnabled())) {
                    cache.addBusinessList(name, businessList);
                }
            } catch (final UDDIException e) {
                throw e;
            } catch (final TransportException te) {
                throw te;
            }
        }
        return businessList;
    }

    /**
     * The empty name vector makes the identifier bag and the qualifiers the only search criteria;
     * the result is not cached.
     */
    public BusinessList findBusiness(final IdentifierBag identifierBag,
        final FindQualifiers findQualifiers) throws UDDIException, TransportException {
        try {
            final BusinessList businessList = uddiProxy.find_business(new Vector(), null,
                identifierBag, null, null, findQualifiers, constraints.getMaxRows());
            return businessList;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Same as the identifier search but filters by category bag; the result is not cached.
     */
    public BusinessList findBusinessList(final CategoryBag categoryBag,
        final FindQualifiers findQualifiers) throws UDDIException, TransportException {
        try {
            final BusinessList businessList = uddiProxy.find_business(new Vector(), null, null,
                categoryBag, null, findQualifiers, constraints.getMaxRows());
            return businessList;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Uses its own cache map, separate from findBusinessList, so the same name can hold entries in
     * both maps.
     */
    public BusinessInfos findBusinessInfos(final String name) throws UDDIException,
        TransportException {
        BusinessInfos businessInfos = null;

        if (isCacheEnabled()) {
            businessInfos = cache.lookupBusinessInfos(name);
        }
        if (businessInfos == null) {
            // The Vector of names.
            final Vector names = new Vector();
            names.add(new Name(name));
            try {
                businessInfos = uddiProxy
                    .find_business(names, null, null, null, null, null, 100).getBusinessInfos();
                if ((businessInfos != null) && (isCacheEnabled())) {
                    cache.addBusinessInfos(name, businessInfos);
                }
            } catch (final UDDIException e) {
                throw e;
            } catch (final TransportException te) {
                throw te;
            }
        }
        return businessInfos;
    }

    /**
     * Gathers the services of every business matching the name pattern, across all rows, not just
     * an exact match. It makes one get_businessDetail call per row, and entities that have no
     * services are skipped.
     */
    public Iterator getBusinessServices(final String name) throws UDDIException,
        TransportException {
        LinkedList businessServices = new LinkedList();
        try {
            // Locate businesses whose name matches the name pattern.
            // Build the Name and Vector objects.
            final Name businessName = new Name();
            businessName.setText(name);
            final Vector names = new Vector();
            names.add(businessName);

            // Now make the call to find_business
            final BusinessList businessList = uddiProxy.find_business(names, null, null, null, null,
                null, 100);
            final BusinessInfos businessInfos = businessList.getBusinessInfos();

            for (int j = 0; j < businessInfos.size(); j++) {
                final BusinessInfo businessInfo = businessInfos.get(j);
                final String serviceKey = businessInfo.getBusinessKey();

                final BusinessDetail businessDetail = uddiProxy.get_businessDetail(serviceKey);
                final Vector businessEntityVector = businessDetail.getBusinessEntityVector();

                for (int m = 0; m < businessEntityVector.size(); m++) {
                    final BusinessEntity businessEntity = (BusinessEntity) businessEntityVector.get(
                        m);

                    final BusinessServices myBusinessServices = businessEntity.getBusinessServices();
                    if (myBusinessServices != null) {
                        final Vector businessServiceVector = myBusinessServices
                            .getBusinessServiceVector();
                        for (int n = 0; n < businessServiceVector.size(); n++) {
                            final BusinessService businessService = (BusinessService) businessServiceVector
                                .get(n);
                            businessServices.add(businessService);
                        }
                    }
                }
            }
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
        return businessServices.iterator();
    }

    /**
     * Takes the service list from the BusinessInfo row itself, so no detail call is needed. If no
     * business has exactly this name, the method returns null and caches nothing.
     */
    public ServiceInfos getServiceInfosForBusiness(final String name) throws UDDIException,
        TransportException {
        ServiceInfos serviceInfos = null;
        if (isCacheEnabled()) {
            serviceInfos = cache.lookupServiceInfos(name);
        }
        if (serviceInfos == null) {
            final BusinessInfo businessInfo = findBusiness(name);
            if ((businessInfo != null) && name.equals(businessInfo.getDefaultNameString())) {
                serviceInfos = businessInfo.getServiceInfos();
                if (isCacheEnabled()) {
                    cache.addServiceInfos(name, serviceInfos);
                }
            }
        }
        return serviceInfos;
    }

    /**
     * The cache key is the business name length, ':', the business name, '-' and the service
     * name, so different name pairs never share one entry. With caching off,
     * findBusiness runs twice: once here and once inside getServiceInfosForBusiness.
     */
    public ServiceInfo findServiceForBusiness(final String bName, final String sName)
        throws UDDIException, TransportException {
        ServiceInfo serviceInfo = null;
        String key = null;

        if (isCacheEnabled()) {
            // Prefixing the length keeps the pairs apart. For example, bName "a-b" with sName "c"
            // gives "3:a-b-c", while bName "a" with sName "b-c" gives "1:a-b-c".
            key = bName.length() + ":" + bName + "-" + sName;
            serviceInfo = cache.lookupServiceInfo(key);
        }

        if (serviceInfo == null) {
            // only search when the business name matches exactly
            final BusinessInfo businessInfo = findBusiness(bName);
            if ((businessInfo != null) && bName.equals(businessInfo.getDefaultNameString())) {
                final ServiceInfos serviceInfos = getServiceInfosForBusiness(bName);
                // Returns the first service whose default name equals sName; if none matches, the
                // method falls through and returns null.
                for (int k = 0; k < serviceInfos.size(); k++) {
                    final ServiceInfo myServiceInfo = serviceInfos.get(k);
                    final String myServiceName = myServiceInfo.getDefaultNameString();
                    if (myServiceName.equals(sName)) {
                        if (isCacheEnabled()) {
                            key = bName.length() + ":" + bName + "-" + sName;
                            cache.addServiceInfo(key, myServiceInfo);
                        }
                        return myServiceInfo;
                    }
                }
            }
        }

        return serviceInfo;
    }

    /**
     * Returns null rather than an empty list when no business has exactly this name. On success
     * findBusiness runs a second time inside getServiceInfosForBusiness.
     */
    public ServiceInfos findServicesForBusiness(final String name) throws UDDIException,
        TransportException {
        final BusinessInfo businessInfo = findBusiness(name);
        if ((businessInfo != null) && name.equals(businessInfo.getDefaultNameString())) {
            return getServiceInfosForBusiness(name);
        } else {
            return null;
        }
    }

    /**
     * Searches by tModel bag only, with no business key and no names; the row limit comes from the
     * constraints.
     */
    public ServiceList findServiceList(final TModelBag tModelBag,
        final FindQualifiers findQualifiers) throws UDDIException, TransportException {
        try {
            // bindetcat, TmodelBag, FindQualifiers, maxRows
            final ServiceList serviceList = uddiProxy.find_service(null, null, null, tModelBag,
                findQualifiers, constraints.getMaxRows());
            return serviceList;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    public ServiceList findServiceList(final String bizKey, final String sName,
        final CategoryBag bindingCatBag, final TModelBag tModelBag,
        final FindQualifiers findQualifiers) throws UDDIException, TransportException {
        try {
            // bizKey, sName, bindetcat, TModelBag, FindQualifiers, maxRows
            final Vector names = new Vector();
            // A null sName sends an empty name list, so names are not used as a filter. An empty
            // sName is turned into "%", which matches every service name. Any other value is sent
            // as given.
            if (sName != null) {
                final Name name = new Name();
                if (sName.equals("")) {
                    name.setText("%");
                } else {
                    name.setText(sName);
                }
                names.add(name);
            }
            final ServiceList serviceList = uddiProxy.find_service(bizKey, names, bindingCatBag,
                tModelBag, findQualifiers, constraints.getMaxRows());
            return serviceList;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Copies the keys into a Vector for a single get_serviceDetail call, so all keys cost one
     * remote call. An empty array sends an empty request.
     */
    public ServiceDetail getServiceDetail(final String[] serviceKeys) throws UDDIException,
        TransportException {
        try {
            final Vector v = new Vector();
            for (int i = 0; i < serviceKeys.length; i++) {
                v.add(serviceKeys[i]);
            }
            final ServiceDetail myServiceDetail = uddiProxy.get_serviceDetail(v);
            return myServiceDetail;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    public ServiceDetail getServiceDetail(final String key) throws UDDIException,
        TransportException {
        try {
            final ServiceDetail myServiceDetail = uddiProxy.get_serviceDetail(key);
            return myServiceDetail;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Searches businesses by name pattern but services by exact default name, and gathers the
     * templates of every matching service in every matching business. Each business row costs one
     * get_businessDetail call.
     */
    public Iterator getBindingTemplates(final String businessName, final String serviceName)
        throws UDDIException, TransportException {
        LinkedList bindingTemplates = new LinkedList();
        try {
            // Locate businesses whose name matches the name pattern.
            // Build the Name and Vector objects.
            final Name name = new Name();
            name.setText(businessName);
            final Vector names = new Vector();
            names.add(name);

            // Now make the call to find_business
            final BusinessList businessList = uddiProxy.find_business(names, null, null, null, null,
                null, 100);
            final BusinessInfos businessInfos = businessList.getBusinessInfos();

            for (int j = 0; j < businessInfos.size(); j++) {
                final BusinessInfo businessInfo = businessInfos.get(j);
                final String serviceKey = businessInfo.getBusinessKey();

                final BusinessDetail businessDetail = uddiProxy.get_businessDetail(serviceKey);
                final Vector businessEntityVector = businessDetail.getBusinessEntityVector();

                for (int m = 0; m < businessEntityVector.size(); m++) {
                    final BusinessEntity businessEntity = (BusinessEntity) businessEntityVector.get(
                        m);
                    final BusinessServices myBusinessServices = businessEntity.getBusinessServices();

                    if (myBusinessServices != null) {
                        final Vector businessServiceVector = myBusinessServices
                            .getBusinessServiceVector();
                        for (int v = 0; v < businessServiceVector.size(); v++) {
                            final BusinessService myBusinessService = (BusinessService) businessServiceVector
                                .get(v);
                            final String myServiceName = myBusinessService.getDefaultNameString();
                            if (myServiceName.equals(serviceName)) {
                                final BindingTemplates myBindingTemplates = myBusinessService
                                    .getBindingTemplates();

                                if (myBindingTemplates != null) {
                                    final Vector myBindingTemplateVector = myBindingTemplates
                                        .getBindingTemplateVector();
                                    // Both the container and its vector are checked, because a
                                    // service may have no templates at all.
                                    if (myBindingTemplateVector != null) {
                                        for (int k = 0; k < myBindingTemplateVector.size(); k++) {
                                            final BindingTemplate myBindingTemplate = (BindingTemplate) myBindingTemplateVector
                                                .get(k);
                                            bindingTemplates.add(myBindingTemplate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
        return bindingTemplates.iterator();
    }

    public BindingDetail getBindingDetail(final String bindingKey) throws UDDIException,
        TransportException {
        try {
            final BindingDetail bindingDetail = uddiProxy.get_bindingDetail(bindingKey);
            return bindingDetail;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Has no try block, but the other methods only rethrow, so errors reach the caller the same
     * way.
     */
    public TModelList findTModel(final CategoryBag tModelCatBag,
        final FindQualifiers findQualifiers) throws UDDIException, TransportException {

        final TModelList tModelList = uddiProxy.find_tModel(null, tModelCatBag, null, findQualifiers,
            constraints.getMaxRows());

        return tModelList;
    }

    /**
     * Searches by category bag alone with no qualifiers, limited to the constraints' row count.
     */
    public TModelList findTModel(final CategoryBag categorybag) throws UDDIException,
        TransportException {
        try {
            final TModelList tModelList = uddiProxy.find_tModel(null, categorybag, null, null,
                constraints.getMaxRows());
            return tModelList;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    public UDDI4JFacadeConstraints getConstraints() {
        return constraints;
    }

    /**
     * The returned token is what the save and delete methods below take as their authToken
     * argument.
     */
    public AuthToken get_authToken(final String name, final String passwd) throws UDDIException,
        TransportException {
        try { // Roll into AuthToken object with get_authToken passing name and password
            final AuthToken authToken = uddiProxy.get_authToken(name, passwd);
            return authToken;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Wraps the single entity in a Vector because the proxy saves a list; the returned detail
     * reflects what the registry stored.
     */
    public BusinessDetail save_business(final String authToken, final BusinessEntity businessE)
        throws UDDIException, TransportException {
        try { // Save business passes auth token
            final Vector v = new Vector();
            v.addElement(businessE);
            final BusinessDetail businessD = uddiProxy.save_business(authToken, v);
            return businessD;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Saves one service the same way; the registry's reply carries the stored service.
     */
    public ServiceDetail save_service(final String authToken, final BusinessService service)
        throws UDDIException, TransportException {
        try { // Save service passes auth token
            final Vector v = new Vector();
            v.addElement(service);
            final ServiceDetail serviceDetail = uddiProxy.save_service(authToken, v);
            return serviceDetail;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Saves one binding template the same way as a one-element Vector.
     */
    public BindingDetail save_binding(final String authToken, final BindingTemplate binding)
        throws UDDIException, TransportException {
        try { // Save binding passes auth token
            final Vector v = new Vector();
            v.addElement(binding);
            final BindingDetail bindingD = uddiProxy.save_binding(authToken, v);
            return bindingD;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Saves one tModel the same way as a one-element Vector.
     */
    public TModelDetail save_tmodel(final String authToken, final TModel tmodel)
        throws UDDIException, TransportException {
        try { // Save tmodel passes auth token
            final Vector v = new Vector();
            v.addElement(tmodel);
            final TModelDetail tmodelD = uddiProxy.save_tModel(authToken, v);
            return tmodelD;
        } catch (final UDDIException e) {
            throw e;
        } catch (final TransportException te) {
            throw te;
        }
    }

    /**
     * Deletes a single business by key; the Vector overload below deletes several in one call.
     */
    public DispositionReport delete_business(final String authToken, final String businessKey)
        throws UDDIException, TransportException {
        // passes naked authToken
        final DispositionReport businessDisposition = uddiProxy.delete_business(authToken,
            businessKey);
        return businessDisposition;
    }

    public DispositionReport delete_business(final String authToken, final Vector businessKeys)
        throws UDDIException, TransportException {
        // passes authToken and BusinessKeys
        final DispositionReport businessDisposition = uddiProxy.delete_business(authToken,
            businessKeys);
        return businessDisposition;
    }

    /**
     * Deletes a single service by key; the Vector overload deletes several in one call.
     */
    public DispositionReport delete_service(final String authToken, final String serviceKey)
        throws UDDIException, TransportException {
        // passes naked auth
        final DispositionReport serviceDisposition = uddiProxy.delete_service(authToken,
            serviceKey);
        return serviceDisposition;
    }

    public DispositionReport delete_service(final String authToken, final Vector serviceKeys)
        throws UDDIException, TransportException {
        // passes authToken and ServiceKeys
        final DispositionReport serviceDisposition = uddiProxy.delete_service(authToken,
            serviceKeys);
        return serviceDisposition;
    }

    /**
     * Runs when this facade is garbage collected. It turns caching off for this facade only and
     * keeps the shared cache instance for other facades.
     */
    public void finalize() {
        // Only the flag changes, so the shared singleton and its entries stay in place.
        cacheEnabled = false;
    }

    /**
     * Deletes a single binding by key; the Vector overload deletes several in one call.
     */
    public DispositionReport delete_binding(final String authToken, final String bindingKey)
        throws UDDIException, TransportException {
        // passes naked authToken
        final DispositionReport bindingDisposition = uddiProxy
            .delete_binding(authToken, bindingKey);
        return bindingDisposition;
    }

    public DispositionReport delete_binding(final String authToken, final Vector bindingKeys)
        throws UDDIException, TransportException {
        // passes authToken and BindingKeys
        final DispositionReport bindingDisposition = uddiProxy.delete_binding(authToken,
            bindingKeys);
        return bindingDisposition;
    }

    /**
     * The proxy's reply is discarded, so the caller sees only thrown errors.
     */
    public void delete_tmodel(final String authToken, final String tModelKey) throws UDDIException,
        TransportException {
        // passes naked authToken

        this.uddiProxy.delete_tModel(authToken, tModelKey);
    }

    /**
     * Publishes in dependency order. The port-type tModel goes first because its key feeds both
     * the binding tModel and the binding template. The binding tModel comes next because the
     * template needs its key. The service comes last, and the template is attached to the service
     * key the registry assigns. A registry error is printed and rethrown. A failure after the
     * port-type step skips the remaining steps and leaves what was already saved in the registry.
     */
    public void publishService(final String bapKey, final String bapAuthToken,
        final String bapBusinessKey, final String serviceName, final String serviceMsg,
        final String portTypeAuthToken, final String wsdlUrl, final String binding,
        final String portType, final int transportType, final String endpoint, final String category)
        throws UDDIException, TransportException {

        // The publisher holds bapAuthToken for every save. The XML namespace of the published
        // entities is the target namespace of the WSDL at wsdlUrl.
        final UDDI4JPublisher uddiPublisher = new UDDI4JPublisher(uddiProxy, bapAuthToken);
        String nameSpace = null;
        try {
            nameSpace = WSDLFactory.newInstance().newWSDLReader().readWSDL(wsdlUrl).getTargetNamespace();
        } catch (final WSDLException e7) {
            e7.printStackTrace();
            // If the WSDL cannot be read, the error is printed and the method returns normally
            // without publishing anything, so the caller cannot tell this from success.
            return;
        }

        // Populate the BusinessService struct
        final BusinessService myService = new BusinessService();
        myService.setBusinessKey(bapBusinessKey);

        final Vector myNameVec = new Vector();
        myNameVec.add(new Name(serviceName));
        myService.setNameVector(myNameVec);

        myService.setServiceKey(myService.getBusinessKey());

        final Vector myDescVec = new Vector();
        myDescVec.add(new Description(serviceMsg));
        myService.setDescriptionVector(myDescVec);

        // Populate a BindingTemplate struct
        final BindingTemplate binTemp = new BindingTemplate();
        binTemp.setBindingKey("");

        final AccessPoint ap = new AccessPoint();
        String transport = endpoint;
        if (transport.startsWith("http")) {
            ap.setURLType("http");
        } else if (transport.startsWith("jms")) {
            ap.setURLType("jms");
        }

        ap.setText(endpoint);
        binTemp.setAccessPoint(ap);

        // Populate a BusinessServices struct
        final BusinessServices businessServices = new BusinessServices();

        TModelDetail portTypeTModelDetail = null;
        try {
            portTypeTModelDetail = uddiPublisher.publish_portType_tModel(nameSpace,
                wsdlUrl, category);
        } catch (final UDDIException e5) {
            e5.printStackTrace();
            throw e5;
        } catch (final TransportException e6) {
            e6.printStackTrace();
            throw e6;
        }

        // Stays empty only if the binding tModel step throws before assigning it.
        String bindKeyTmodel = "";
        String bindTypeKey;
        // SOAP over HTTP selects the first binding-type tModel key, and every other transport type
        // selects the second.
        if (transportType == IBindingConfig.SOAP_HTTP_TRANSPORT) {
            bindTypeKey = "UUID:68DE9E80-AD09-469D-8A37-088422BFBC36";
        } else {
            bindTypeKey = "UUID:1ba0dd60-3ae5-11da-b1d4-0002a5d5c51b";
        }
        // Assumes the registry's reply holds at least one tModel; an empty vector makes get(0)
        // throw.
        String portTypeKeyTmodel = ((TModel) portTypeTModelDetail.getTModelVector().get(0))
            .getTModelKey();
        // This key and bindTypeKey are passed unchanged into the binding tModel.
        String protocolCategoryKey = "uuid:aa254698-93de-3870-8df3-a5c075d64a0e";

        try {
            TModelDetail bindTemplateTModelDetail = uddiPublisher.publish_binding_tModel(
                nameSpace, portType, category, portTypeKeyTmodel, protocolCategoryKey,
                bindTypeKey);
            TModel bindTemplateTmodel = (TModel) bindTemplateTModelDetail.getTModelVector().get(0);
            bindKeyTmodel = bindTemplateTmodel.getTModelKey();
            ServiceDetail serviceDetail = uddiPublisher.publish_service(bapBusinessKey,
                nameSpace, serviceName);
            // Uses the key the registry assigned to the saved service, taken from the first entry
            // of the reply.
            BusinessService serv = (BusinessService) serviceDetail.getBusinessServiceVector()
                .get(0);
            uddiPublisher.publish_bindingTemplate(serv.getServiceKey(), endpoint, "http", category,
                binding, portTypeKeyTmodel, bindKeyTmodel);
        } catch (final UDDIException e3) {
            e3.printStackTrace();
            throw e3;
        } catch (final TransportException e4) {
            e4.printStackTrace();
            throw e4;
        }
    }

    /**
     * Fetches a tModel by key straight from the proxy, with no cache.
     */
    public TModelDetail getTModel(final String tModelKey) throws UDDIException, TransportException {
        return this.uddiProxy.get_tModelDetail(tModelKey);
    }
}
