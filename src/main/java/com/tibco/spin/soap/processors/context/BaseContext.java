/*
 * Typed accessors over the variables held by a ContextScope. Each getter looks the variable up by
 * name, returns null for a null value, and otherwise checks that the stored object fits the
 * requested class before casting. Each setter wraps the value in a ContextVariable, usually tagged
 * with an IContextVariable type code, and stores it through setVariable. Primitive values are
 * boxed on the way in and unboxed on the way out.
 */
package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.soap.processors.IDataHandler;
import com.tibco.spin.soap.processors.context.impl.ContextScope;
import com.tibco.spin.soap.processors.context.impl.ContextVariable;
import com.tibco.spin.utils.CommonConstants;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Node;

/**
 * Defines the root context
 *
 */
public class BaseContext extends ContextScope implements CommonConstants {

    private DocumentBuilder builder = null;
    /**
     * Constructor
     * @param typeId the scope type
     * @param parent the parent context scope
     */
    public BaseContext(int typeId, IContextScope parent) {
        super(typeId,parent);
    }
    
    /**
     * An unknown name throws InvalidContextVariableName. A wrong class throws InvalidContextType;
     * e.g. a stored Integer read as Long fails. Subclasses pass, so a List satisfies a Collection
     * request.
     */
    protected Object getObjectValue(String variableName, Class type) throws InvalidContext {
        IContextVariable variable = getVariable(variableName);
        if(variable == null)
            throw new InvalidContextVariableName(variableName);
        // For this object type we will allow a null return
        if (variable.getValue() == null)
            return null;
        Object value = variable.getValue();
        if(!type.isAssignableFrom(value.getClass()))
            throw new InvalidContextType(variableName,type.getName());
        return value;
    }
    
    public String getStringValue(String variableName) throws InvalidContext { 
        return (String)getObjectValue(variableName,String.class); 
    }

    public int getIntValue(String variableName) throws InvalidContext{
    	// The int, long and boolean getters unbox directly, so a variable stored with a null value
    	// makes them throw NullPointerException instead of InvalidContext.
    	return ((Integer)getObjectValue(variableName,Integer.class)).intValue();
    }
    
    public long getLongValue(String variableName) throws InvalidContext{
    	return ((Long)getObjectValue(variableName,Long.class)).longValue();
    }

    public boolean getBooleanValue(String variableName) throws InvalidContext{
    	return ((Boolean)getObjectValue(variableName,Boolean.class)).booleanValue();
    }
    
    public XiNode getXiValue(String variableName) throws InvalidContext{
    	return (XiNode)getObjectValue(variableName,XiNode.class);
    }

    public Node getDOMValue(String variableName) throws InvalidContext{
    	return (Node)getObjectValue(variableName,Node.class);
    }
    
    public Iterator getIteratorValue(String variableName) throws InvalidContext {
    	
    	return (Iterator)getObjectValue(variableName,Iterator.class);    	
    }

    public List getListValue(String variableName) throws InvalidContext{
    	return (List)getObjectValue(variableName,List.class);
    }

    public Collection getCollectionValue(String variableName) throws InvalidContext{
    	return (Collection)getObjectValue(variableName,Collection.class);
    }

    public IContextScope getContextScopeValue(String variableName) throws InvalidContext{
    	return (IContextScope)getObjectValue(variableName,IContextScope.class);
    }

    public IPropertyBag getPropertyBagValue(String variableName) throws InvalidContext{
    	return (IPropertyBag)getObjectValue(variableName,IPropertyBag.class);
    }

    public IDataHandler getDataHandlerValue(String variableName) throws InvalidContext{
    	return (IDataHandler)getObjectValue(variableName, IDataHandler.class);
    }


    public IResourceResolver getResourceResolverValue(String variableName) throws InvalidContext{
        return (IResourceResolver)getObjectValue(variableName, IResourceResolver.class);
    }
    

    /**
     * With no type code, the variable's type is whatever the two-argument ContextVariable
     * constructor assigns.
     */
    protected void setObjectValue(String variableName, Object value) throws InvalidContext {
        setVariable(new ContextVariable(variableName,value));
    }
    
    protected void setObjectValue(String variableName, Object value, int type) throws InvalidContext {
        setVariable(new ContextVariable(variableName,value, type));
    }
    
    public void setValue(String variableName, IContextScope value) throws InvalidContext { 
        setObjectValue(variableName, value, IContextVariable.TYPE_CONTEXT); 
    }

    public void setValue(String variableName, IDataHandler value) throws InvalidContext { 
        setObjectValue(variableName, value,IContextVariable.TYPE_DATA_HANDLER); 
    }

    public void setValue(String variableName, IPropertyBag value) throws InvalidContext { 
        setObjectValue(variableName, value,IContextVariable.TYPE_CONFIG); 
    }
    public void setValue(String variableName, Collection value) throws InvalidContext { 
        setObjectValue(variableName, value,IContextVariable.TYPE_COLLECTION); 
    }
    
    public void setValue(String variableName, String value) throws InvalidContext{ 
    	setObjectValue(variableName, value,IContextVariable.TYPE_STRING); 
    }
    public void setValue(String variableName, boolean bool) throws InvalidContext{ 
    	setObjectValue(variableName, new Boolean(bool),IContextVariable.TYPE_BOOLEAN); 
    }
    public void setValue(String variableName, int value) throws InvalidContext{ 
    	setObjectValue(variableName, new Integer(value),IContextVariable.TYPE_INTEGER); 
    }
    public void setValue(String variableName, long value) throws InvalidContext{ 
    	setObjectValue(variableName, new Long(value),IContextVariable.TYPE_LONG); 
    }
    public void setValue(String variableName, XiNode value) throws InvalidContext{ 
    	setObjectValue(variableName, value,IContextVariable.TYPE_XINODE); 
    }
    public void setValue(String variableName, Node value) throws InvalidContext{ 
    	setObjectValue(variableName, value,IContextVariable.TYPE_DOMNODE); 
    }
    public void setValue(String variableName, SoapMessage value) throws InvalidContext{ 
        setObjectValue(variableName, value,IContextVariable.TYPE_SOAPMESSAGE); 
    }
    /**
     * Resolver values are stored without a type code.
     */
    public void setValue(String variableName, IResourceResolver value) throws InvalidContext{ 
        setObjectValue(variableName, value); 
    }
    public void setValue(String variableName, Iterator value) throws InvalidContext{ 
        setObjectValue(variableName, value,IContextVariable.TYPE_ITERATOR); 
    }
    /**
     * Java picks this overload over the Collection one for any List argument because it is more
     * specific, so lists are stored without the TYPE_COLLECTION code.
     */
    public void setValue(String variableName, List value) throws InvalidContext{ 
        setObjectValue(variableName, value); 
    }
}
