/*
 * Builds the dashboard's virtualization tree: vCenter nodes holding ESXi host nodes, which hold
 * virtual machine nodes, plus top-level entries for standalone hosts and VMs. Each node gets its
 * name, id and address, a context menu, and an expanded flag restored from the shared view state;
 * an id not yet in the view state is registered there instead. It also gets a brief whose alert
 * level and condition come from the inventory record with the same id, rendered through the
 * inherited conditionForCode. Children are built before their parent's state and brief.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.cache.CounterFlag;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.ServerState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmNodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;
import com.alroza.ppbe.center.core.xml.management.present.Brief;
import com.alroza.ppbe.center.core.xml.management.present.ContextMenu;
import com.alroza.ppbe.center.core.xml.management.present.Description;
import com.alroza.ppbe.center.core.xml.management.present.MenuItem;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VmNodeBuilder extends EventConditionBuilder
{
    public VmNodeBuilder(ViewState nodeStates, FacilityStore inventory, i18nMessages messages,
            ConcurrentHashMap<Integer, EventItem> eventItems)
    {
        super(nodeStates, inventory, messages, eventItems);
    }

    /**
     * Recurses one level per type: a vCenter builds each host with viewChildren false, and each
     * host builds its VMs. For any other type no children are added and the node's type is left as
     * passed in. The node is filled in place and also returned.
     */
    public Node buildServerNode(VMServer server, Node node, NodeType type, boolean viewChildren)
    {
        node.setName(server.getName());
        node.setId(server.getId());
        node.setIp(server.getAddress());
        node.setContextMenu(buildContextMenu(server.isUntouched(), type, viewChildren));
        switch (type)
        {
        case TYPE_ESX:
            node.setType(NodeType.TYPE_ESX);
            for (VmVirtualMachine virtualMachine : server.getVmVirtualMachines())
            {
                Node vmNode = new Node();
                buildVmNode(virtualMachine, vmNode);
                vmNode.setParentId(node.getId());
                node.getChildren().add(vmNode);
            }
            break;
        case TYPE_VCENTER:
            node.setType(NodeType.TYPE_VCENTER);
            for (VmEsxiHost esxiHost : server.getEsxiHosts())
            {
                Node esxNode = new Node();
                buildServerNode(esxiHost, esxNode, NodeType.TYPE_ESX, false);
                esxNode.setParentId(node.getId());
                node.getChildren().add(esxNode);
            }
            break;
        default:
            break;
        }
        // A known id keeps its stored expanded flag. An unknown id is registered so later rebuilds
        // find it, and the node's expanded value is left untouched on this first build.
        CounterFlag counter = nodeStates.getNode(node.getId());
        if (counter != null)
        {
            node.setExpanded(counter.isEnabled());
        }
        else
        {
            nodeStates.addNode(node.getId());
        }
        Brief brief = buildBrief(node);
        if (brief != null)
        {
            node.setBrief(brief);
        }
        return node;
    }

    /**
     * A VM is a leaf, and with viewMenu false its menu holds only the details entry.
     */
    public Node buildVmNode(VmVirtualMachine server, Node node)
    {
        inventory.getEsxiHost(server.getVmEsxiHostId());
        boolean untouched = server.isUntouched();
        boolean viewMenu = false;
        node.setName(server.getName());
        node.setId(server.getId());
        node.setIp(server.getAddress());
        node.setType(NodeType.TYPE_VM);
        node.setContextMenu(buildContextMenu(untouched, node.getType(), viewMenu));
        CounterFlag counter = nodeStates.getNode(node.getId());
        if (counter != null)
        {
            node.setExpanded(counter.isEnabled());
        }
        else
        {
            nodeStates.addNode(node.getId());
        }
        Brief brief = buildBrief(node);
        if (brief != null)
        {
            node.setBrief(brief);
        }
        return node;
    }

    @SuppressWarnings("unused")
    private ContextMenu buildContextMenu(boolean untouched, NodeType type, boolean viewMenu)
    {
        ContextMenu contextMenu = new ContextMenu();
        MenuItem viewItem = new MenuItem();
        MenuItem powerItem = new MenuItem();
        MenuItem removeItem = new MenuItem();
        viewItem.setEnabled(untouched);
        // removeItem is always enabled, and the same object backs both the details and the remove
        // entries.
        powerItem.setEnabled(!untouched);
        removeItem.setEnabled(true);
        contextMenu.setDetails(removeItem);
        // Only vCenter and ESX nodes get a power source entry. They get a remove entry only with
        // viewMenu true, which is what addVCenterNodes and addEsxiNodes pass.
        if (type.equals(NodeType.TYPE_VCENTER) || type.equals(NodeType.TYPE_ESX))
        {
            if (viewMenu)
            {
                contextMenu.setRemove(removeItem);
            }
            contextMenu.setPowerSource(powerItem);
        }
        return contextMenu;
    }

    /**
     * Starts visible at normal level and narrows the brief by node type. The server record is
     * looked up by node id as a vCenter first and as an ESXi host if absent; the VM record is
     * looked up by the same id for every type.
     */
    private Brief buildBrief(Node node)
    {
        Brief brief = new Brief();
        brief.setVisible(true);
        Description description = new Description();
        brief.setAlertLevel(AlertLevel.ALERT_NORMAL);
        VMServer server = inventory.getVCenter(node.getId());
        if (server == null)
        {
            server = inventory.getEsxiHost(node.getId());
        }
        VmVirtualMachine virtualMachine = inventory.getVirtualMachine(node.getId());
        switch (node.getType())
        {
        case TYPE_ESX:
        case TYPE_VCENTER:
            if (server != null && server.isUntouched())
            {
                brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
                // Checks run in sequence and the later one wins: an untouched vCenter first gets
                // code 87, and if its state is DISCONNECT that is replaced by 9996, the unknown
                // key. Each branch hides the brief.
                if (server.getType() == VmNodeType.VIRTUAL_CENTER)
                {
                    description.setCommunicationFail(conditionForCode(87));
                    brief.setVisible(false);
                }
                if (server.getServerState() == ServerState.NORESPONSE)
                {
                    description.setCommunicationFail(conditionForCode(87));
                    brief.setVisible(false);
                }
                else if (server.getServerState() == ServerState.DISCONNECT)
                {
                    description.setCommunicationFail(conditionForCode(9996));
                    brief.setVisible(false);
                }
            }
            else
            {
                // A server missing from the inventory also lands here and shows as normal.
                description.getNormal().add(conditionForCode(9999));
            }
            brief.setDescription(description);
            break;
        case TYPE_VM:
            if (virtualMachine != null && virtualMachine.isUntouched())
            {
                if (virtualMachine.getVmEsxiHostInfo() != null)
                {
                    if (virtualMachine.getVmEsxiHostInfo().getServerState() == ServerState.NORESPONSE
                            || virtualMachine.getVmEsxiHostInfo().getServerState() == ServerState.DISCONNECT)
                    {
                        brief.setVisible(false);
                    }
                }
                brief.setAlertLevel(AlertLevel.ALERT_UNTOUCHED);
                // OFF maps to the power-off message (9998), while SUSPEND gets ALERT_SHUTDOWN as
                // its level but the suspend message (9995).
                if (virtualMachine.getVmState() == VmState.OFF)
                {
                    brief.setAlertLevel(AlertLevel.ALERT_POWER_OFF);
                    description.setCommunicationFail(conditionForCode(9998));
                }
                else if (virtualMachine.getVmState() == VmState.SUSPEND)
                {
                    brief.setAlertLevel(AlertLevel.ALERT_SHUTDOWN);
                    description.setCommunicationFail(conditionForCode(9995));
                }
            }
            else
            {
                description.getNormal().add(conditionForCode(9999));
            }
            // Overrides any visibility set above: whenever host info is present, the brief is
            // visible exactly when the host is not untouched.
            if (virtualMachine != null && virtualMachine.getVmEsxiHostInfo() != null)
            {
                brief.setVisible(!virtualMachine.getVmEsxiHostInfo().isUntouched());
            }
            brief.setDescription(description);
            break;
        default:
            break;
        }
        return brief;
    }

    /**
     * Each vCenter becomes a top-level node with viewChildren true, carrying its hosts and their
     * VMs along.
     */
    public void addVCenterNodes(List<VmvCenter> vCenters, Nodes nodes)
    {
        for (VmvCenter vCenter : vCenters)
        {
            Node node = new Node();
            buildServerNode(vCenter, node, NodeType.TYPE_VCENTER, true);
            nodes.getChildren().add(node);
        }
    }

    public void addEsxiNodes(List<VmEsxiHost> esxiHosts, Nodes nodes)
    {
        for (VmEsxiHost esxiHost : esxiHosts)
        {
            // Only hosts with no vCenter info become top-level nodes here.
            if (esxiHost.getvCenterInfo() == null)
            {
                Node node = new Node();
                buildServerNode(esxiHost, node, NodeType.TYPE_ESX, true);
                nodes.getChildren().add(node);
            }
        }
    }

    public void addVmNodes(List<VmVirtualMachine> virtualMachines, Nodes nodes)
    {
        // Every VM in the list becomes a top-level node, with no filtering by host.
        for (VmVirtualMachine virtualMachine : virtualMachines)
        {
            Node node = new Node();
            buildVmNode(virtualMachine, node);
            nodes.getChildren().add(node);
        }
    }
}
