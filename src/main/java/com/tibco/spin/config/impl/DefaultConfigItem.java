/*
 * Named, described configuration item that is also a property map, because DefaultPropertyBag
 * extends HashMap. equals and hashCode override HashMap's content-based versions with a private
 * per-instance key. As a result, two items with the same name, description and entries are still
 * unequal, and an item stays findable in hash collections after its entries change.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IConfigItem;
import com.tibco.xml.data.primitive.ExpandedName;

public class DefaultConfigItem extends DefaultPropertyBag implements IConfigItem
{
   /**
    * Created once per instance and never reassigned, so equals is true only for the same object.
    */
   private Object key = new Object();
    
   protected ExpandedName mName;
   protected String mDesc;
   
   public DefaultConfigItem( ExpandedName name, String description )
   {
      this.setName( name );
      this.setDescription( description );      
   }
   
   public DefaultConfigItem( ExpandedName name )
   {
      this( name, null );
   }
   
   public String getDescription()
   {
      return mDesc;
   }
   
   public void setDescription( String desc )
   {
      this.mDesc = desc;
   }
   
   public ExpandedName getName()
   {
      return mName;
   }
   
   public void setName( ExpandedName name )
   {
      this.mName = name;
   }
   
   public int hashCode()
   {
      return key.hashCode();
   }
   
   public boolean equals( Object o )
   {
      // Because key is private and unique, x.equals(y) is true only when x and y are the same
      // instance, whatever their subclass.
      return o instanceof DefaultConfigItem && key == ( (DefaultConfigItem) o ).key;      
   }
}
