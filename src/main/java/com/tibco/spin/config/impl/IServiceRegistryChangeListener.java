/*
 * Callback interface for services added to or removed from a registry, with two int codes for
 * those events.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.ISoapServiceConfig;

/**
 * Listener on changes to the service configuration.
 */
public interface IServiceRegistryChangeListener
{
   public void newService( ISoapServiceConfig config );
   
   /**
    * Interface fields are implicitly public static final, so SERVICE_ADDED and SERVICE_DELETED (0
    * and 1) are constants.
    */
   public static int SERVICE_ADDED = 0;   
   public void deleteService( ISoapServiceConfig config );
   
   public static int SERVICE_DELETED = 1;   
}
