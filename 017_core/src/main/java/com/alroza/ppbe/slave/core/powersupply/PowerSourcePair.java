/*
 * Models a pair of power source slots and derives from their active, ready and selected flags
 * whether a transfer is pending, whether one is in progress, and which source type the pair
 * reports. update runs updatePending, updateTransfer and updateType in that order, and each later
 * step may clear flags an earlier one set. The standby slot is the first slot other than the
 * active one that is not itself active.
 */
package com.alroza.ppbe.slave.core.powersupply;

import java.util.ArrayList;

public class PowerSourcePair {

	public static final int FIRST_SLOT = 1;
	public static final int SECOND_SLOT = 2;
	/**
	 * addSlot numbers slots 1 and 2 in creation order, so ids stay within FIRST_SLOT and
	 * SECOND_SLOT.
	 */
	public static final int MAX_SLOTS = 2;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;

	private int type;

	private final ArrayList<PowerSourceSlot> slots;

	private boolean transferring;
	private boolean pending;


	public PowerSourcePair() {
		type = TYPE_NONE;
		pending = transferring = false;
		slots = new ArrayList<PowerSourceSlot>();
	}

	public void clear() {
		slots.clear();
	}

	public boolean hasRoom() {
		return slots.size() != PowerSourcePair.MAX_SLOTS;
	}

	public int getType() {
		return type;
	}
	
	public boolean isTransferring() {
		return transferring;
	}
	
	public boolean isPending() {
		return pending;
	}

	public PowerSourceSlot getSlot(final int index) {
		if (index < FIRST_SLOT || index > SECOND_SLOT)
			return null;

		// With fewer slots than the index no slot can carry that id, since ids follow list size.
		if (slots.size() < index)
			return null;

		for (final PowerSourceSlot slot : slots) {
			if (slot.getId() == index)
				return slot;
		}

		return null;
	}

	public synchronized PowerSourceSlot addSlot() {
		// Ids follow list size: with two slots the next id would be 3, so null is returned. After
		// clear, numbering restarts at 1.
		int slotId = slots.size() + 1;
		if (slotId > MAX_SLOTS)
			return null;

		PowerSourceSlot slot = new PowerSourceSlot(slotId);
		slots.add(slot);

		return slot;
	}

	public PowerSourceSlot getActiveSlot() {
		for (final PowerSourceSlot slot : slots) {
			if (slot.isActive())
				return slot;
		}

		return null;
	}

	public boolean anySlotSelected() {
		boolean selected = false;

		for (final PowerSourceSlot slot : slots) {
			if (slot.isSelected()) {
				selected = true;
				break;
			}
		}

		return selected;
	}

	/**
	 * disableSlots and delayed only affect the transfer step.
	 */
	public void update(final boolean disableSlots, final boolean delayed) {
		updatePending();
		updateTransfer(delayed, disableSlots);
		updateType();
	}

	public void updatePending() {
		final PowerSourceSlot active = getActiveSlot();
		final PowerSourceSlot standby = getStandbySlot();

		if (active != null && standby != null) {

			if (!active.isReady() && standby.isReady()) {
				pending = true;
			}
			else {
				pending = false;
			}
		}
		else {
			pending = false;
		}
	}

	/**
	 * With a selection, a transfer starts when the unselected active slot is not ready and the
	 * standby is; otherwise an ongoing one continues only while neither delayed nor disableSlots
	 * is set. Without a selection, delayed starts a transfer under the same readiness condition,
	 * and otherwise one continues while the standby is ready. A missing active or standby slot
	 * stops it.
	 */
	public void updateTransfer(final boolean delayed, final boolean disableSlots) {
		final PowerSourceSlot active = getActiveSlot();
		final PowerSourceSlot standby = getStandbySlot();

		boolean transfer = false;

		if (active != null && standby != null) {

			if (anySlotSelected()) {

				if (!active.isSelected() && !active.isReady() && standby.isReady()) {
					transfer = true; // Initiate transfer
				}
				else if (!delayed && !disableSlots) {
					transfer = transferring; // Keep Transferring
				}

			}
			else if (delayed && !active.isReady() && standby.isReady()) {
				transfer = true; // Initiate transfer
			}
			else if (standby.isReady()) {
				transfer = transferring; // Keep transferring
			}
		}

		transferring = transfer;
		if (transfer)
			pending = false;
	}

	public void updateType() {
		final PowerSourceSlot active = getActiveSlot();
		final PowerSourceSlot standby = getStandbySlot();

		int sourceType = TYPE_NONE;

		if (active != null && standby != null) {

			if (active.isReady() && standby.isReady()) {
				// The type names the standby slot: active slot 1 gives TYPE_SECOND, active slot 2
				// gives TYPE_FIRST. Any type other than TYPE_NONE ends both transferring and
				// pending.
				sourceType = active.getId() == FIRST_SLOT
				    ? TYPE_SECOND : TYPE_FIRST;
			}

		}

		type = sourceType;

		if (sourceType != PowerSourcePair.TYPE_NONE) {
			transferring = pending = false;
		}
	}

	/**
	 * Returns null when there is no active slot, or when both are active, because the other slot
	 * is then skipped.
	 */
	private PowerSourceSlot getStandbySlot() {
		final PowerSourceSlot active = getActiveSlot();
		if (active == null)
			return null;

		for (final PowerSourceSlot slot : slots) {

			if (!slot.isActive() && slot.getId() != active.getId()) {
				return slot;
			}

		}

		return null;
	}

	/**
	 * enabled is stored but not consulted by the pair's update logic.
	 */
	public class PowerSourceSlot {

		private final int id;

		private boolean active;
		private boolean selected;
		private boolean ready;
		private boolean enabled;

		public PowerSourceSlot(final int slotId) {
			enabled = true; // Default value
			selected = active = ready = false;
			id = slotId;
		}

		/**
		 * Resets all slot states, except for identification state
		 */
		public void reset() {
			active = ready = selected = false;
			enabled = true;
		}

		public int getId() {
			return id;
		}

		public boolean isSelected() {
			return selected;
		}

		public boolean isActive() {
			return active;
		}

		public boolean isReady() {
			return ready;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setSelected(final boolean value) {
			selected = value;
		}

		public void setActive(final boolean value) {
			active = value;
		}

		public void setReady(final boolean value) {
			ready = value;
		}

		public void setEnabled(final boolean value) {
			enabled = value;
		}

	}

}
