/*
 * Host stand-in, UDDI part: what the integration engine would do with the plug-in's UDDI facade
 * (look up and publish through com.tibco.uddi against a registry URL), one command per job.
 */
package host;

import java.util.Iterator;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.util.KeyedReference;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.uddi.UDDI4JFacade;
import com.tibco.uddi.UDDI4JFacadeContainer;

/**
 * Usage: host.Uddi REGISTRY COMMAND ARGS..., where REGISTRY is the registry's base URL; the inquiry
 * URL is REGISTRY/inquiry and the publish URL REGISTRY/publish (the registry stand-in's layout).
 * <pre>
 * find PATTERN                          businesses whose name matches, with their services
 * bindings BUSINESS SERVICE             binding templates: key, access point, tModel keys
 * tmodel KEY                            a tModel: name, overview URL, category references
 * publish USER PASSWORD BUSINESS SERVICE WSDL_URL BINDING PORT_TYPE ENDPOINT
 *                                       publishes a WSDL service (the business is made if missing)
 * delete USER PASSWORD BUSINESS         deletes the business named exactly so
 * </pre>
 */
public class Uddi {

	public static void main(String[] args) throws Exception {
		try {
			run(args);
		} catch (UDDIException e) {
			// the registry's fault: its message is empty, the error text is in the disposition report
			DispositionReport d = e.getDispositionReport();
			System.err.println("registry refused: " + (d == null ? e.getFaultString() : d.getErrCode() + " " + d.getErrInfoText()));
			System.exit(1);
		}
	}

	private static void run(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: host.Uddi REGISTRY_URL find|bindings|tmodel|publish|delete ARGS...");
			System.exit(2);
		}
		String inquiry = args[0] + "/inquiry";
		String publish = args[0] + "/publish";
		UDDI4JFacade facade = new UDDI4JFacade();
		facade.initialize(inquiry, publish);
		UDDI4JFacadeContainer container = UDDI4JFacadeContainer.getInstance();
		container.addUDDI4JFacade(facade);
		String cmd = args[1];

		if (cmd.equals("find")) {
			Vector infos = container.findBusinessList(inquiry, args[2]).getBusinessInfos().getBusinessInfoVector();
			for (int i = 0; i < infos.size(); i++) {
				BusinessInfo b = (BusinessInfo) infos.get(i);
				System.out.println("business " + b.getBusinessKey() + " " + b.getDefaultNameString());
				ServiceInfos services = b.getServiceInfos();
				for (int j = 0; services != null && j < services.size(); j++) {
					ServiceInfo s = services.get(j);
					System.out.println("  service " + s.getServiceKey() + " " + s.getDefaultNameString());
				}
			}
		} else if (cmd.equals("bindings")) {
			for (Iterator i = container.getBindingTemplates(inquiry, args[2], args[3]); i.hasNext();) {
				BindingTemplate t = (BindingTemplate) i.next();
				System.out.println("binding " + t.getBindingKey() + " " + t.getAccessPoint().getURLType() + " "
						+ t.getAccessPoint().getText());
				Vector refs = t.getTModelInstanceDetails().getTModelInstanceInfoVector();
				for (int j = 0; j < refs.size(); j++) {
					System.out.println("  tModel " + ((TModelInstanceInfo) refs.get(j)).getTModelKey());
				}
			}
		} else if (cmd.equals("tmodel")) {
			TModel t = (TModel) facade.getTModel(args[2]).getTModelVector().get(0);
			System.out.println("tModel " + t.getTModelKey() + " " + t.getNameString()
					+ (t.getOverviewDoc() == null ? "" : " " + t.getOverviewDoc().getOverviewURLString()));
			Vector refs = t.getCategoryBag() == null ? new Vector() : t.getCategoryBag().getKeyedReferenceVector();
			for (int j = 0; j < refs.size(); j++) {
				KeyedReference r = (KeyedReference) refs.get(j);
				System.out.println("  " + r.getKeyName() + " = " + r.getKeyValue() + " [" + r.getTModelKey() + "]");
			}
		} else if (cmd.equals("publish")) {
			String token = container.get_authToken(publish, args[2], args[3]).getAuthInfoString();
			String business = args[4];
			BusinessInfo found = facade.findBusiness(business);
			String businessKey;
			if (found != null && business.equals(found.getDefaultNameString())) {
				businessKey = found.getBusinessKey();
			} else {
				BusinessEntity entity = new BusinessEntity("", business);
				businessKey = ((BusinessEntity) container.save_business(publish, token, entity)
						.getBusinessEntityVector().get(0)).getBusinessKey();
				System.out.println("saved business " + businessKey + " " + business);
			}
			int transportType = args[9].startsWith("jms") ? IBindingConfig.SOAP_JMS_TRANSPORT : IBindingConfig.SOAP_HTTP_TRANSPORT;
			facade.publishService(null, token, businessKey, args[5], args[5], null, args[6], args[7], args[8], transportType,
					args[9], args[6]);
			ServiceInfo s = facade.findServiceForBusiness(business, args[5]);
			System.out.println(s == null ? "service not published" : "published service " + s.getServiceKey() + " " + args[5]);
		} else if (cmd.equals("delete")) {
			String token = container.get_authToken(publish, args[2], args[3]).getAuthInfoString();
			BusinessInfo found = facade.findBusiness(args[4]);
			if (found == null || !args[4].equals(found.getDefaultNameString())) {
				System.out.println("no business " + args[4]);
			} else {
				container.delete_business(publish, token, found.getBusinessKey());
				System.out.println("deleted business " + found.getBusinessKey() + " " + args[4]);
			}
		} else {
			System.err.println("unknown command " + cmd);
			System.exit(2);
		}
	}
}
