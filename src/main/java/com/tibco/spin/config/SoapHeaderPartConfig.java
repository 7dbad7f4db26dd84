/*
 * Holds a SOAP header part's undescribed flag and cardinality and keeps them in step. Each setter
 * updates both fields, so whichever setter is called last decides the pair.
 */
package com.tibco.spin.config;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;

public class SoapHeaderPartConfig extends SoapPartConfig
{
    // Undescribed header atributes.
    private boolean undescribed = true;

    /**
     * Is UNDEFINED exactly when undescribed is false.
     */
    private UndescribedHeaderCardinality cardinality;

    public enum UndescribedHeaderCardinality
    {
        UNDEFINED, OPTIONAL, REPEATING
    }

    public SoapHeaderPartConfig(ExpandedName name, String defNS, SmComponent soapSchema)
    {
        this(name, defNS, soapSchema, false, UndescribedHeaderCardinality.UNDEFINED);
    }

    public SoapHeaderPartConfig(ExpandedName name, String defNS
                                    , SmComponent soapSchema, boolean undescribed
                                            , UndescribedHeaderCardinality cardinality)
    {
        super(name, defNS, soapSchema);
        // setCardinality runs last, so the cardinality argument wins: true with UNDEFINED yields a
        // described part.
        setUndescribed(undescribed);
        setCardinality(cardinality);
    }

    public boolean isUndescribed()
    {
        return undescribed;
    }

    public void setUndescribed(boolean isUndescribed)
    {
        // Setting the flag picks OPTIONAL; clearing it picks UNDEFINED, which drops any REPEATING
        // value.
        if (!isUndescribed)
            this.cardinality = UndescribedHeaderCardinality.UNDEFINED;
        else
            this.cardinality = UndescribedHeaderCardinality.OPTIONAL;
        this.undescribed = isUndescribed;
    }

    public UndescribedHeaderCardinality getCardinality()
    {
        return cardinality;
    }

    public void setCardinality(UndescribedHeaderCardinality cardinality)
    {
        // Any value but UNDEFINED, null included, marks the header undescribed.
        this.undescribed = !(UndescribedHeaderCardinality.UNDEFINED == cardinality);
        this.cardinality = cardinality;
    }
}
