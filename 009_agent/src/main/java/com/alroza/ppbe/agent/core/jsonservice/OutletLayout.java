/*
 * Derives layout facts from a list of outlets: bank numbering for NCL outlets, whether outlet
 * types are mixed or include surge-only ones, and a vertical offset for a 150-unit span over a
 * taller layout, chosen so that neither edge line cuts through an outlet. findHiddenOffset drives
 * the probeHidden and probeHiddenRange helpers, which report through HiddenProbe; nothing is kept
 * between calls.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;
import com.alroza.ppbe.core.json.outlet.Outlet;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OutletLayout {

	/**
	 * Only NCL outlets count, and each new bank takes the map's size plus one, so banks 3,3,5,3 on
	 * an empty map give {3:1, 5:2} and return true because the bank changed.
	 */
	private boolean assignBankIndexes(
			ConcurrentHashMap<Integer, Integer> bank_infos, List<Outlet> outlets) {
		int curbank = 0;
		boolean containMixBank = false;
		for (Outlet outlet : outlets) {

			if (outlet.isNcl()) {
				if (curbank == 0) {
					curbank = outlet.getBank();
					bank_infos.put(curbank, bank_infos.size() + 1);
				} else if (curbank != outlet.getBank()) {
					containMixBank = true;
					curbank = outlet.getBank();
					if (!bank_infos.containsKey(curbank)) {
						bank_infos.put(curbank, bank_infos.size() + 1);
					}
				}
			}
		}

		return containMixBank;
	}

	/**
	 * A surge-only flag wins over the NCL flag; the loop stops at the first type that differs from
	 * the first outlet's, and an empty list gives false.
	 */
	private boolean hasMixedBankTypes(List<Outlet> outlets) {
		PowerEquipGrid.BankType curType = null;
		boolean mixedTypes = false;

		for (Outlet outlet : outlets) {
			PowerEquipGrid.BankType type;

			if (outlet.isSurgeOnly())
				type = PowerEquipGrid.BankType.SURGE;
			else if (outlet.isNcl())
				type = PowerEquipGrid.BankType.NCL;
			else
				type = PowerEquipGrid.BankType.CL;

			if (curType == null)
				curType = type;
			else if (!curType.equals(type)) {
				mixedTypes = true;
				break;
			}
		}

		return mixedTypes;
	}

	private boolean isSurgeSupport(List<Outlet> outlets) {
		boolean supportSurge = false;

		for (Outlet outlet : outlets) {
			if (outlet.isSurgeOnly()) {
				supportSurge = true;
				break;
			}
		}
		return supportSurge;
	}

	/**
	 * Example: height 400 and maxoffset 200 give 275 < 400, so the offset starts at 125; an outlet
	 * at y 130 lies within 7 of it, and probeHidden moves the offset to 130-7-2 = 121.
	 */
	private int findHiddenOffset(int height, int maxoffset, List<Outlet> outlets) {
		int offset = 0;

		int base_height = 150;
		int offset_height = base_height / 2;
		int base_maxoffset = base_height * 3 / 4;

		int object_height = 7;
		int objectOffset = 2;
		if ((height > base_height) && (maxoffset > base_maxoffset)) {
			// Pins to the bottom: height 300 and maxoffset 240 reach 315, which gives an offset of
			// 150.
			if ((maxoffset + offset_height) >= height) {
				offset = height - base_height;
			} else {
				offset = maxoffset - offset_height;

				HiddenProbe hiddenProbe = probeHidden(offset, object_height,
						outlets, objectOffset);
				if (hiddenProbe.isHidden()) {
					offset = hiddenProbe.getOffset();
				}

				else {
					// Its suggestion is kept only if the resulting top line cuts no outlet.
					hiddenProbe = probeHiddenRange(base_height, offset,
							object_height, outlets);
					if (hiddenProbe.isHidden()) {
						int detectedOffset = hiddenProbe.getOffset();
						if (!probeHidden(detectedOffset, object_height, outlets,
								objectOffset).isHidden())
							offset = detectedOffset;
					}

				}
			}
		}

		return offset;
	}

	/**
	 * Stops at the first outlet within object_height of the line; a larger y moves the offset to
	 * y-height-step, and a smaller or equal y moves it to y+height+step.
	 */
	private HiddenProbe probeHidden(int offset, int object_height,
			List<Outlet> outlets, int offset_step) {
		HiddenProbe hiddenProbe = new HiddenProbe();
		for (Outlet outlet : outlets) {
			if (outlet.getY() > offset) {
				if ((outlet.getY() - object_height) < offset) {
					hiddenProbe.setHidden(true);
					hiddenProbe.setOffset(outlet.getY() - object_height
							- offset_step);
					break;
				}
			} else {
				if ((outlet.getY() + object_height) > offset) {
					hiddenProbe.setHidden(true);
					hiddenProbe.setOffset(outlet.getY() + object_height
							+ offset_step);
					break;
				}
			}
		}

		return hiddenProbe;
	}

	/**
	 * There is no break here, so the last straddling outlet wins; the result puts the line
	 * offset+base_height at y-object_height.
	 */
	private HiddenProbe probeHiddenRange(int base_height, int offset,
			int object_height, List<Outlet> outlets) {
		HiddenProbe hiddenProbe = new HiddenProbe();

		for (Outlet outlet : outlets) {
			if (outlet.getY() > (offset + base_height)) {
				if ((outlet.getY() - object_height) < (offset + base_height)) {
					hiddenProbe.setHidden(true);
					hiddenProbe.setOffset(outlet.getY() - object_height
							- base_height);
				}
			} else if ((outlet.getY() + object_height) > (offset + base_height)) {
				hiddenProbe.setHidden(true);
				hiddenProbe.setOffset(outlet.getY() - object_height
						- base_height);
			}
		}

		return hiddenProbe;
	}

	public class HiddenProbe {

		boolean hidden;
		int offset;

		boolean isHidden() {
			return hidden;
		}

		int getOffset() {
			return offset;
		}

		void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		void setOffset(int offset) {
			this.offset = offset;
		}
	}
}
