/*
 * Abstract base for a SOAP service's configuration, holding its binding, address, SOAP version,
 * attachment style and SOAP engine config on top of the name and property map from
 * DefaultConfigItem. The constructor sets only the name and the repo agent, and the description
 * stays null. Attachment style and engine config have public setters. The binding, address and
 * version fields are protected with no setter here, so their getters return null until a subclass
 * assigns them. Equality is by instance, as DefaultConfigItem defines it, not by any of these
 * fields.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.schema.SecurityContextPolicy;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.data.primitive.ExpandedName;

public abstract class AbstractSoapServiceConfig extends DefaultConfigItem implements ISoapServiceConfig
{
   protected IBindingConfig bindingConfig = null;
   protected IServiceAddress serviceAddress = null;
   protected String soapVersion = null;
   
   /**
    * Repo agent given at construction; this class only stores it, and nothing here reassigns it.
    */
   protected IRepoAgent mEngineResources = null;
   protected SoapEngineConfig mSoapEngineConfig= null;

   protected String attachmentStyle;
   
   /**
    * The one-argument super constructor leaves the description null.
    */
   public AbstractSoapServiceConfig( ExpandedName name, IRepoAgent engineResources )
   {
      super( name );

      this.mEngineResources = engineResources;
   }

   public String getAttachmentStyle(){
       return attachmentStyle;
   }
   
   public void setAttachmentStyle(String attachStyle){
       attachmentStyle=attachStyle;
   }
   
   public IBindingConfig getBindingConfig()
   {
      return bindingConfig;
   }

   public IServiceAddress getAddress()
   {
      return serviceAddress;
   }  
   
   public String getSOAPVersion()
   {
      return soapVersion;
   }
   
   public SoapEngineConfig getSoapEngineConfig()
   {
      return mSoapEngineConfig;
   }
   
   public void setSoapEngineConfig( SoapEngineConfig config )
   {
      this.mSoapEngineConfig = config;
   }
    
   /*
    * (non-Javadoc)
    * @see com.tibco.spin.config.ISoapServiceConfig#getSecurityContextPolicy()
    */
   public SecurityContextPolicy getSecurityContextPolicy()
   {
       return null;
   }
   
   /*
    * (non-Javadoc)
    * @see com.tibco.spin.config.ISoapServiceConfig#getSecurityContextPolicy(java.lang.String)
    */
   public SecurityContextPolicy getSecurityContextPolicy(String name)
   {
       return null;
   }
}
