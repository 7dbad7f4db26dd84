/*
 * Abstract base that joins a local configuration item with the service address contract, adding a
 * single-op-config flag that defaults to true.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.config.impl.DefaultLocalItem;

public abstract class ServiceAddress extends DefaultLocalItem implements IServiceAddress
{

    protected boolean mbIsSingleOpConfig = true;

    public void setIsSingleOpConfig(boolean isSingleOpConfig)
    {
        this.mbIsSingleOpConfig = isSingleOpConfig;
    }

    public boolean isSingleOpConfig()
    {
        return mbIsSingleOpConfig;
    }

}
