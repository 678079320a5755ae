/*
 * Serves connector requests for VMware nodes. A FETCH action copies the stored connection settings
 * of a vCenter or ESXi host from the facility store into a Connector. A SETUP action writes new
 * credentials back onto the stored node, plus port and plugin flag for a vCenter. After a SETUP
 * change it dispatches a connection-setting alert, starts a background reconnect and fires the
 * same event to listeners. Both return paths wrap the Result in a Message through toMessage, while
 * a missing node during FETCH raises RequestException instead.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.connector.operation.Action;
import com.alroza.ppbe.center.core.xml.connector.operation.Connector;
import com.alroza.ppbe.center.core.xml.connector.operation.ConnectorOperation;
import com.alroza.ppbe.center.core.xml.connector.operation.Message;
import com.alroza.ppbe.center.core.xml.connector.operation.Product;
import com.alroza.ppbe.center.core.xml.connector.operation.Result;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ConnectorOperationHandler implements RequestHandler {
    /**
     * Taken from the CenterContext singleton when the handler is constructed; it sends the
     * per-session alert in SETUP, which is separate from the listener event fired afterwards.
     */
    AlertDispatcher alertService = CenterContext.getInstance().getEventRegistry();

    @Override
    public Object handle(RequestContext requestContext, Object input) throws RequestException {
        // The locale comes from the Struts locale attribute of the request context and is set on
        // the messages passed with each dispatched alert.
        Locale locale = (Locale) requestContext.getContext().getAttribute(
                "org.apache.struts.action.LOCALE");
        i18nMessages i18n = i18nMessagesEssential.createMessages();
        i18n.setLocale(locale);
        
        ConnectorOperation connectorOperation = (ConnectorOperation) input;
        int nodeId = connectorOperation.getNodeId();
        FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
        // Session id handed to alertService.dispatch together with each SETUP alert.
        String dwrSessionId = (String)requestContext.getContext().getAttribute("dwrSessionId");
        Result result = new Result();
        // FETCH marks success before the lookup; a node that is not found throws rather than
        // returning a failed Result.
        if (connectorOperation.getAction() == Action.FETCH) {
            result.setSuccess(true);
            if (connectorOperation.getNodeType() == Product.VCENTER) {
                VmvCenter vcenter = facilityStore.getVCenter(nodeId);
                if (vcenter == null) {
                    throw new RequestException(40);
                }
                
                Connector connector = new Connector();
                connector.setProduct(Product.VCENTER);
                connector.setIpAddressName(vcenter.getAddress());
                connector.setUsername(vcenter.getUserName());
                connector.setPassword(vcenter.getPassword());
                connector.setPort(vcenter.getPort());
                connector.setVCenterPlugin(vcenter.isIsvCenterPlugin());
                result.setConnector(connector);
            } else {
                VmEsxiHost esxiHost = facilityStore.getEsxiHost(nodeId);
                if (esxiHost == null) {
                    // ESXi lookups fail with code 15, while vCenter lookups fail with code 40.
                    throw new RequestException(15);
                }
                
                // An ESXi connector carries only address and credentials, with no port or plugin
                // flag.
                Connector connector = new Connector();
                connector.setProduct(Product.ESX_ESXI);
                connector.setIpAddressName(esxiHost.getAddress());
                connector.setUsername(esxiHost.getUserName());
                connector.setPassword(esxiHost.getPassword());
                result.setConnector(connector);
            }
        } else if (connectorOperation.getAction() == Action.SETUP) {
            Connector connector = connectorOperation.getConnector();
            String username = connector.getUsername();
            String password = connector.getPassword();
            // isVCenterPlugin returns a Boolean that may be null; null is read as false so the
            // unboxing on assignment cannot throw.
            boolean vCenterPlugin = false;
            if (connector.isVCenterPlugin() != null) {
                vCenterPlugin = connector.isVCenterPlugin();
            }
            
            if (connector.getProduct() == Product.VCENTER) {
                int port = connector.getPort();
                // Ports outside 0..65535 return success=false before any alert is sent or any
                // field changes; for example 70000 is rejected while 0 and 65535 pass.
                if (port < 0 || port > 65535) {
                    result.setSuccess(false);
                    return toMessage(result);
                }
                
                VmvCenter vcenter = CenterContext.getInstance().getFacilityStructure().getVCenter(nodeId);
                // The alert is dispatched before the null check, so it is sent even when no
                // vCenter has this nodeId.
                EventInfo event = new EventInfo(EventType.VMSERVER_CONNECTION_SETTING_ALERT, nodeId, EventInfo.TargetKind.VMSERVER);
                alertService.dispatch(i18n, dwrSessionId, event);
                if (vcenter != null){
                    vcenter.setUserName(username);
                    vcenter.setPassword(password);
                    vcenter.setPort(port);
                    vcenter.setIsvCenterPlugin(vCenterPlugin);

                    // The reconnect runs on its own thread so the request returns without waiting
                    // for it; inside, the session key for the vCenter's address is removed before
                    // connectAll runs.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CenterContext.getInstance().getDeviceService().removeSessionKey(vcenter.getAddress());
                            CenterContext.getInstance().getDeviceService().connectAll();
                        }
                    });
                    t.start();
                    CenterContext.getInstance().getEventListenerFactory().fireEvent(new EventInfo(EventType.VMSERVER_CONNECTION_SETTING_ALERT, nodeId, EventInfo.TargetKind.VMSERVER));
                }
            } else if (connector.getProduct() == Product.ESX_ESXI) {
                VmEsxiHost esxiHost = CenterContext.getInstance().getFacilityStructure().getEsxiHost(nodeId);
                EventInfo event = new EventInfo(EventType.VMSERVER_CONNECTION_SETTING_ALERT, nodeId, EventInfo.TargetKind.VMSERVER);
                alertService.dispatch(i18n, dwrSessionId, event);
                if (esxiHost != null) {
                    esxiHost.setUserName(username);
                    esxiHost.setPassword(password);

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CenterContext.getInstance().getDeviceService().removeSessionKey(esxiHost.getAddress());
                            CenterContext.getInstance().getDeviceService().connectAll();
                        }
                    });
                    t.start();
                    CenterContext.getInstance().getEventListenerFactory().fireEvent(new EventInfo(EventType.VMSERVER_CONNECTION_SETTING_ALERT, nodeId, EventInfo.TargetKind.VMSERVER));
                }
            }
            
            // Reached for both products even when no matching node was found, and also for a
            // product that is neither VCENTER nor ESX_ESXI.
            result.setSuccess(true);
        }
        
        return toMessage(result);
    }

    /**
     * Builds the Message envelope that every return of handle uses, holding the given Result.
     */
    private Message toMessage(Result result) {
        Message message = new Message();
        message.setResult(result);
        
        return message;
    }
}
