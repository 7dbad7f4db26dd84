package com.tibco.spin.config.impl;

import com.tibco.spin.config.ISoapServiceConfig;

/**
 * Listener on changes to the service configuration.
 */
public interface IServiceInfoChangeListener
{
   /**
    * newService receives the added configuration, and deleteService receives the removed one.
    */
   public void newService( ISoapServiceConfig config );
   public void deleteService( ISoapServiceConfig config );
}
