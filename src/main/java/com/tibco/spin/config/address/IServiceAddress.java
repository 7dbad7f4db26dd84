/*
 * Common service address view: type, settable name and location, over a property bag.
 */
package com.tibco.spin.config.address;

import com.tibco.spin.config.IPropertyBag;

public interface IServiceAddress extends IPropertyBag
{

    /**
     * Each type string is this interface's class name plus a suffix such as .soap.http;
     * DEFAULT_NAME is a bare literal.
     */
    public final static String TYPE_SOAP_HTTP = IServiceAddress.class.getName() + ".soap.http";

    public final static String TYPE_SOAP_JMS = IServiceAddress.class.getName() + ".soap.jms";

    public final static String TYPE_SOAP_LOCAL = IServiceAddress.class.getName() + ".soap.local";

    public final static String DEFAULT_NAME = "defaultPort";

    public String getServiceType();

    public String getName();

    public void setName(String name);

    public String getLocation();

}
