/*
 * Builds the power-equipment grid reply: one Equipments block per group the alarm manager knows,
 * each with its equipment entries, bank and surge flags, and outlet images with positions. Group 0
 * and below describe the agent itself and take layout and images from the agent properties;
 * positive groups describe a protected device and use that device's locator. buildEquipment
 * classifies each entry by matching its outlet id against the layout, using bank numbers filled in
 * beforehand by assignBankNumbers, while computeImageOffset and its two scans shift an image
 * vertically so it avoids nearby outlets.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EquipmentManager;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.core.PowerEquipment;
import com.alroza.ppbe.agent.core.PowerEquipment.EquipmentType;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.BankType;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipments;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.OutletImage;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGridObject;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PowerEquipGridBuilder {

	/**
	 * Groups whose outlet map is null add nothing, so the list can be shorter than the group
	 * count.
	 */
	public PowerEquipGridObject buildGrid() {
		EquipmentManager alarms = AgentContext.getInstance().getAlarms();
		PowerEquipGrid powerEquipGrid = new PowerEquipGrid();

		for (int groupId : alarms.getGroups()) {
			addEquipments(groupId, powerEquipGrid.getEquipments());
		}

		PowerEquipGridObject powerEquipGridObject = new PowerEquipGridObject();
		powerEquipGridObject.setPowerEquipGrid(powerEquipGrid);
		return powerEquipGridObject;
	}

	
	/**
	 * Appends one Equipments block for the group to the given list, or nothing when the alarm
	 * manager has no outlet map for it. Order matters: banks must be filled before the entry loop,
	 * since buildEquipment reads bank numbers from it.
	 */
	public void addEquipments(int pduId, List<Equipments> equipments) {

		EquipmentManager alarms = AgentContext.getInstance().getAlarms();
		ProtectedDeviceManager deviceRegistry = AgentContext.getInstance().getOutletRegistry();
		AgentContext.getInstance().getProperties();
		
		boolean bankDetect = false;
		// Maps a layout bank value to a 1-based NCL bank number in order of first appearance; it
		// stays empty for device groups.
		ConcurrentHashMap<Integer, Integer> banks = new ConcurrentHashMap<Integer, Integer>(); // Banks


		Equipments equipment = new Equipments();

		OutletModel activeCache = null;
		Layout layout = null;

		List<Outlet> outlets = null;
		HashMap<Integer, String> outletImages = null;

		ConcurrentHashMap<Integer, PowerEquipment> outletFound = alarms.getGroupOutlets(pduId);
		if (outletFound == null) {
			return;
		}

		boolean imageEnable = false;
		boolean isAgentTab = false;

		// if positive, it not a agent (internal or remote) if zero, it is a agent
		if (pduId > 0) {

			// Index of tab(0 remote, 1 internal agent)
			isAgentTab = false;
			// The group's own outlet entry holds the reference id of the device record, whose
			// locator then supplies layout and images.
			DbProtectedDevice pdu = deviceRegistry.findDeviceById(alarms.findOutlet(pduId).getRefId());

			activeCache = pdu.getLocator();
			outletImages = pdu.getLocator().getOutletImages();

			equipment.setAgentTab(false);

			PowerEquipment item = alarms.findOutlet(pduId);

			// outlets is still null and banks empty at this point, so the config entry gets no
			// bank type.
			equipment.setConfig(buildEquipment(deviceRegistry, banks, outlets, item));
			equipment.setPduDeviceId(item.getRefId());
		}

		else {

			activeCache = AgentContext.getInstance().getProperties();
			isAgentTab = true;
			equipment.setAgentTab(true);
			equipment.setPduDeviceId(0);

			List<Outlet> ol = null;
			outletImages = activeCache.getOutletImages();

		}

		layout = activeCache.getLayout();

		// Detect NCL Banks

		// Agent only, and has layout data
		if ((pduId == 0) && (layout != null)) {

			outlets = layout.getOutlet();

			// Example: NCL outlets on banks 2 then 3 make this true and fill banks with {2=1,
			// 3=2}.
			bankDetect = assignBankNumbers(banks, outlets);
			equipment.setMultipleNCL(bankDetect);
			equipment.setMultipleBankType(hasMixedBankTypes(outlets));
			
			//Surgedetect
			equipment.setSurgeSupport(hasSurgeOutlet(outlets));

		} else {

			if(layout != null) {
				outlets = layout.getOutlet();
			}
			
			// Device groups and agents without a layout report no multiple NCL banks and no mixed
			// types, and claim surge support without checking the outlets.
			equipment.setMultipleNCL(false);
			
			equipment.setMultipleBankType(false);
			
			//Surgedetect
			equipment.setSurgeSupport(true);		
		}


		// Equipment: depend on NCL outlets data from local agent
		for (PowerEquipment item : outletFound.values()) {

			// Entries get a bank type only when outlets was set above, and bank numbers only for
			// the agent, the one case where banks was filled.
			PowerEquipGrid.Equipment info = buildEquipment(deviceRegistry, banks, outlets, item);
			equipment.getEquipment().add(info);
		}

		// Handle image info
		imageEnable = true;
		// A map with zero or one image takes the single-image path below: the value at key 0, if
		// any, is repeated for eight outlets with no position.
		int imageCount = outletImages.size();

		// Agent Image - use single image, repeated for a default of eight outlets
		if (imageCount <= 1) {

			imageCount = 8;
			imageEnable = false;
		}

		// With two or more images each entry becomes a positioned image. The key is used both to
		// find the outlet with that id and, minus one, as an index into the layout list for x, y
		// and id, so keys are taken as 1-based list positions.
		if (imageEnable) {
			
			equipment.setDeviceImagePath(activeCache.getOutletImagePath());

			for (Map.Entry<Integer, String> image : outletImages.entrySet()) {

				boolean useImageOffset = false;
				Outlet foundOutlet = null;

				// An offset is computed only when the layout has a nonzero image height and an
				// outlet with the image's id exists.
				if ((layout != null) && (layout.getOutletImageHeight() !=0) && outlets != null) {

					for (Outlet item : outlets) {

						if (item.getId() == image.getKey()) {

							foundOutlet = item;
							useImageOffset = true;
							break;
						}
					}
				}

				if (useImageOffset) {

					int offset = computeImageOffset(layout.getOutletImageHeight(), foundOutlet.getY(), outlets);

					OutletImage item = new OutletImage(image.getValue(), true, !isAgentTab, offset,
							layout.getOutlet().get(image.getKey()-1).getX(), layout.getOutlet().get(image.getKey()-1).getY(), layout.getOutlet().get(image.getKey()-1).getId());
					
			
					equipment.getOutletImage().add(item);

				} else {

					// Without a layout no position is known, so the image is added with zero
					// offset and coordinates.
					if (layout != null) {
						
						equipment.getOutletImage()
								.add(new OutletImage(image.getValue(), true, !isAgentTab, 0, layout.getOutlet().get(image.getKey()-1).getX(), layout.getOutlet().get(image.getKey()-1).getY(), layout.getOutlet().get(image.getKey()-1).getId()));
					} else {
									
						equipment.getOutletImage()
								.add(new OutletImage(image.getValue(), true, !isAgentTab, 0, 0, 0, 0));
					}
				}

			}
		} else {

			// Only key 0 is read here; a lone image stored under any other key adds nothing.
			String outletImage = outletImages.get(0);
			if (outletImage != null) {
				for (int index = 0; index < imageCount; index++) {
					equipment.getOutletImage()
							.add(new OutletImage(outletImage, false, false, 0, 0, 0, 0));
				}
			}
		}

		equipment.setAvailable(true);

		equipments.add(equipment);
	}

	/**
	 * Walks NCL outlets in list order, giving each new bank value the next number from 1, and
	 * returns true once an NCL outlet's bank differs from the previous NCL outlet's. Non-NCL
	 * outlets are skipped and don't break a run. Example: NCL banks 2, 2, 3, 2 give {2=1, 3=2} and
	 * true; banks 2, 2 give {2=1} and false.
	 */
	private boolean assignBankNumbers(ConcurrentHashMap<Integer, Integer> banks, List<Outlet> outlets) {

		int bank = 0;
		boolean ret = false;

		for (Outlet item : outlets) {

			if (item.isNcl()) {
				if (bank == 0) {

					bank = item.getBank();
					banks.put(bank, banks.size() + 1);

				} else {

					if (bank != item.getBank()) {
						ret = true;
						bank = item.getBank();
						if (!banks.containsKey(bank)) {
							banks.put(bank, banks.size() + 1);
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Turns one power-equipment item into a grid entry. The bank type is set only when outlets is
	 * non-null and holds the item's outlet id: surge-only wins over NCL, and NCL entries take
	 * their number from banks. Model details come from the registry by reference id, for ATS and
	 * PDU only, and stability from the registry by the item's address.
	 */
	private PowerEquipGrid.Equipment buildEquipment(ProtectedDeviceManager deviceRegistry,
			ConcurrentHashMap<Integer, Integer> banks, List<Outlet> outlets, PowerEquipment item) {

		PowerEquipGrid.Equipment result = new Equipment();

		result.setAvailable(item.isAvailable());
		result.setId(item.getEquipmentId());
		result.setOutletId(item.getOutletId());


		// Detect equipment bank type
		if (outlets != null) {
			for (Outlet out : outlets) {
				if (out.getId() == item.getOutletId()) {
					// Surge only
					if (out.isSurgeOnly()) {

						result.setBankType(PowerEquipGrid.BankType.SURGE);

					} else {

						if (out.isNcl()) {

							result.setBankType(PowerEquipGrid.BankType.NCL);

							// assign bank number to equipment
							result.setBankTypeNumber(banks.get(out.getBank()));

						} else {

							result.setBankType(PowerEquipGrid.BankType.CL);
						}
					}
					break;
				}
			}
		}

		DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceById(item.getRefId());

		switch (item.getType()) {

		case AGENT:
			result.setType(PowerEquipGrid.Type.AGENT);
			break;
		case CLIENT:
			result.setType(PowerEquipGrid.Type.CLIENT);
			break;
		case EQUIPMENT:
			result.setType(PowerEquipGrid.Type.EQUIPMENT);
			break;
		case ATS:
			result.setType(PowerEquipGrid.Type.ATS);
			// When the registry has no device for the reference id, ATS and PDU entries keep only
			// their type.
			if (pdu != null) {

				result.setConnectSource(PowerEquipGrid.Source.fromValue(pdu.getConnectedSource()));

				result.setModelName(pdu.getModelName());
				result.setOutletSize(pdu.getOutletSize());
			}
			break;
		case PDU:
			result.setType(PowerEquipGrid.Type.PDU);
			if (pdu != null) {

				result.setModelName(pdu.getModelName());
				result.setOutletSize(pdu.getOutletSize());
			}
			break;
		default:
			result.setType(PowerEquipGrid.Type.EMPTY);
			break;
		}

		result.setName(item.getName());
		result.setLocation(item.getLocation());
		result.setContact(item.getContact());
		result.setAddress(item.getAddress());
		result.setPduAddress(item.getPduAddress());
		result.setPduId(item.getPduId());
		// Only clients, PDUs and ATSs carry an online flag; the other entries are never lost.
		result.setLost(!item.isOnline() && ((item.getType() == EquipmentType.CLIENT)
				|| (item.getType() == EquipmentType.PDU) || (item.getType() == EquipmentType.ATS)));

		// Only PDU and ATS entries can be stable, and only when a registry device is found at the
		// item's address; all others are reported not stable.
		if ((item.getType() == EquipmentType.PDU) || (item.getType() == EquipmentType.ATS)) {

			DbProtectedDevice pduAgent = deviceRegistry.findDeviceByIp(item.getAddress());

			if ((pduAgent != null) ) {
				result.setStable(pduAgent.isStable());
			}
			else {
				result.setStable(false);
			}
		} else {
			result.setStable(false);
		}

		return result;
	}


	/**
	 * Classifies each outlet as SURGE, NCL or CL the same way buildEquipment does and returns true
	 * at the first outlet whose class differs from the first outlet's; an empty or uniform list
	 * gives false.
	 */
	private boolean hasMixedBankTypes(List<Outlet> outlets) {
		BankType current = null;
		BankType first = null;

		for (Outlet item : outlets) {
			
			// Surge only
			if (item.isSurgeOnly()) {
				current = BankType.SURGE;
			} else {

				if (item.isNcl()) {
					current = BankType.NCL;
				} else {
					current = BankType.CL;
				}
			}
			
			if(first == null) {
				first = current;
			}else {	
			
				if(first.equals(current) == false) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Returns true on the first surge-only outlet; an empty list gives false.
	 */
	private boolean hasSurgeOutlet(List<Outlet> outlets) {
		

		for (Outlet item : outlets) {
			
			// Surge only
			if (item.isSurgeOnly()) {
				return true;
			}			
		}
		return false;
	}

	/*
	 * computeImageOffset - computes vertical displacement value to apply to the
	 * outlet image; 0 when no displacement is needed
	 */
	private int computeImageOffset(int imageHeight, int y, List<Outlet> outlets) {

		int offset = 0;
		int outletHeight = 150; // NOTE: default separation
		int outletHeightOver2 = outletHeight / 2;
		// With the 150 default, half is 75 and three quarters is 112 after integer division.
		int outletHeightThreeFourths = 3 * outletHeight / 4;

		int minSeparationFromTop = 7;
		int safetyOffset = 2; // NOTE: ensure outlets do not have image boundaries on each other

		// Images no taller than one outlet section, and outlets with y up to 112, keep offset 0.
		if (imageHeight > outletHeight) {
			if (y > outletHeightThreeFourths) {
				// in top portion so need to displace image above inlet

				if (y + outletHeightOver2 >= imageHeight) { // ensure outlet section is contained within a single image
					// Example: image height 400 and y 350 give 350+75=425, at least 400, so the
					// offset is 400-150=250, the last full section.
					offset = imageHeight - outletHeight;
				} else {
					// Otherwise the section is centred on the outlet: y 200 gives 125, which
					// stands unless a scan finds a clash.
					offset = y - outletHeightOver2;

					// A clash near the section top takes the scan's offset directly. Only when
					// there is none is the section bottom, offset+150, checked, and its adjusted
					// offset is used only if that position itself passes scanUpward. Example with
					// outlets at y 200 and 280 only: top 125 is clear, bottom 275 is within 7 of
					// 280, giving 280-7-150=123, which is clear, so the result is 123.
					Placement overlappingPlacement = scanUpward(offset, minSeparationFromTop, outlets, safetyOffset);
					if (overlappingPlacement.getFound()) {
						offset = overlappingPlacement.getOffset();
					} else {
						Placement collision = scanCollisions(outletHeight, offset, minSeparationFromTop, outlets);
						if (collision.getFound()) {
							int collisionOffset = collision.getOffset();
							overlappingPlacement = scanUpward(collisionOffset, minSeparationFromTop, outlets, safetyOffset);
							if (!overlappingPlacement.getFound()) {
								offset = collisionOffset;
							}
						}
					}
				}
			}
		}

		return offset;
	}

	/*
	 * scanUpward - detect a collision of an outlet with a given position, above or
	 * underneath it
	 * 
	 * Return value: collision above => true & outlet position - separation - margin;
	 * collision underneath => true & outlet position + separation + margin;
	 * otherwise false
	 */
	private Placement scanUpward(int offset, int minSeparationFromTop, List<Outlet> outlets, int safetyMargin) {

		// Stops at the first outlet in list order within the separation of the offset. Example:
		// offset 125 and an outlet at y 130 give 130-7-2=121; an outlet at 120 gives 120+7+2=129.
		Placement obj = new Placement();

		for (Outlet item : outlets) {

			if (item.getY() > offset) {
				// check for top collision
				if ((item.getY() - minSeparationFromTop) < offset) {
					obj.setFound(true);
					obj.setOffset(item.getY() - minSeparationFromTop - safetyMargin);
					break;
				}
			} else {
				// check for bottom collision
				if ((item.getY() + minSeparationFromTop) > offset) {
					obj.setFound(true);
					obj.setOffset(item.getY() + minSeparationFromTop + safetyMargin);
					break;
				}
			}
		}

		return obj;
	}

	/*
	 * scanCollisions - detect collisions of the outlets with a given point on the
	 * vertical axis; the last collision found wins
	 *
	 * Return value: collision => true & outlet position - separation - start
	 * separation; otherwise false
	 */
	private Placement scanCollisions(int startSeparation, int offset, int minSeparationFromTop, List<Outlet> outlets) {

		// Tests the point offset+startSeparation, the section bottom, and keeps scanning after a
		// hit. Example: offset 125 puts the point at 275; an outlet at 280 gives 280-7-150=123,
		// one at 270 gives 270-7-150=113.
		Placement obj = new Placement();

		for (Outlet item : outlets) {

			if (item.getY() > (offset + startSeparation)) {
				// looking for collisions below
				if ((item.getY() - minSeparationFromTop) < (offset + startSeparation)) {
					obj.setFound(true);
					obj.setOffset((item.getY() - minSeparationFromTop) - startSeparation);
				}

			} else {
				// looking for collisions above
				if ((item.getY() + minSeparationFromTop) > (offset + startSeparation)) {
					obj.setFound(true);
					obj.setOffset((item.getY() - minSeparationFromTop) - startSeparation);
				}
			}
		}

		return obj;
	}
	
	
	/**
	 * Scan result: found stays false and offset 0 until a collision sets both.
	 */
	public class Placement {
		
		boolean found;
		int offset;
		
		boolean getFound() {
			return found;
		}
		
		int getOffset() {
			return offset;
		}
		
		void setFound(boolean value) {
			found = value;
		}
		
		void setOffset(int value) {
			offset = value;
		}
	}

}
