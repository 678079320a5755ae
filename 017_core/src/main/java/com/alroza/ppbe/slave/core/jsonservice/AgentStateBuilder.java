/*
 * Builds one State snapshot of the agent connection for a JSON reply, and does all of the work
 * inside the constructor. The first three channels of device group 1 are read once into fields,
 * and every step and helper uses those three fields. The constructor first derives a connection
 * status from which channels are enabled and connected. It then works out the outlet count, the
 * selected outlet, the outlet options and the outlet images from the primary channel's power
 * object and layout, builds a PDU list, and finally copies everything into state. The image offset
 * helpers pass their results back through ShiftResult, and getState only returns what the
 * constructor filled in.
 */
package com.alroza.ppbe.slave.core.jsonservice;

import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.facility.load.list.LoadType;
import com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.OutletImage;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.OutletOption;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.State;
import com.alroza.ppbe.slave.core.json.power.device.query.PDU;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentStateBuilder {
	/**
	 * Named literals that are compared against channel connect types, system types and unit type
	 * codes below; emptyType is compared with the master address.
	 */
	public static final String upsType = "UPS";
	public static final String pduType = "PDU";
	public static final String atsType = "ATS";
	public static final String emptyType = "";
	public static final short codeZero = 0;
	public static final short codeOne = 1;
	public static final short codeTwo = 2;
	public static final short codeThree = 3;
	public static final int valueZero = 0;
	public static final int valueOne = 1;
	public static final int valueTwo = 2;
	public static final int valueThree = 3;
	public static final int valueFour = 4;
	public static final int valueFive = 5;
	public static final int valueUnset = -1;
	/**
	 * Channels 1, 2 and 3 of group 1 are fetched when the fields are initialized, before the
	 * constructor body runs, so every helper sees the same three objects for the life of the
	 * builder.
	 */
	ChannelSetting primary = SlaveContext.getInstance().getDeviceGroups().getGroup(1)
			.getChannel(1);
	ChannelSetting secondary = SlaveContext.getInstance().getDeviceGroups().getGroup(1)
			.getChannel(2);
	ChannelSetting tertiary = SlaveContext.getInstance().getDeviceGroups().getGroup(1)
			.getChannel(3);
	/**
	 * Filled entirely by the constructor and handed out by getState.
	 */
	State state = new State();

	public AgentStateBuilder() {
		// Every branch below assigns connectionState, so this starting value never survives.
		int connectionState = State.CONNECTION_STATE_CONNECTED;
		boolean everConnected = primary.isEverConnected();
		// primary connected
		if (primary.getAgentStatus().isConnected()) {
			// secondary need connected
			if ((secondary.isEnabled() == true && secondary.getAgentStatus().isConnected() == true)) {
				connectionState = State.CONNECTION_STATE_CONNECTED;
			}
			// secondary does not need connected
			else if ((secondary.isEnabled() == false)) {
				connectionState = State.CONNECTION_STATE_CONNECTED;
			} else {
				connectionState = State.CONNECTION_STATE_UPS_UNREACHABLE;
			}
			// tertiary need connected
			if ((tertiary.isEnabled() == true && tertiary.getAgentStatus().isConnected() == true)) {
				// secondary need connected
				if ((secondary.isEnabled() == true && secondary.getAgentStatus().isConnected() == true)) {
					connectionState = State.CONNECTION_STATE_CONNECTED;
				}
				// secondary does not need connected
				else if ((secondary.isEnabled() == false)) {
					connectionState = State.CONNECTION_STATE_CONNECTED;
				} else {
					connectionState = State.CONNECTION_STATE_UPS_UNREACHABLE;
				}
			} else if ((tertiary.isEnabled() == false)) {
				// secondary need connected
				if ((secondary.isEnabled() == true && secondary.getAgentStatus().isConnected() == true)) {
					connectionState = State.CONNECTION_STATE_CONNECTED;
				}
				// secondary does not need connected
				else if ((secondary.isEnabled() == false)) {
					connectionState = State.CONNECTION_STATE_CONNECTED;
				} else {
					connectionState = State.CONNECTION_STATE_UPS_UNREACHABLE;
				}
			} else {
				connectionState = State.CONNECTION_STATE_UPS_UNREACHABLE;
			}
		}
		// primary disconnect
		else {
			// Not assigned only when the primary has no address and has never connected; a primary
			// that connected once is reported unreachable even if its address is now empty.
			if (primary.getAgentAddress().value().equals("") && !everConnected) {
				connectionState = State.CONNECTION_STATE_NOT_ASSIGNED;
			} else {
				connectionState = State.CONNECTION_STATE_UNREACHABLE;
				// Refines the unreachable default by primary connect type: type 2 with an enabled,
				// connected secondary gives PDU unreachable, and type 4 gives ATS unreachable
				// unless an enabled secondary or tertiary is also disconnected.
				if (primary.getConnectType().value() == codeTwo
						&& (secondary.isEnabled() == true && secondary.getAgentStatus().isConnected() == true)) {
					connectionState = State.CONNECTION_STATE_PDU_UNREACHABLE;
				} else if (primary.getConnectType().value() == valueFour) {
					// primary disconnected
					// maybe ats disconnected too or not
					// regardless! atsDisconnected=UNREACHABLE
					if ((secondary.isEnabled() && secondary.getAgentStatus().isConnected() == false)
							|| (tertiary.isEnabled() && tertiary.getAgentStatus().isConnected() == false)) {
						connectionState = State.CONNECTION_STATE_UNREACHABLE;
					} else {
						connectionState = State.CONNECTION_STATE_ATS_UNREACHABLE;
					}
				}
			}
		}
		// get agent address
		String masterAddress = primary.getAgentAddress().value();
		String slaveAddress = secondary.getAgentAddress().value();
		String slaveParallelAddress = tertiary.getAgentAddress().value();

		// get agent negotiating state
		boolean negotiating = false;
		// A non-empty listener list on any of the three channels marks the agent as negotiating.
		if (!(primary.getListeners().isEmpty()) || !(secondary.getListeners().isEmpty())
				|| !(tertiary.getListeners().isEmpty())) {
			negotiating = true;
		}

		// get outlet amount
		int useAloneOutlet = valueZero;
		// useAloneOutlet becomes 1 only when the settings report an alone outlet number and it is
		// positive.
		DbDeviceProperty deviceSettings = primary.getSettings();
		if (deviceSettings.isAloneOutletNumberAvailable()
				&& deviceSettings.getAloneOutletNumber() > valueZero) {
			useAloneOutlet = valueOne;
		}
		// Power object from the primary, created with argument false; its image map and layout
		// drive the outlet count, options and images below.
		OutletModel tempClient = primary.createPowerObject(false);
		HashMap<Integer, String> tempHashMap = tempClient.getOutletImages();
		ArrayList<OutletImage> outletImages = new ArrayList<OutletImage>();

		// The count stays 8 unless overridden: the settings count wins when useAloneOutlet is 1
		// and that count is positive, otherwise the image map size wins when it has more than one
		// entry; e.g. alone number 0 with a 12-entry map gives 12, a 1-entry map keeps 8.
		int outletAmount = 8;
		int unitOutletAmount = valueZero;
		// The initial value of outletAmount should be the outlet number which device provide
		if (primary.getSystemType().value() == codeOne || primary.getSystemType().value() == codeTwo
				|| primary.getSystemType().value() == valueFour) {
			// the banks' outlets: the device's outlet amount
			unitOutletAmount = deviceSettings.getOutletAmount();
		} else {
			unitOutletAmount = deviceSettings.getAloneOutletNumber();
		}
		if (useAloneOutlet != 0 && unitOutletAmount > valueZero) {
			outletAmount = unitOutletAmount;
		} else if (tempHashMap.size() > valueOne) {
			outletAmount = tempHashMap.size();
		}

		// get outlet Id
		int outletId = -1;
		// outletId stays -1 unless the primary has connected before or has an address; an id above
		// outletAmount is also reported as -1, e.g. id 10 with 8 outlets.
		if (everConnected || !masterAddress.equals(emptyType)) {
			if (primary.getOutlet().getOutletId().value() > outletAmount)
				outletId = valueUnset;
			else
				outletId = primary.getOutlet().getOutletId().value();
		}

		// get outlet options
		ArrayList<OutletOption> tempOutletOption = new ArrayList<OutletOption>();
		// With a layout, there is one option per layout outlet, carrying a bank and any load
		// addresses; without a layout, the options are ids 1 to outletAmount with nothing else
		// set.
		boolean showLayout = (tempClient.getLayout() != null);
		if (showLayout) {
			List<Outlet> tempList = tempClient.getLayout().getOutlet();
			boolean surgeOnly = hasSurgeOnlyOutlet(tempList);
			for (Outlet tempOutlet : tempList) {
				OutletOption tempOutletOpt = new OutletOption();
				tempOutletOpt.setId(tempOutlet.getId());
				// Bank priority: NCL first, then SURGE for a surge-only outlet, then BATTERY for
				// any other outlet when the layout has at least one surge-only outlet, otherwise
				// CL.
				if (tempOutlet.isNcl())
					tempOutletOpt.setBank("NCL");
				else if (tempOutlet.isSurgeOnly())
					tempOutletOpt.setBank("SURGE");
				else if (surgeOnly)
					tempOutletOpt.setBank("BATTERY");
				else
					tempOutletOpt.setBank("CL");
				if (primary.getLoads() != null) {
					for (ParsedLoad temp : primary.getLoads()) {
						// Every load with a matching outlet id and a non-null IP contributes;
						// several IPs on one outlet are joined with single spaces in load order.
						if ((tempOutletOpt.getId() == temp.getOid().intValue()) && (temp.getIp() != null)) {
							if (tempOutletOpt.getAddress() == null)
								tempOutletOpt.setAddress(temp.getIp());
							else {
								tempOutletOpt.setAddress(tempOutletOpt.getAddress()
										+ " " + temp.getIp());
							}

						}
					}
				}
				tempOutletOption.add(tempOutletOpt);
			}
		} else {
			for (int i = 1; i <= outletAmount; ++i) {
				OutletOption tempOutletOpt = new OutletOption();
				tempOutletOpt.setId(i);
				tempOutletOption.add(tempOutletOpt);
			}
		}

		// Images are built only for a layout whose outlet image is set and is not unknown.png;
		// each image map entry gives one OutletImage, with offset 0 unless the layout has a
		// nonzero image height and an outlet with the same id.
		if ((outletAmount > 0) && showLayout
				&& (tempClient.getLayout().getOutletImage() != null)
				&& (!tempClient.getLayout().getOutletImage().equals("unknown.png"))) {
			for (Map.Entry<Integer, String> ent : tempHashMap.entrySet()) {
				boolean exist = false;
				Outlet TempOutletLayout = null;
				if ((tempClient.getLayout() != null) && (tempClient.getLayout().getOutletImageHeight() != 0)) {
					if (tempClient.getLayout().getOutlet() != null) {
						for (Outlet temp : tempClient.getLayout().getOutlet()) {
							if (temp.getId() == ent.getKey().intValue()) {
								exist = true;
								TempOutletLayout = temp;
								break;
							}
						}
					}
				}
				if (exist)
					outletImages.add(new OutletImage(ent.getKey().intValue(), ent
							.getValue(), true, true, computeImageOffset(
							(tempClient.getLayout().getOutletImageHeight()),
							TempOutletLayout.getY(),
							(tempClient.getLayout().getOutlet()))));
				else
					outletImages.add(new OutletImage(ent.getKey().intValue(), ent
							.getValue(), true, true, 0));
			}
		}

		// When no outlet is selected, an option with id -1 is put at the front unless one already
		// exists, so the -1 selection has a matching option.
		if (outletId == -1) {
			boolean unassignedExist = false;
			for (OutletOption temp : tempOutletOption) {
				if (temp.getId() == -1) {
					unassignedExist = true;
				}
			}
			if (unassignedExist == false) {
				OutletOption tempOutletOpt = new OutletOption();
				tempOutletOpt.setId(-1);
				tempOutletOption.add(0, tempOutletOpt);
			}
		}

		// get communicationLost
		boolean communicationLost = false;
		// Communication lost is the inverse of the primary agent's connected flag.
		if (primary.getAgentStatus().isConnected()) {
			communicationLost = false;
		} else {
			communicationLost = true;
		}

		//get pdu facilities
		ArrayList<PDU> pduFacilities = null;
		// For unit types 4 and 3, loads of type PDU on a secondary of system type 1 become PDU
		// entries, copied field by field.
		int unitType = resolveUnitType();
		if (unitType == valueFour || unitType == codeThree) {
			if ((secondary.getSystemType().value() == codeOne)
					&& (secondary.getLoads() != null)) {
				pduFacilities = new ArrayList<PDU>();
				for (ParsedLoad temp : secondary.getLoads()) {
					if (temp.getType() == LoadType.PDU) {
						PDU tempPdu = new PDU();						
						tempPdu.setId(temp.getId());
						tempPdu.setAddress(temp.getIp());
						tempPdu.setName(temp.getName());
						tempPdu.setMac(temp.getUid());
						tempPdu.setOutlet(temp.getOid());
						tempPdu.setOutletSize(temp.getOSize());
						tempPdu.setNetworkSupport(temp.isNetworkSupport());
						tempPdu.setLocation(temp.getLoc());
						tempPdu.setContact(temp.getCont());	
						pduFacilities.add(tempPdu);
					}
				}
			}
		}
		// Runs only while the list is still null, so an empty list built from the secondary's
		// loads stays empty; otherwise it describes the primary itself, for unit type 3, or for
		// unit type 4 with a nonzero primary PDU id.
		if ((pduFacilities == null) && (((primary.getPduId().value() != 0) && (unitType == valueFour)) || (unitType == codeThree))) {
			pduFacilities = new ArrayList<PDU>();			
			PDU tempPdu = new PDU();
			tempPdu.setId(primary.getPduId().value());
			tempPdu.setAddress(primary.getAgentAddress().value());
			tempPdu.setModelName(primary.createPowerObject(false).getModelName());
			tempPdu.setName(deviceSettings.getName());
			tempPdu.setMac(deviceSettings.getMac());
			tempPdu.setOutlet(primary.getOutlet().getOutletId().value());
			tempPdu.setOutletSize(deviceSettings.getOutletAmount());
			// Network support is false for unit type 4 and true for unit type 3, the only other
			// type that reaches here.
			if (unitType == valueFour){
				tempPdu.setNetworkSupport(false);
			}
			else{
				tempPdu.setNetworkSupport(true);
			}			
			tempPdu.setLocation(deviceSettings.getLocation());
			tempPdu.setContact(deviceSettings.getContact());						
			pduFacilities.add(tempPdu);
		}

		// Auto-match succeeded pop up hint
		boolean showAutoMatchSucceed = false; 
		// The auto match hint needs the primary to have connected before, the service's auto match
		// flag to be set, and a primary system type of 1, 2 or 4.
		if (primary.isEverConnected()
				&& SlaveCoreService2.getInstance().getInformation().getStatusFlags().isAutoMatchReady()
				&& (primary.getSystemType().value() == codeOne
						|| primary.getSystemType().value() == valueFour 
						|| primary.getSystemType().value() == codeTwo))
			showAutoMatchSucceed = true;

		// set state value
		if ((SlaveContext.getInstance().getSystemPreference().isQuickConfigurationDone() == false)
				&& (connectionState == State.CONNECTION_STATE_NOT_ASSIGNED)) {
			// Before quick configuration is done and while the primary is not assigned, the local
			// address text UPS, PDU or ATS picks connection type 1, 2 or 5; any other text, or any
			// other situation, uses resolveUnitType.
			String appType = SlaveDeviceService.getInstance().getLocalAddress();
			if (appType.equals("UPS"))
				this.state.setConnectionType(codeOne);
			else if (appType.equals("PDU"))
				this.state.setConnectionType(codeTwo);
			else if (appType.equals("ATS"))
				this.state.setConnectionType(valueFive);
			else
				this.state.setConnectionType(resolveUnitType());
		} else {
			this.state.setConnectionType(resolveUnitType());
		}
		this.state.setMasterAddress(masterAddress);
		this.state.setSlaveAddress(slaveAddress);
		this.state.setSlaveParallelAddress(slaveParallelAddress);
		this.state.setPduId(resolvePduId());
		this.state.setPduFacilities(pduFacilities);
		this.state.setShowMasterAddress(shouldShowMasterAddress());
		this.state.setShowSlaveAddress(secondary.isEnabled());
		this.state.setShowPduId(shouldShowPduId());
		// The secondary counts as RMC only when it is enabled with system type 2 or 4.
		if ((secondary.isEnabled() == true)
				&& ((secondary.getSystemType().value() == codeTwo) || (secondary
						.getSystemType().value() == valueFour)))
			this.state.setSlaveDeviceIsRmc(true);
		else
			this.state.setSlaveDeviceIsRmc(false);
		this.state.setConnectionStatus(connectionState);
		this.state.setNegotiating(negotiating);
		this.state.setOutletId(outletId);
		this.state.setOutletOptions(tempOutletOption);
		this.state.setOutletImages(outletImages);
		this.state.setCommunicationLost(communicationLost);
		this.state.setAgentEverConnected(everConnected);
		this.state.setHostAddress(LocalNetworkInfo.getInstance().getLocalhostIp()
				.toString().substring(1));
		this.state.setShowAutoMatchSucceed(showAutoMatchSucceed);
		// These flags are read once, when the builder is constructed, so the state does not follow
		// later changes to them.
		this.state.setShowTrackedWarning(SlaveCoreService2.getInstance().getInformation()
				.getStatusFlags().isUpdated());
		this.state.setShowAlterTopology(SlaveCoreService2.getInstance().getInformation()
				.getStatusFlags().isChanged());
		this.state.setShowAlterOutletTopology(SlaveCoreService2.getInstance().getInformation()
				.getOutletAmountFlags().isChanged(1));
	}

	public State getState() {
		return this.state;
	}

	/**
	 * Returns the top offset of a 150-tall view into the outlet image, so that the given outlet is
	 * visible; it is 0 unless the image is taller than 150 and the outlet's y exceeds 112 (three
	 * quarters of 150). The outlet is first centred at y minus 75, clamped to height minus 150;
	 * e.g. height 400 and y 200 give 125, while y 380 gives 250. The offset is then moved clear of
	 * any outlet it cuts through, or shifted so the bottom edge clears an outlet if that new top
	 * is itself clear.
	 */
	private int computeImageOffset(int outletImageHeight, int outletYAxis,
			List<Outlet> layoutOutlet) {
		int offsetY = 0;
		int brwOutletImageHeight = 150;
		int gap = brwOutletImageHeight / 2;
		int tow4rd = brwOutletImageHeight * 3 / 4;
		int outletSize = 7;
		int finerPosition = 2;
		if (outletImageHeight > brwOutletImageHeight) {
			if (outletYAxis > tow4rd) {
				/** outlet will be at the very bottom if consistent shift top parameter **/
				if (outletYAxis + gap >= outletImageHeight)
					offsetY = outletImageHeight - brwOutletImageHeight;
				else
					offsetY = outletYAxis - gap;
				ShiftResult tempRes = findNearestOutlet(offsetY, outletSize,
						layoutOutlet, finerPosition);
				if (tempRes.isFlag() == true) {
					offsetY = tempRes.getValue();
				} else {
					tempRes = findGapOutlet(brwOutletImageHeight, offsetY,
							outletSize, layoutOutlet);
					if (tempRes.isFlag()) {
						int tempOffsetY = tempRes.getValue();
						tempRes = findNearestOutlet(tempOffsetY, outletSize,
								layoutOutlet, finerPosition);
						if (tempRes.isFlag() == false)
							offsetY = tempOffsetY;
					}
				}
			}
		}
		return offsetY;
	}

	/**
	 * Checks outlets in list order and stops at the first whose band of 7 around its y contains
	 * offsetY: an outlet with a larger y moves the offset to y-7-2, and one with a smaller or
	 * equal y moves it to y+7+2. For example, offset 125 and an outlet at y 130 give 121; the flag
	 * stays false when no outlet overlaps.
	 */
	private ShiftResult findNearestOutlet(int offsetY, int outletSize,
			List<Outlet> layoutOutlet, int finerPosition) {
		ShiftResult tempRes = new ShiftResult();
		int tempOffsetY = 0;
		for (Outlet temp : layoutOutlet) {
			if (temp.getY() > offsetY) {
				if (temp.getY() - outletSize < offsetY) {
					tempRes.setFlag(true);
					tempOffsetY = temp.getY() - outletSize;
					tempRes.setValue(tempOffsetY - finerPosition);
					break;
				}
			} else {
				if (temp.getY() + outletSize > offsetY) {
					tempRes.setFlag(true);
					tempOffsetY = temp.getY() + outletSize;
					tempRes.setValue(tempOffsetY + finerPosition);
					break;
				}
			}
		}
		return tempRes;
	}

	/**
	 * Runs the same band test against the bottom edge, offsetY+150, but checks every outlet with
	 * no early exit, so the last overlapping outlet in the list decides; the value is that
	 * outlet's y minus 7 minus 150.
	 */
	private ShiftResult findGapOutlet(int brwOutletImageHeight, int offsetY,
			int outletSize, List<Outlet> layoutOutlet) {
		ShiftResult tempRes = new ShiftResult();
		int tempOffsetY = 0;
		for (Outlet temp : layoutOutlet) {
			if (temp.getY() > offsetY + brwOutletImageHeight) {
				if (temp.getY() - outletSize < offsetY + brwOutletImageHeight) {
					tempRes.setFlag(true);
					tempOffsetY = temp.getY() - outletSize;
					tempRes.setValue(tempOffsetY - brwOutletImageHeight);
				}
			} else {
				if (temp.getY() + outletSize > offsetY + brwOutletImageHeight) {
					tempRes.setFlag(true);
					tempOffsetY = temp.getY() - outletSize;
					tempRes.setValue(tempOffsetY - brwOutletImageHeight);
				}
			}
		}
		return tempRes;
	}

	/**
	 * True when any outlet is surge only; a null list gives false.
	 */
	private boolean hasSurgeOnlyOutlet(List<Outlet> tempList) {
		boolean surgeOnly = false;
		if (tempList != null) {
			for (Outlet tempOutlet : tempList) {
				if (tempOutlet.isSurgeOnly()) {
					surgeOnly = true;
					break;
				}
			}
		}
		return surgeOnly;
	}

	/**
	 * Unit type code from the channel fields: 0 when the primary is disabled, 1 for primary
	 * connect type 1, 5 for type 4, then 3 for type 2 or 4 for any other type when the secondary
	 * is enabled, and 2 when it is not.
	 */
	private int resolveUnitType() {
		if (primary.isEnabled() == false) {
			return valueZero;
		}
		int primaryType = primary.getConnectType().value();
		if (primaryType == valueOne) {
			return valueOne;
		} else if (primaryType == valueFour) {
			return valueFive;
		} else if (secondary.isEnabled() == true) {
			if (primary.getConnectType().value() == valueTwo) {
				return valueThree;
			} else {
				return valueFour;
			}
		} else {
			return valueTwo;
		}
	}

	/**
	 * Hidden only for unit type 4, which resolveUnitType returns only with the primary enabled.
	 */
	private boolean shouldShowMasterAddress() {
		if ((resolveUnitType() == valueFour) && (primary.isEnabled() == true)) {
			return false;
		}
		return true;
	}

	/**
	 * Only an enabled primary of system type 5 or 6 reports its stored PDU id; every other case
	 * gives -1.
	 */
	private int resolvePduId() {
		if (primary.isEnabled() == false) {
			return valueUnset;
		}
		if (primary.getSystemType().value() == valueFive
				|| primary.getSystemType().value() == 6) {
			return primary.getPduId().value();
		}
		return valueUnset;
	}

	/**
	 * Shown for unit type 4, and for unit type 3 only when the primary system type is 1.
	 */
	private boolean shouldShowPduId() {
		if (resolveUnitType() == valueThree) {
			if (primary.getSystemType().value() == valueOne) {
				return true;
			}
			return false;
		} else {
			if (resolveUnitType() == valueFour) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Result holder for the offset search helpers: flag says whether a shift was found, and value,
	 * which stays 0 when none was found, is the new offset.
	 */
	public class ShiftResult {
		boolean flag;
		int value;

		boolean isFlag() {
			return flag;
		}

		int getValue() {
			return value;
		}

		void setFlag(boolean flag) {
			this.flag = flag;
		}

		void setValue(int value) {
			this.value = value;
		}
	}

}
