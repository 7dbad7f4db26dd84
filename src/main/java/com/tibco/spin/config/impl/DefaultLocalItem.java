package com.tibco.spin.config.impl;

/**
 * A named property bag, the base of the service addresses. Like DefaultConfigItem it keeps
 * identity equality, so that two addresses with the same properties stay distinct keys.
 */
public class DefaultLocalItem extends DefaultPropertyBag
{
   private Object key = new Object();

   protected String mName;

   public DefaultLocalItem()
   {
   }

   public String getName()
   {
      return mName;
   }

   public void setName( String name )
   {
      this.mName = name;
   }

   public int hashCode()
   {
      return key.hashCode();
   }

   public boolean equals( Object o )
   {
      return o == this;
   }
}
