/*
 * Holds a caller-supplied message and cause, which the overridden getMessage and getCause return
 * instead of any values kept by the superclass.
 */
package com.tibco.spin.soap.processors;

public class SerializationException extends SoapProcessingException
{
    private Throwable err ;
    private String msg;
    public SerializationException(Throwable err, String msg)
    {
        this.err = err;
        this.msg = msg;
    }

    @Override
    public String getMessage()
    {
        return msg;
    }

    @Override
    public Throwable getCause()
    {
        return err;
    }

}
