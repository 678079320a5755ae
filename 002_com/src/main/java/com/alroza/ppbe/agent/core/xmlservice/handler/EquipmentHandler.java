/*
 * Adds, modifies or removes equipment records according to the request's setting type. It answers
 * with an Equipment object that describes the stored row and the total number of listed entries.
 * Records are stored through the EquipmentManager taken from AgentContext, while the
 * DeviceConfigSync's outlet cache decides whether an outlet id is used on add. A null name,
 * location or contact is replaced with an empty string before use, and an unrecognised setting
 * type returns null rather than throwing.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.EquipmentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.core.xml.power.equip.setting.Equipment;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Iterator;
import java.util.Vector;

/**
 * 配置设备信息（添加、修改、删除）
 * @see com.alroza.ppbe.agent.core.xml.power.equip.setting.Equipment
 */
public class EquipmentHandler implements RequestHandler
{

	/**
	 * These are codes for equipment kind (local 0, network 1) and outlet state (none 0, on 1, off
	 * 2).
	 */
	public static final short TYPE_LOCAL = 0;
	public static final short TYPE_NETWORK = 1;
	public static final short OUTLET_NONE = 0;
	public static final short OUTLET_ON = 1;
	public static final short OUTLET_OFF = 2;

	private EquipmentManager service;
	private DeviceConfigSync settings;

	/**
	 * Both collaborators are looked up once here and reused for every request.
	 */
	public EquipmentHandler()
	{
		service = AgentContext.getInstance().getAlarms();
		settings = AgentContext.getInstance().getQueue();
	}

	public Object handle(RequestContext request, Object requestData) throws RequestException
	{
		Equipment data = (Equipment) requestData;
		// getSettingType() is used without a null check, so a request lacking it fails with
		// NullPointerException.
		String operation = data.getSettingType();
		String field1 = data.getName() == null ? "" : data.getName();
		String field2 = data.getLocation() == null ? "" : data.getLocation();
		String field3 = data.getContact() == null ? "" : data.getContact();
		if (operation.equals("add"))
		{
			// Without outlet support, the new equipment gets port 0 and stays marked first. With
			// support, isFirst is true only when exactly one outlet is on or pending, so a count
			// of "1" gives true and "2" gives false.
			short port = 0;
			boolean isFirst = true;
			if (isOutletSupported())
			{
				// getOutletId() is unboxed here, so an add request without an outlet id fails when
				// outlets are supported.
				port = data.getOutletId().shortValue();
				String pc = countOutlets();
				if (pc != null)
					isFirst = Integer.parseInt(pc) == 1;
			}
			int id = service.addEquipment(field1, field2, field3, port, isFirst, "", 0, "");
			Entry entry = toEntry(id);
			Equipment res = new Equipment();
			res.setResult(true);
			res.setId(id);
			res.setName(entry.getName());
			res.setType((short) entry.getType());
			if (entry.getType() == 1)
			{
				res.setAddress(entry.getAddress());
				// Network entries report the fixed port 3052 alongside their address.
				res.setPort(3052);
			}
			res.setOutletId((short) entry.getOutletId());
			if (field2 != null)
				res.setLocation(entry.getLocation());
			if (field3 != null)
				res.setContact(entry.getContact());
			// The length is the size of the full listing, which is local rows plus remote clients
			// that are not lost.
			res.setLength(listEquipment().size());
			return res;
		}
		if (operation.equals("modify"))
		{
			int id = data.getId();
			// The outlet id goes through a string and is parsed back in updateRow. A missing
			// outlet id keeps the stored one.
			updateRow(id, field1, field2, field3, data.getOutletId() == null ? null : String.valueOf(data.getOutletId().shortValue()));
			Entry entry = toEntry(id);
			Equipment res = new Equipment();
			res.setResult(true);
			res.setId(entry.getId());
			res.setName(entry.getName());
			res.setType((short) entry.getType());
			if (entry.getType() == 1)
			{
				res.setAddress(entry.getAddress());
				res.setPort(3052);
			}
			res.setOutletId((short) entry.getOutletId());
			if (field2 != null)
				res.setLocation(entry.getLocation());
			if (field3 != null)
				res.setContact(entry.getContact());
			res.setLength(listEquipment().size());
			return res;
		}
		if (operation.equals("remove"))
		{
			int id = data.getId();
			// The remove reply carries only the id and the new length; result, name and the other
			// fields stay unset.
			service.removeEquipment(id);
			Equipment res = new Equipment();
			res.setId(id);
			res.setLength(listEquipment().size());
			return res;
		}
		return null;
	}

	private boolean isOutletSupported()
	{
		boolean support_outlet = settings.getOutletCache().isSupported();
		boolean support_outlet_setting = settings.getOutletCache().isAvailable();
		// The condition reduces to isSupported() and isAvailable() both being true.
		if (support_outlet && (!support_outlet || support_outlet_setting))
			return true;
		return false;
	}

	/**
	 * Counts outlets that are on or pending and returns the count as text, or null when the outlet
	 * cache is unavailable. For outlets that are on, off and pending, the result is "2".
	 */
	private String countOutlets()
	{
		if (settings.getOutletCache().isAvailable())
		{
			int counts = 0;
			for (int i = 0; i < settings.getOutletCache().getOutletArray().length; i++)
			{
				if (settings.getOutletCache().getOutletArray()[i].isOn())
					counts++;
				else if (settings.getOutletCache().getOutletArray()[i].isPending())
					counts++;
			}
			return String.valueOf(counts);
		}
		return null;
	}

	private void updateRow(int id, String field1, String field2, String field3, String field4)
	{
		// Id 0 is treated as no record, and nothing is saved.
		if (id == 0)
			return;
		DbEquipment row = service.getEquipmentById(id);
		// A null name keeps the stored name, but a null location or contact clears the stored
		// value to an empty string. handle never passes null for these three.
		if (field1 != null)
			row.setName(field1);
		if (field2 != null)
			row.setLocation(field2);
		else
			row.setLocation("");
		if (field3 != null)
			row.setContact(field3);
		else
			row.setContact("");
		if (field4 != null)
			row.setOutletId(Integer.parseInt(field4));
		service.saveEquipment(row);
	}

	/**
	 * Builds the reply view of one stored row; the type is always local (0) and no address is set.
	 */
	private Entry toEntry(int id)
	{
		DbEquipment row = service.getEquipmentById(id);
		Entry wrapper = new Entry();
		wrapper.setName(row.getName());
		wrapper.setContact(row.getContact());
		wrapper.setLocation(row.getLocation());
		wrapper.setOutletId(row.getOutletId());
		wrapper.setType(0);
		wrapper.id = row.getId();
		return wrapper;
	}

	/**
	 * Local rows come first, each typed 0 and enabled, followed by the remote clients.
	 */
	private Vector<Entry> listEquipment()
	{
		Vector<Entry> equipments = new Vector();
		Iterator it = service.getEquipments().iterator();
		while (it.hasNext())
		{
			DbEquipment row = (DbEquipment) it.next();
			Entry entry = new Entry();
			entry.setName(row.getName());
			entry.setContact(row.getContact());
			entry.setLocation(row.getLocation());
			entry.setType(0);
			entry.setOutletId(row.getOutletId());
			entry.setEnabled(true);
			entry.id = row.getId();
			equipments.add(entry);
		}
		// The remote entries are the client manager's stored clients; one not lost is detected and
		// enabled, and a protected system is the selected one.
		it = AgentContext.getInstance().getDeviceManager().getAllClients().iterator();
		while (it.hasNext())
		{
			DbClient remote = (DbClient) it.next();
			if (remote.isLost())
				continue;
			Entry entry = new Entry();
			entry.setName(remote.getName());
			entry.setContact(remote.getContact());
			entry.setLocation(remote.getLocation());
			entry.setType(1);
			entry.setOutletId(remote.getOutletId());
			entry.setAddress(remote.getAddress());
			entry.setEnabled(!remote.isLost());
			entry.id = remote.getId();
			entry.selected = remote.isProtectedSystem();
			equipments.add(entry);
		}
		return equipments;
	}

	/**
	 * Holds one listed equipment entry. handle reads it through getters, while id and selected are
	 * written directly by the enclosing class.
	 */
	private class Entry
	{
		int id;
		String name;
		String location;
		String contact;
		private int type;
		private String address;
		int outletId;
		boolean selected;
		boolean enabled;
		static final int TYPE_LOCAL_ENTRY = 0;
		static final int TYPE_NETWORK_ENTRY = 1;

		Entry()
		{
		}

		public int getId()
		{
			return id;
		}

		public String getAddress()
		{
			return address;
		}

		public void setAddress(String address)
		{
			this.address = address;
		}

		public String getContact()
		{
			return contact;
		}
	
		public void setContact(String contact)
		{
			this.contact = contact;
		}
	
		public String getLocation()
		{
			return location;
		}
	
		public void setLocation(String location)
		{
			this.location = location;
		}
	
		public String getName()
		{
			return name;
		}
	
		public void setName(String name)
		{
			this.name = name;
		}
	
		public int getType()
		{
			return type;
		}
	
		public void setType(int type)
		{
			this.type = type;
		}
	
		public int getOutletId()
		{
			return outletId;
		}
	
		public void setOutletId(int outletId)
		{
			this.outletId = outletId;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

	}

}
