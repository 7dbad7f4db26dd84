/*
 * Publishes WSDL-derived entities to a UDDI registry through a UDDI4J proxy: portType and binding
 * tModels, business services and binding templates, each sent in one save call with the stored
 * authentication token. Before saving, the publish methods append keyed references to the entity's
 * category bag. Private helpers supply the tModel keys for those references: each helper first
 * looks the categorization tModel up by name through getTModelKey and, if it is not found, creates
 * it with saveCategorizedTModel, creating the shared uddi-org:types tModel first when that is also
 * absent. A publish call can therefore make several extra registry round trips and may add tModels
 * to the registry the first time it runs. The String-argument overloads build a fresh entity with
 * an empty key and pass it to the entity-taking versions.
 */
package com.tibco.uddi;

import java.util.ResourceBundle;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Description;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.InstanceParms;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelInfos;
import org.uddi4j.response.TModelList;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.KeyedReference;

public class UDDI4JPublisher
{
	/**
	 * Registry client used for every find and save call; it comes from the caller and is never
	 * replaced.
	 */
	private UDDIProxy proxy;
	/**
	 * Token passed unchanged to each save_tModel, save_service and save_binding call; find_tModel
	 * lookups are sent without it.
	 */
	private String authInfo;
	
	//uddi wsdl specification category bag names
	private static final String XML_LOCAL_NAME_NAME =  "uddi-org:xml:localName";
	/**
	 * Each name below is both the search term given to getTModelKey and the name set on the tModel
	 * when a helper has to create it, so changing one changes which registry entry is found or
	 * made.
	 */
	private static final String WSDL_CATEGORIZATION_TRANSPORT_NAME = "uddi-org:wsdl:categorization:transport";
	private static final String WSDL_TYPES_NAME =  "uddi-org:wsdl:types";
	private static final String PORT_TYPE_REFERENCE_NAME = "uddi-org:wsdl:portTypeReference";
	private static final String XML_NAMESPACE_NAME = "uddi-org:xml:namespace";
	
	//uddi category bag types 
	private static final String TYPES_NAME = "uddi-org:types";
	
	//jms transport tModel key
	public static final String TIBCO_JMS_TMODEL_KEY =  "UUID:1ba0dd60-3ae5-11da-b1d4-0002a5d5c51b";
	
	//Spec URLs
	public static final String UDDI_TYPES = "http://uddi.org/pubs/uddi_v3.htm#UDDITypes";
	public static final String SOAP_OVER_JMS_SPEC = "http://www.vendor.example/soap_over_jms.html";
	public static final String XML_NAMESPACES = "http://www.oasis-open.org/committees/uddi-spec/doc/tn/uddi-spec-tc-tn-wsdl-v2.htm#xmlNamespace";
	public static final String WSDL_TYPES = "http://www.oasis-open.org/committees/uddi-spec/doc/tn/uddi-spec-tc-tn-wsdl-20030319-wd.htm#wsdlTypes";
	public static final String PORT_TYPE_REFERENCE = "http://www.oasis-open.org/committees/uddi-spec/doc/tn/uddi-spec-tc-tn-wsdl-v2.htm#portTypeReference";
	public static final String WSDL_TRANSPORT = "http://www.oasis-open.org/committees/uddi-spec/doc/tn/uddi-spec-tc-tn-wsdl-v2.htm#transport";

	//String constants
	public static final String TIBCO_JMS = ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.tibco.jms");
	/**
	 * These bundle lookups run during class initialization; if the Resources bundle or any key is
	 * missing, a MissingResourceException stops the class from loading at all.
	 */
	private static final String TRANSPORT_VALUE = ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.transport");
	private static final String JMS_TRANSPORT_DESC =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.jms.transport.desc");
	private static final String CATEGORIZATION  =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.categorization");
	private static final String CATEGORIZATION_SYSTEM  =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.categorization.system");
	private static final String TYPE_CATEGORIZATION_SYSTEM  =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.type.categorization.system");
	private static final String TYPE_CATEGORIZATION_SYSTEM_DESC  =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.type.categorization.system.desc");
	private static final String TYPE_CATEGORIZATION_TMODEL_DESC  =  ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.type.categorization.system.tmodel.desc");
	private static final String WSDL_TYPE_CATEGORIZATION_SYSTEM = ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.wsdl.type.categorization.system");
	private static final String WSDL_TYPE_CATEGORIZATION_SYSTEM_DESC = ResourceBundle.getBundle("Resources").getString("soap.pipeline.uddi.wsdl.type.categorization.system.desc");

	/**
	 * Stores the proxy and token as given; nothing is checked and the registry is not contacted
	 * until a publish call.
	 */
	public UDDI4JPublisher(UDDIProxy proxy, String accountInfo)
	{
		this.proxy  = proxy;
		authInfo	= accountInfo;
	}

	
	/**
	 * Changes the passed tModel in place: its name becomes the description argument, its overview
	 * document is replaced by one pointing at urlReference, and two references (WSDL entity type
	 * portType, XML namespace) are appended to any existing category bag. Calling it twice on the
	 * same object therefore adds duplicate references. Returns the registry's detail for the saved
	 * tModel.
	 */
	public TModelDetail publish_portType_tModel(TModel tModel, String nameSpace, String description, String urlReference)
	throws UDDIException,TransportException
	{
		tModel.setName(description);
		OverviewDoc overview  =  new OverviewDoc();
		overview.setOverviewURL(urlReference);
		tModel.setOverviewDoc(overview);
		
		CategoryBag categories  =  tModel.getCategoryBag();
		
		if ( categories == null)
		{
			categories  =  new CategoryBag();
			tModel.setCategoryBag(categories);
		}
		
		
	
	    // wsdlTypesKey may create tModels in the registry; if its own save fails it returns an
	    // empty string, which is then stored as this reference's tModel key.
	    KeyedReference uddiType  =  new KeyedReference();	
	    uddiType.setKeyName("WSDL entity type");
	    uddiType.setKeyValue("portType");
	    uddiType.setTModelKey(wsdlTypesKey());
	    categories.add(uddiType);
	    

		
        KeyedReference namespaceReference  =  new KeyedReference();
        namespaceReference.setKeyName("XML namespace");  
        namespaceReference.setKeyValue(nameSpace);
        namespaceReference.setTModelKey(xmlNamespaceKey());
        categories.add(namespaceReference);
        
		// save_tModel takes a Vector, so the single tModel is wrapped in a one-element list.
		Vector tModels    = new Vector();
		tModels.add(tModel);
		
		return proxy.save_tModel(authInfo, tModels);
    }
		
	public TModelDetail publish_portType_tModel(String nameSpace, String description, String urlReference)
	throws UDDIException, TransportException
  	{
		TModel tModel  = new TModel();
		// An empty key asks the registry to create a new tModel and assign its key, which is read
		// from the returned detail.
		tModel.setTModelKey("");
		return publish_portType_tModel(tModel, nameSpace,description, urlReference);
    }
    
    /**
     * transportProtocol must not be null, because equals is called on it before any check. If it
     * equals the JMS transport key constant, that literal key is not used. Instead, the JMS
     * transport tModel is looked up by name, and if it is missing it is created (creating the
     * types tModel first when needed). The resulting key becomes the transport value. Any other
     * transportProtocol value is written into the category bag as given.
     */
    public TModelDetail publish_binding_tModel(TModel tModel, String nameSpace, String description, String urlReference, String portTypeReference, String bindingProtocol, String transportProtocol)
	throws UDDIException, TransportException
  	{
    	//find or publish transport key, and use it
    	if ( transportProtocol.equals(TIBCO_JMS_TMODEL_KEY))
    	{
    		// This lookup is outside any try block, so a failure of the find call propagates to
    		// the caller.
    		transportProtocol = getTModelKey(TIBCO_JMS, null);
    		// If the save below fails, its exception propagates out of the method.
    		if ( transportProtocol == null || transportProtocol.equals(""))
    		{
    			String typesKey=null;
    			try
					{
    				  // A failure here is swallowed and treated like a missing types tModel, which
    				  // leads to creating a new one below.
    				  typesKey = getTModelKey( TYPES_NAME, null);
					}
    			catch(Exception e){}
    			if ( typesKey == null  || typesKey.equals(""))
    			{
    				TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
        			// The registry-assigned key is taken from the first tModel in the returned
        			// detail; it becomes the referred key of the JMS tModel's single category.
        			typesKey = ((TModel)view.getTModelVector().get(0)).getTModelKey();
    			}
    			try
    			{
    				TModelDetail view = saveCategorizedTModel(TIBCO_JMS, null, JMS_TRANSPORT_DESC, SOAP_OVER_JMS_SPEC, TYPES_NAME, TRANSPORT_VALUE, typesKey);
    				TModel temp = ((TModel) view.getTModelVector().get(0));
					transportProtocol = temp.getTModelKey();
    			}
    			catch(Exception e){
    				e.printStackTrace();
    				// The stack trace is printed in every case, then registry and transport
    				// exceptions are rethrown with their own types.
    				if (e instanceof UDDIException) throw (UDDIException) e;
    				if (e instanceof TransportException) throw (TransportException) e;
    				throw (RuntimeException) e;
    			}
				
    		}
    		
		}
		// As in publish_portType_tModel, the name, overview document and category bag of the
		// passed tModel are changed in place, and repeated calls on one object add references
		// again.
		tModel.setName(description);
		
		OverviewDoc overview  =  new OverviewDoc();
		overview.setOverviewURL(urlReference);
		tModel.setOverviewDoc(overview);

		CategoryBag categories  =  tModel.getCategoryBag();
		if ( categories == null)
		{
			categories  =  new CategoryBag();
			tModel.setCategoryBag(categories);
		}
	
		
		KeyedReference entityReference = new KeyedReference();
		entityReference.setKeyName("WSDL entity type");
		entityReference.setKeyValue("binding");
		entityReference.setTModelKey(wsdlTypesKey());
		categories.add(entityReference);
		
		KeyedReference namespaceReference  =  new KeyedReference();
	  	namespaceReference.setKeyName("XML namespace");  
	  	namespaceReference.setKeyValue(nameSpace);
	  	namespaceReference.setTModelKey(xmlNamespaceKey());
	  	categories.add(namespaceReference); 
	  
			
		KeyedReference portTypeReferenceReference =  new KeyedReference();
		portTypeReferenceReference.setKeyName("WSDL portType reference");
		portTypeReferenceReference.setKeyValue(portTypeReference);
		portTypeReferenceReference.setTModelKey(portTypeReferenceKey());
		categories.add(portTypeReferenceReference);
			
		KeyedReference wsdlSpecReference = new KeyedReference();
		// Unlike the other references, this one uses a fixed tModel key rather than one found or
		// created at runtime.
		wsdlSpecReference.setKeyName(TYPES_NAME);
		wsdlSpecReference.setKeyValue("wsdlSpec");
		wsdlSpecReference.setTModelKey("uuid:c1acf26d-9672-4404-9d70-39b756e62ab4");
		categories.add(wsdlSpecReference);
	  
	    // No tModel key is set on this reference, so it is saved without pointing to a
	    // categorization tModel.
	    KeyedReference protocolReference  =  new KeyedReference();
        protocolReference.setKeyName("protocol");
        protocolReference.setKeyValue(bindingProtocol);
        categories.add(protocolReference);
            	  	
	    //add transport protocol reference
        if ( transportProtocol != null)
	    {
    	  KeyedReference transportReference  =  new KeyedReference();		  
    	  transportReference.setKeyName("transport");
    	  transportReference.setKeyValue(transportProtocol);
    	  // transportKey finds or creates the WSDL transport categorization tModel; if creating it
    	  // fails, the reference carries an empty tModel key.
    	  transportReference.setTModelKey(transportKey());
    	  categories.add(transportReference);
          
        }       
      
		Vector tModels= new Vector();
		tModels.add(tModel);
    	
        return proxy.save_tModel(authInfo, tModels);
    }
    
    /**
     * Uses a new tModel with an empty key so the registry assigns one; protocolReference and
     * transportReference become bindingProtocol and transportProtocol in the full version.
     */
    public TModelDetail publish_binding_tModel(String nameSpace, String description, String urlReference, String portTypeReference,  String protocolReference, String transportReference)
	throws UDDIException, TransportException
  	{
    	TModel tModel = new TModel();
    	tModel.setTModelKey("");
		return publish_binding_tModel(tModel, nameSpace, description, urlReference, portTypeReference, protocolReference, transportReference);
    }
    
    

    

    
	/**
	 * The default name is filled from localName only when the service has none, while the
	 * local-name reference always uses localName. The service's category bag is extended in place,
	 * so calling this twice on one object adds duplicate references.
	 */
	public ServiceDetail publish_service(BusinessService service, String namespace, String localName)
	throws UDDIException,TransportException
   	{
   	   	if ( service.getDefaultName() == null)
   	   	{
   	   		Name entityName = new Name(localName);
   	   		service.setDefaultName(entityName);
   	    }
   	    
   	    CategoryBag entityCategories = service.getCategoryBag();
   	    if ( entityCategories == null)
   		{
   			entityCategories  = new CategoryBag();
   			service.setCategoryBag(entityCategories);
   		}
   	
   		KeyedReference wsdlEntityType = new KeyedReference();
   		wsdlEntityType.setKeyName("WSDL entity type");
   		wsdlEntityType.setKeyValue("service");
   		wsdlEntityType.setTModelKey(wsdlTypesKey());
   		entityCategories.add(wsdlEntityType);
   		
   	    KeyedReference namespaceReference  =  new KeyedReference();
   	  	namespaceReference.setKeyName("XML namespace");  
   	  	namespaceReference.setKeyValue(namespace);
   	  	namespaceReference.setTModelKey(xmlNamespaceKey());
   	  	entityCategories.add(namespaceReference);
   	
   	  	KeyedReference localNameReference = new KeyedReference();
   	  	localNameReference.setKeyName("XML local name");
   	  	localNameReference.setKeyValue(localName);
   	  	localNameReference.setTModelKey(localNameKey());
   	  	entityCategories.add(localNameReference);
   	        
   	    Vector services = new Vector();
        services.add(service);
        // The returned detail is the registry's view of the saved service, including any key it
        // assigned.
        ServiceDetail serviceDetail  =  proxy.save_service(authInfo, services);
   	    return serviceDetail;
       }
   
   
  
    /**
     * Creates a service under businessKey with an empty service key and an empty binding-template
     * collection. The description argument is passed as localName, so it becomes both the
     * service's default name and its XML local name reference.
     */
    public  ServiceDetail publish_service(String businessKey, String nameSpace, String description) 
	throws UDDIException, TransportException
  	{
	   	BusinessService service                = new BusinessService();
	   	service.setBusinessKey(businessKey);
	   	service.setServiceKey("");

       	BindingTemplates bindingTemplates = new BindingTemplates();
       service.setBindingTemplates(bindingTemplates);
       
       	return publish_service(service, nameSpace, description);
    }
    
   
	/**
	 * Replaces the template's access point and tModel instance details, then saves it. Two
	 * instance infos are attached in order: first the portType reference, which carries the
	 * instance details (overview URL from documentation plus instanceParameters), then the binding
	 * reference with no details.
	 */
	public BindingDetail publish_bindingTemplate(BindingTemplate bindingTemplate, String url, String urlType, String documentation, String instanceParameters,String portTypeReference, String bindingReference)
	throws UDDIException, TransportException
	  {
		bindingTemplate.setAccessPoint(new AccessPoint( url, urlType));
 		TModelInstanceDetails instances    =  new TModelInstanceDetails();
	    InstanceParms instanceParameter    = new  InstanceParms(instanceParameters);
	    InstanceDetails instanceDetails      = new InstanceDetails();
	    OverviewDoc overview      =  new OverviewDoc();
	    overview.setOverviewURL(documentation);
	    instanceDetails.setOverviewDoc(overview);
	    instanceDetails.setInstanceParms(instanceParameter);
	    TModelInstanceInfo info1    = new TModelInstanceInfo(portTypeReference);
	    info1.setInstanceDetails(instanceDetails);
	    TModelInstanceInfo info2  = new TModelInstanceInfo(bindingReference);
	    instances.add(info1);
	    instances.add(info2);
	    bindingTemplate.setTModelInstanceDetails(instances);
	    Vector binding = new Vector();
	    binding.add(bindingTemplate); 
	    BindingDetail bindDetail  = proxy.save_binding(authInfo, binding); 
	    
	    return bindDetail;

	  }
	  
    
    public BindingDetail publish_bindingTemplate(String serviceKey, String url, String accessPointType, String documentation, String instanceParameters,String portTypeReference, String bindingTypeReference)
	throws UDDIException, TransportException
	  {
	    // An empty binding key makes this a new template, and serviceKey attaches it to the
	    // service with that key.
	    BindingTemplate bindingTemplate  = new BindingTemplate();
	    bindingTemplate.setBindingKey("");
	    bindingTemplate.setServiceKey(serviceKey);
	    return publish_bindingTemplate(bindingTemplate, url, accessPointType, documentation, instanceParameters,portTypeReference, bindingTypeReference);
	  }
	  
	  /**
	   * Returns the key of the XML namespace categorization tModel and creates it if it is absent.
	   * Failures of either name lookup, or of creating the types tModel, propagate. A failed save
	   * of the namespace tModel itself returns an empty string instead of throwing.
	   */
	  private String xmlNamespaceKey()
      throws UDDIException, TransportException
      {
		 String namespaceResult = getTModelKey( XML_NAMESPACE_NAME, null);
		
		  if ( namespaceResult == null || namespaceResult.equals("") )
		  {
			  String typesKey = getTModelKey( TYPES_NAME, null);
			  if ( typesKey == null  || typesKey.equals(""))
			   {
					TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
					TModel temp = (TModel) view.getTModelVector().get(0);
					typesKey = temp.getTModelKey();
					
			  }
			 try
			   {
				  TModelDetail view  =  saveCategorizedTModel(XML_NAMESPACE_NAME, null, TYPE_CATEGORIZATION_SYSTEM_DESC, XML_NAMESPACES, CATEGORIZATION_SYSTEM, CATEGORIZATION, typesKey);
				  TModel temp = (TModel) view.getTModelVector().get(0);
				  namespaceResult = temp.getTModelKey();
			   }
			   catch(Exception e)
			   {
				   namespaceResult = "";
			   }
		  }
		  
		return namespaceResult;
      }
	
	/**
	 * Uses the same find-or-create steps as xmlNamespaceKey for the portType reference
	 * categorization, except that a failed types lookup is ignored and leads to creating the types
	 * tModel.
	 */
	private String portTypeReferenceKey()
	throws UDDIException, TransportException
   {
   	 String portTypeReferenceResult = getTModelKey(PORT_TYPE_REFERENCE_NAME, null);
   	  
	  if ( portTypeReferenceResult == null || portTypeReferenceResult.equals("") )
	  {
		  String typesKey = null;
		  try
				{
				  typesKey = getTModelKey( TYPES_NAME, null);
				}
				catch(Exception e){}
			
		  if ( typesKey == null  || typesKey.equals(""))
		   {
				TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
				
				TModel temp = (TModel) view.getTModelVector().get(0);
				typesKey = temp.getTModelKey();
				
		  }
		 try
		   {
			  TModelDetail view =  saveCategorizedTModel(PORT_TYPE_REFERENCE_NAME, null, TYPE_CATEGORIZATION_TMODEL_DESC, PORT_TYPE_REFERENCE, CATEGORIZATION_SYSTEM, CATEGORIZATION, typesKey);
			  
			  TModel temp = (TModel) view.getTModelVector().get(0);

			  portTypeReferenceResult = temp.getTModelKey();
		   }
		   catch(Exception e)
		   {
			   portTypeReferenceResult = "";
		   }
	  }

	return portTypeReferenceResult;
   }
	  /**
	   * A failure of the first lookup is only printed and treated as not found, while a failure
	   * looking up the types tModel propagates. The result is an empty string if saving the WSDL
	   * types tModel fails.
	   */
	  private String wsdlTypesKey()
	  throws UDDIException, TransportException
	  {
		String wsdlTypesResult=null;
		 
		try{
		     wsdlTypesResult = getTModelKey( WSDL_TYPES_NAME, null);
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
		   }
		if ( wsdlTypesResult == null || wsdlTypesResult.equals("") )
		  {
			  String typesKey = getTModelKey( TYPES_NAME, null);
			  if ( typesKey == null  || typesKey.equals(""))
			   {
					TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
					TModel temp = (TModel) view.getTModelVector().get(0);
					typesKey = temp.getTModelKey();
					
			  }
			 try
			   {
				  TModelDetail view  =  saveCategorizedTModel(WSDL_TYPES_NAME, null, WSDL_TYPE_CATEGORIZATION_SYSTEM, WSDL_TYPES, CATEGORIZATION_SYSTEM, CATEGORIZATION, typesKey);
				  TModel temp = (TModel) view.getTModelVector().get(0);

				  wsdlTypesResult = temp.getTModelKey();
			   }
			   catch(Exception e)
			   {
				   wsdlTypesResult = "";
			   }
		  }
					  
		 return wsdlTypesResult;
	   }
     
    private String transportKey()
    throws UDDIException, TransportException
    {
    	// Starts empty so that a swallowed lookup failure goes down the create path, the same as a
    	// lookup that finds nothing.
    	String transportKeyResult = "";
    
		try
		  {
			 transportKeyResult = getTModelKey(WSDL_CATEGORIZATION_TRANSPORT_NAME, null);
			 
		  }
		  catch(Exception e)
			{
			}
			
	  if ( transportKeyResult == null || transportKeyResult.equals("") )
		  {
			String typesKey = getTModelKey( TYPES_NAME, null);
			  if ( typesKey == null  || typesKey.equals(""))
			   {
					TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
					TModel temp = (TModel) view.getTModelVector().get(0);
					typesKey = temp.getTModelKey();
					
			  }
			 try
			   {
				  TModelDetail view =  saveCategorizedTModel(WSDL_CATEGORIZATION_TRANSPORT_NAME, null, WSDL_TYPE_CATEGORIZATION_SYSTEM_DESC, WSDL_TRANSPORT, CATEGORIZATION_SYSTEM, CATEGORIZATION, typesKey);
				  TModel temp = (TModel) view.getTModelVector().get(0);

				  transportKeyResult = temp.getTModelKey();
			   }
			   catch(Exception e)
			   {
				   transportKeyResult = "";
			   }
		  }
		
		
		return 	transportKeyResult;
   }
   
   /**
    * Find-or-create for the XML local name categorization tModel. A failure of the first lookup is
    * ignored and treated as absent, and a failed save returns an empty string.
    */
   private String localNameKey()
   throws UDDIException, TransportException
   {
    	String localNameResult ="";
		try
		  {
			 localNameResult = getTModelKey(XML_LOCAL_NAME_NAME, null);
			
		  }
		  catch(Exception e)
			{}
			if ( localNameResult == null || localNameResult.equals("") )
				  {
					String typesKey = getTModelKey( TYPES_NAME, null);
					  if ( typesKey == null  || typesKey.equals(""))
					   {
							TModelDetail view = saveCategorizedTModel(TYPES_NAME, null,  TYPE_CATEGORIZATION_SYSTEM , UDDI_TYPES,CATEGORIZATION_SYSTEM, CATEGORIZATION, null);
							TModel temp = (TModel) view.getTModelVector().get(0);
							typesKey = temp.getTModelKey();
							
					  }
					 try
					   {
						  TModelDetail view =  saveCategorizedTModel(XML_LOCAL_NAME_NAME, null, WSDL_TYPE_CATEGORIZATION_SYSTEM_DESC, WSDL_TRANSPORT, CATEGORIZATION_SYSTEM, CATEGORIZATION, typesKey);
						  TModel temp = (TModel) view.getTModelVector().get(0);

						  localNameResult = temp.getTModelKey();
					   }
					   catch(Exception e)
					   {
						   localNameResult = "";
					   }
				  }
		return localNameResult;
    }
    
    
    /**
     * Public so callers can resolve a tModel key by name. Asks the registry for at most 10 tModels
     * that match the name and the optional category bag, and returns the key of the first one. It
     * returns null when the response or its info list is missing or empty. If, say, three tModels
     * match, only the first in the registry's returned order is used.
     */
    public String getTModelKey( String tModelName, CategoryBag categoryBag)
	throws UDDIException, TransportException
    {
		//See if the tModel has already been created.
    		TModelList tModelList = proxy.find_tModel(tModelName, categoryBag, null, null, 10);
    		if ( tModelList == null)  return null;
    		
    		TModelInfos tModelInfos  = tModelList.getTModelInfos();
    		if ( tModelInfos == null || tModelInfos.size() == 0)  return null;
    		
    		TModelInfo tModelInfo  = tModelInfos.get(0);
    		return tModelInfo.getTModelKey();
    }
    
    
     //saves a tModel carrying a single keyed reference in its category bag
     private TModelDetail saveCategorizedTModel(String name, String key, String description, String documentation, String keyName, String keyValue, String referredKey)
     throws UDDIException, TransportException
     {
	  // A null key or referredKey becomes an empty string. For the tModel this means a new
	  // registry entry; for the reference it means no categorization key, which is how the types
	  // tModel is created with nothing to refer to.
	  TModel tModel  = new TModel();
      
  	  if(key!=null)
      {
		 tModel.setTModelKey(key);
	  }
      else
      {
		tModel.setTModelKey("");
	  }
	  tModel.setName(name);
	  
	  Description entityDescription  =  new Description();
	  entityDescription.setText(description);
	  Vector descriptionVector = new Vector();
	  descriptionVector.add(entityDescription);
	  tModel.setDescriptionVector(descriptionVector);
	  
	  OverviewDoc overview  =  new OverviewDoc();
	  overview.setOverviewURL(documentation);
	  tModel.setOverviewDoc(overview);
	  
	  CategoryBag categoryBag  =  new CategoryBag();
	  
	  KeyedReference typesReference  =  new KeyedReference();
	  typesReference.setKeyName(keyName);
	  typesReference.setKeyValue(keyValue);
	  
 	  if(referredKey!=null)
      {
	  typesReference.setTModelKey(referredKey);
	  }
	  else
		{
		typesReference.setTModelKey("");
		}
	  
	  Vector keyedReferenceVector  =  new Vector();
	  keyedReferenceVector.add(typesReference);
	  // Setting the vector replaces the whole list, so the bag holds exactly this one reference.
	  categoryBag.setKeyedReferenceVector(keyedReferenceVector);
	  
	  //add back the categorybag to the tmodel
	  tModel.setCategoryBag(categoryBag);
	  
	  Vector tModels    = new Vector();
	  tModels.add(tModel);


	  // Callers read the new key from element 0 of the returned detail's tModel vector; an
	  // exception from the save propagates to them.
	  return proxy.save_tModel(authInfo, tModels);
     }
}
