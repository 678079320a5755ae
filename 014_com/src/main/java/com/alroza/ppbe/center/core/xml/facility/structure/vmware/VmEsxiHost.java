/*
 * Models one ESXi host node in the facility XML: its connection values, power-source link, default
 * VM event actions and the virtual machines that run on it. Of the fields declared here only
 * vCenterId goes to XML, while the vCenter link and the VM list are transient and are rebuilt at
 * runtime through setvCenterInfo and addVirtualMachines. The constructor creates every Facility
 * value that setAwarer later attaches a NodeListener to. setPowerSource, removePowerSource and
 * poweroff change local state at once, then reach the vCenter or host on a new background thread
 * that logs failures instead of reporting them.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.connector.add.Product;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityIntXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityStringValue;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.utility.Logger;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VmEsxiHost", propOrder =
{
    "vCenterId"
})
public class VmEsxiHost
     extends VMServer 
{
    // Id of the owning vCenter node, written through FacilityIntXmlAdapter; it is -1 from the
    // constructor until setVCenterId stores another value.
    @XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
    protected FacilityIntValue vCenterId;
    // Live link to the owning vCenter, kept out of XML; while it is null the power-source methods
    // skip the resync and poweroff connects to the host directly.
    @XmlTransient
    private VmvCenter vCenter;
    // VMs on this host, kept out of XML and filled through addVirtualMachines, which also points
    // each VM back at this host.
    @XmlTransient
    protected List<VmVirtualMachine> vmVirtualMachines; 

    // Every Facility value is created here because setAwarer dereferences each one. Power source
    // id and outlet start at 0, the same values removePowerSource restores.
    public VmEsxiHost() 
    {
    	super();
    	id = new FacilityIntValue();
    	vCenterId = new FacilityIntValue();
    	vCenterId.setValue(-1);
    	name = new FacilityStringValue();
    	address = new FacilityStringValue();
    	userName = new FacilityStringValue();
    	password = new FacilityStringValue();
    	untouched = new FacilityBoolValue();
    	untouched.setValue(true);
    	powerSourceId = new FacilityIntValue();
    	powerSourceId.setValue(0);
    	powerSourceOutlet = new FacilityIntValue();
    	powerSourceOutlet.setValue(0);
    	useCustomActionSettings = new FacilityBoolValue();
    	useCustomActionSettings.setValue(false);
    	objectId = new FacilityStringValue();
    	objectType = new FacilityStringValue();
    	initialVMEventActions();
    	type = VmNodeType.ESXI_HOST;
        vmVirtualMachines = new ArrayList<VmVirtualMachine>();
        vCenter = null;
        eventActionExectorMapping = new HashMap<>();
    }
        
	// Rebuilds vmEventActions with four defaults, each pairing an event id looked up in
	// EventCatalog2 with a Shutdown setting: two invoke shutdown, with delays 60 and 300, and two
	// do not, with delay -1. Calling it again replaces any earlier list.
	private void initialVMEventActions() {
		vmEventActions = new ArrayList<VMEventAction>();
		EventCatalog2 eventList = new EventCatalog2();
		VMEventAction ua = new VMEventAction(eventList.getEvent(14).id());
		Shutdown sd = new Shutdown();
		sd.setInvoke(true);
		sd.setShutdownDelay(60L);
		ua.setShutdown(sd);
		vmEventActions.add(ua);
		
		VMEventAction ne = new VMEventAction(eventList.getEvent(5).id());
		Shutdown sd2 = new Shutdown();
		sd2.setInvoke(false);
		sd2.setShutdownDelay(-1L);
		ne.setShutdown(sd2);
		vmEventActions.add(ne);

		VMEventAction ba = new VMEventAction(eventList.getEvent(108).id());
		Shutdown sd3 = new Shutdown();
		sd3.setInvoke(true);
		sd3.setShutdownDelay(300L);
		ba.setShutdown(sd3);
		vmEventActions.add(ba);

		VMEventAction lb = new VMEventAction(eventList.getEvent(87).id());
		Shutdown sd4 = new Shutdown();
		sd4.setInvoke(false);
		sd4.setShutdownDelay(-1L);
		lb.setShutdown(sd4);
		vmEventActions.add(lb);
	}

    
    // Gives the same listener to each listed Facility value and points each value's id field at
    // this host's id value, then passes the id and listener to every event action. vCenterId does
    // not receive the listener here.
    @Override
    public void setAwarer(NodeListener awaer) 
    {
    	id.setAwarer(awaer);
    	id.id = id;
    	name.setAwarer(awaer);
    	name.id = id;
    	address.setAwarer(awaer);
    	address.id = id;
    	userName.setAwarer(awaer);
    	userName.id = id;
    	password.setAwarer(awaer);
    	password.id = id;
    	untouched.setAwarer(awaer);
    	untouched.id = id;
    	powerSourceId.setAwarer(awaer);
    	powerSourceId.id = id;
    	powerSourceOutlet.setAwarer(awaer);
    	powerSourceOutlet.id = id;
    	useCustomActionSettings.setAwarer(awaer);
    	useCustomActionSettings.id = id;
    	objectId.setAwarer(awaer);
    	objectId.id = id;
    	objectType.setAwarer(awaer);
    	objectType.id = id;
    	
        for (VMEventAction eventAction : vmEventActions)        	
        	eventAction.setAwarer(id, awaer);
    }
    
    // A host holds no child hosts, so this returns null rather than an empty list; callers must
    // check for null.
    @Override
    public ArrayList<VmEsxiHost> getEsxiHosts() 
    {
    	return null;
    }
    
    @Override
    public List<VmVirtualMachine> getVmVirtualMachines() 
    {
        // Recreates the list if it is null, so the result is never null and can be added to.
        if (vmVirtualMachines == null) 
        {
            vmVirtualMachines = new ArrayList<VmVirtualMachine>();
        }
        return vmVirtualMachines;
    }
    
    // Linear search by exact, case-sensitive name that returns the first match, or null when the
    // list or the name is null or nothing matches.
    public VmVirtualMachine getVmVirtualMachines(String vmName) 
    {
        if(null == vmVirtualMachines || null == vmName)
        	return null;
        for(VmVirtualMachine vm: vmVirtualMachines)
        {
        	if(vm.getName().equals(vmName))
        		return vm;
        }
        return null;
    }
    
    @Override
    public void setvCenterInfo(VmvCenter vcenter) 
    {
        vCenter = vcenter;
    }
    
    @Override
    public VmvCenter getvCenterInfo() 
    {
    	return vCenter;
    }
    
    // Hosts cannot contain hosts, so adding one is always refused.
    @Override
    public boolean addEsxiHosts(VmEsxiHost esxiHost) 
    {
    	return false;
    }
    
    // Links the VM both ways: the VM gets this host object and a copy of this host's current id,
    // so a later change to the host id does not reach the VM's stored host id. A null VM or list
    // returns false with no change.
    @Override
    public boolean addVirtualMachines(VmVirtualMachine virtualMachine) 
    {
    	if(null == vmVirtualMachines || null == virtualMachine)
    		return false;
    	
    	vmVirtualMachines.add(virtualMachine);
    	virtualMachine.setVmEsxiHostInfo(this);
    	virtualMachine.setVmEsxiHostId(getId());
    	return true;
    }

    // Removes the first equal VM and returns true whether or not it was present; the VM's own host
    // link and host id are left unchanged.
    public boolean removeVirtualMachines(VmVirtualMachine virtualMachine) 
    {
    	if(null == vmVirtualMachines || null == virtualMachine)
    		return false;
    	
    	vmVirtualMachines.remove(virtualMachine);
    	
    	return true;
    }
    
    public int getVCenterId() 
    {
    	return vCenterId.value();
    }
    
    public void setVCenterId(int vcenterId) 
    {
    	vCenterId.setValue(vcenterId);
    }
    
    // Stores the new power source node and outlet, then, only when a vCenter is linked, asks the
    // device service to resync with it. The method returns before the resync is attempted.
    @Override
    public void setPowerSource(int powerSourceNodeId, int powerSourceOutletNodeId)
	{
		this.powerSourceId.setValue(powerSourceNodeId);
		this.powerSourceOutlet.setValue(powerSourceOutletNodeId);
		
		if (null != vCenter) 
		{
			
			// The connection settings are read into final locals on the calling thread, so the
			// anonymous thread can capture them and uses the values as they were at this call.
			final String vCenterAddress = vCenter.getAddress();
			final String vCenterUserName = vCenter.getUserName();
			final int vCenterPort = vCenter.getPort();
			final String vCenterPwd = vCenter.getPassword();
			
			new Thread() 
			{
				@Override
				public void run() 
				{
					try 
					{
						ServiceInstance service = CenterContext.getInstance()
								.getDeviceService().connect(vCenterAddress, vCenterUserName,
										vCenterPort, vCenterPwd, Product.VCENTER);
						
						// The last argument is 0 here and 1 in removePowerSource; that value is
						// the only difference between the two resync requests.
						CenterContext.getInstance().getDeviceService().scheduleSync(service,
								vCenterAddress, 0);

					} 
					catch (RemoteException e) 
					{
						Logger.println(4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					}
					catch (MalformedURLException e) 
					{
						Logger.println(4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					} catch (Exception e) 
					{
						// Any failure ends the thread with a log line; the caller is never told.
						Logger.println(4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					}
				}
			}.start();
		}
	}

    // Resets power source and outlet to 0, the constructor defaults, and when a vCenter is linked
    // starts the same background resync as setPowerSource with 1 as the last argument. It returns
    // true even if the resync later fails.
    @Override
    public boolean removePowerSource()
	{
		// Integer.parseInt of this string yields 0, so powerSourceId ends up 0.
		String embeddedPDC = "0";
		
		this.powerSourceId.setValue(Integer.parseInt(embeddedPDC));
		this.powerSourceOutlet.setValue(0);
		if (null != vCenter) 
		{
			
			final String vCenterAddress = vCenter.getAddress();
			final String vCenterUserName = vCenter.getUserName();
			final int vCenterPort = vCenter.getPort();
			final String vCenterPwd = vCenter.getPassword();

			new Thread() {
				@Override
				public void run() {
					try {
						ServiceInstance service = CenterContext.getInstance()
								.getDeviceService().connect(vCenterAddress, vCenterUserName,
										vCenterPort, vCenterPwd, Product.VCENTER);
						CenterContext.getInstance().getDeviceService()
								.scheduleSync(service, vCenterAddress,
										1);

					} catch (RemoteException e) {
						Logger.println(
								4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					} catch (MalformedURLException e) {
						Logger.println(
								4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					} catch (Exception e) {
						Logger.println(
								4,
								"Set vCenter PowerSource Connect Server Failed: "
										+ e.getMessage());
					}
				}
			}.start();
		}
		return true;
	}
    
    @Override
    public List<Integer> getBelongGroupIds() 
    {
        if (belongGroupIds == null) 
        {
            belongGroupIds = new ArrayList<Integer>();
        }
        return this.belongGroupIds;
    }   
    
    public void addGroupId(int groupId)
    {
    	if(!getBelongGroupIds().contains(groupId))
    		belongGroupIds.add(groupId);
    }
    
    // Shuts the host down on a background thread and returns true at once, before any connection
    // is made; failures are only logged. With a vCenter link it connects to the vCenter and
    // searches its datacenters for matching hosts. Without one it connects straight to this node's
    // own address and shuts down each HostSystem found there.
    @Override
    public boolean poweroff()
    {
    	new Thread()
    	{
    		@Override
    		public void run()
    		{
    	    	try 
    	    	{
    	    		Folder rootFolder = null;
    				if(getvCenterInfo() !=null)
    				{
        	    		VmvCenter vCenterTemp =  getvCenterInfo();
        				ServiceInstance service = CenterContext.getInstance()
        						.getDeviceService().connect(vCenterTemp.getAddress(),
        								vCenterTemp.getUserName(),
        								vCenterTemp.getPort(),
        								vCenter.getPassword(), 
        								Product.VCENTER);
    					rootFolder = service.getRootFolder();

						InventoryNavigator dataCenterNavigator = 
							new InventoryNavigator(rootFolder);

						ManagedEntity[] dataCenterEntities = 
							dataCenterNavigator.searchManagedEntities("Datacenter");

						// Every datacenter's host folder is searched, and every matching host is
						// shut down, not just the first match.
						for (ManagedEntity dataCenterEntity : dataCenterEntities) 
						{
							Datacenter dataCenter = (Datacenter)dataCenterEntity;

							InventoryNavigator hostFolderNavigator = new InventoryNavigator(dataCenter.getHostFolder());
							ManagedEntity[] hostEntities = hostFolderNavigator.searchManagedEntities("HostSystem");
							for (ManagedEntity hostEntity : hostEntities) 
							{
								HostSystem host = (HostSystem)hostEntity;
								// match this host by address or name
								if(getAddress().equalsIgnoreCase(
										host.getName())
										|| VmEsxiHost.this.getName().equalsIgnoreCase(
												host.getName()))
								{
									// The true argument is the force flag of the vSphere shutdown
									// call, so the host is shut down even when it is not in
									// maintenance mode.
									host.shutdownHost_Task(true);
								}
							}
						}

    				}else
    				{
    					// Connects to the host itself with this node's own address and
    					// credentials, port 0 and the ESX/ESXi product type.
    					ServiceInstance service = CenterContext.getInstance()
    							.getDeviceService().connect(
    								address.value(), 
    								userName.value(), 
    								0, 
    								password.value(), 
    								Product.ESX_ESXI);
    					rootFolder = service.getRootFolder();

						// get hosts
						InventoryNavigator hostFolderNavigator = 
							new InventoryNavigator(rootFolder);

						ManagedEntity[] hostEntities = hostFolderNavigator
								.searchManagedEntities("HostSystem");
						
						// On a direct host connection each HostSystem under the root is shut down
						// with no name matching.
						for (ManagedEntity hostEntity : hostEntities) 
						{
							((HostSystem)hostEntity).shutdownHost_Task(true);
						}
    				}

    			} 
    			catch (RemoteException e1) 
    			{
    				Logger.println(
    						3,
    						"Shutdown ESXi Host failed. " + e1.getMessage());
    			}
    			catch (MalformedURLException e2) 
    			{
    				Logger.println(
    						3,
    						"Shutdown ESXi Host failed. " + e2.getMessage());
    			}
    			catch(Exception e3)
    			{
    				Logger.println(
    						3,
    						"Shutdown ESXi Host failed. " + e3.getMessage());
    			}
    		}
    	}.start();
    	
    	return true;
    }
    
    // Builds a display name from the stored name, or Unknown when it is null or empty, optionally
    // followed by @ and the address and optionally wrapped in ESXi(...). With name esx01, address
    // srv and both flags true the result is ESXi(esx01@srv); an empty name with both flags false
    // gives Unknown.
    public String getFormatName(boolean printAddr, boolean addESXiSuffix)
    {
    	String result = "Unknown";
    	if(name.value() != null && !name.value().isEmpty())
    		result = name.value();
    	
    	if(printAddr)
    		result += ("@" + getAddress());
    	
    	if(addESXiSuffix)
    		return "ESXi(" + result + ")";
    	else
    		return result;
    	
    }
    
    // Always adds the ESXi(...) wrapper.
    @Override
    public String getFormatName(boolean printAddr)
    {
    	return getFormatName(printAddr, true);
    }
    
    // Variant that records a placeholder key for a nameless host: it appends ViewPresent.Unknown
    // to the list and uses %- followed by the new list size as the name text. With an empty list
    // and no name, the list grows to one key and the result is ESXi(%-1). When a name exists the
    // key is removed again, the list is left as it was, and the name is used.
    public String getFormatName(boolean printAddr, ArrayList<String> tempMultiByteLengths)
    {
    	String result = "%-" + (tempMultiByteLengths.size() + 1);
    	tempMultiByteLengths.add("ViewPresent.Unknown");
    	
    	if(name.value() != null && !name.value().isEmpty())
    	{
    		result = name.value();
    		tempMultiByteLengths.remove(tempMultiByteLengths.size()-1);
    	}
    	
    	if(printAddr)
    		result += ("@" + getAddress());
    	
    	return "ESXi(" + result + ")";
    }
}
