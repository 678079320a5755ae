/*
 * Collects requested changes to a device's settings, sends them to the device as one batch, and on
 * success records them in the locally cached device state. Callers stage changes through the set,
 * clear and put methods, and each kind of change is held in a field, a per-outlet Slot array or a
 * map. send() first runs reconcile(), which drops changes the cached state shows are unsupported
 * or already in effect. It then turns each remaining change into a DevicePropertyItem under a
 * numeric property code and submits the batch through converseSender. Only when that submit
 * succeeds does apply() copy the sent values into device and session, so the next reconcile()
 * finds them already in place.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PropertySync
{
	/**
	 * Three parallel per-outlet arrays of equal length: send() packs slotsFirst into property 118
	 * against the outlet off-time setting, slotsSecond into 120 against off-level, and slotsThird
	 * into 119 against on-time.
	 */
	final Slot[]				slotsFirst;
	final Slot[]				slotsSecond;
	final Slot[]				slotsThird;
	/**
	 * Upper bound on the slot array length; outlets beyond it get no Slot, so their per-outlet
	 * timing cannot be staged here.
	 */
	final int					slotCount;
	/**
	 * Raw maps holding Integer keys and values that send() emits one item per entry, under code
	 * 118 for pairsFirst and 133 for pairsSecond; a repeated key replaces the earlier value.
	 */
	final Map					pairsFirst	= new HashMap();
	final Map					pairsSecond	= new HashMap();
	/**
	 * Keyed by 1-based outlet number, since send() reads keys 1 up to the outlet count and, for
	 * two outlets or fewer, only key 1.
	 */
	final Map<Integer, OutletAction>	outletStates		= new HashMap();
	/**
	 * Cached device state that reconcile() compares against and apply() writes into after a
	 * successful send.
	 */
	UpsInfo						device;
	/**
	 * session.device.mode decides in reconcile() whether the first and second triggers may be
	 * sent, and apply() updates mode and source.
	 */
	SystemInformation			session;
	TransactionHelper			converseSender;
	/**
	 * Device id stamped on every batch that send() builds.
	 */
	int							deviceIndex;
	// Pending values below use -1 to mean "no change requested"
	int							firstInt;
	int							secondInt;
	int							thirdInt;
	int							fourthInt;
	int							fifthInt;
	int							sixthInt;
	int							seventhInt;
	int							eighthInt;
	int							ninthInt;
	int							tenthInt;
	int							eleventhInt;
	/**
	 * Flags use the same -1 sentinel as the ints above, with 1 for true and 0 for false, so
	 * reconcile() compares them to the cached boolean as flag != 0.
	 */
	int							firstFlag;
	int							secondFlag;
	int							thirdFlag;
	int							fourthFlag;
	int							fifthFlag;
	int							sixthFlag;
	int							seventhFlag;
	int							eighthFlag;
	int							ninthFlag;
	int							tenthFlag;
	int							eleventhFlag;
	/**
	 * Limits follow the same -1 rule; flagLimit is the one boolean among them and uses the 1/0
	 * encoding of the flags.
	 */
	int							firstLimit;
	int							secondLimit;
	int							thirdLimit;
	int							fourthLimit;
	int							flagLimit;
	int							lastLimit;
	/**
	 * Triggers carry no value: 1 means the command is requested, and send() emits an item with an
	 * empty value list.
	 */
	int							firstTrigger;
	int							secondTrigger;
	int							thirdTrigger;
	int							fourthTrigger;

	/**
	 * One pending per-outlet timing change; applied marks it as pending, flag says whether the
	 * feature should be enabled, and value is only meaningful when flag is true.
	 */
	class Slot
	{
		boolean			applied;
		boolean			flag;
		int				value;

		/**
		 * Returns the slot to not pending; reconcile() also calls this on every slot when the
		 * outlet table cannot be read.
		 */
		void			reset()
		{
			applied = false;
			flag = false;
			value = 0;
		}
	}

	/**
	 * send() writes the ordinal of these constants, so NONE, ON, OFF and REBOOT go out as 0, 1, 2
	 * and 3, and reordering them would change what is sent.
	 */
	public enum OutletAction
	{
		NONE, ON, OFF, REBOOT
	}

	/**
	 * The slot arrays are sized from the outlet map once, so outlets added to the device later get
	 * no slots.
	 */
	PropertySync(final UpsInfo device, final SystemInformation session, final TransactionHelper converseSender,
			final int deviceIndex)
	{
		this.device = device;
		this.session = session;
		this.converseSender = converseSender;
		this.deviceIndex = deviceIndex;

		slotCount = 2;
		// Caps the slot count at slotCount; with five outlets each array gets 2 slots, and with
		// one outlet each gets 1.
		int size = device.outlets.outletMap.size();
		if (size > slotCount)
		{
			size = slotCount;
		}
		slotsFirst = new Slot[size];
		for (int index = 0; index < slotsFirst.length; ++index)
		{
			slotsFirst[index] = new Slot();
		}
		slotsSecond = new Slot[size];
		for (int index = 0; index < slotsSecond.length; ++index)
		{
			slotsSecond[index] = new Slot();
		}
		slotsThird = new Slot[size];
		for (int index = 0; index < slotsThird.length; ++index)
		{
			slotsThird[index] = new Slot();
		}
		// Required because int fields start at 0, and 0 is not the -1 "no change" sentinel, so
		// without this every scalar would be sent as a pending 0.
		reset();
	}

	/**
	 * Discards every staged change, including slots, pair maps and outlet states, without touching
	 * the cached device state.
	 */
	public void reset()
	{
		firstInt = -1;
		secondInt = -1;
		thirdInt = -1;
		fourthInt = -1;
		fifthInt = -1;
		sixthInt = -1;
		seventhInt = -1;
		eighthInt = -1;
		ninthInt = -1;
		tenthInt = -1;
		eleventhInt = -1;
		firstFlag = -1;
		secondFlag = -1;
		thirdFlag = -1;
		fourthFlag = -1;
		fifthFlag = -1;
		sixthFlag = -1;
		seventhFlag = -1;
		eighthFlag = -1;
		ninthFlag = -1;
		tenthFlag = -1;
		eleventhFlag = -1;
		firstTrigger = -1;
		secondTrigger = -1;
		thirdTrigger = -1;
		fourthTrigger = -1;
		for (int index = 0; index < slotsFirst.length; ++index)
		{
			slotsFirst[index].reset();
		}
		for (int index = 0; index < slotsSecond.length; ++index)
		{
			slotsSecond[index].reset();
		}
		for (int index = 0; index < slotsThird.length; ++index)
		{
			slotsThird[index].reset();
		}
		pairsFirst.clear();
		pairsSecond.clear();
		outletStates.clear();
		firstLimit = -1;
		secondLimit = -1;
		thirdLimit = -1;
		fourthLimit = -1;
		flagLimit = -1;
		lastLimit = -1;
	}

	/**
	 * Passing -1 has the same effect as clearFirstInt(); any other value, 0 included, becomes
	 * pending.
	 */
	public void setFirstInt(final int value)
	{
		firstInt = value;
	}

	public void clearFirstInt()
	{
		firstInt = -1;
	}

	public void setSecondInt(final int value)
	{
		secondInt = value;
	}

	public void clearSecondInt()
	{
		secondInt = -1;
	}

	public void setThirdInt(final int value)
	{
		thirdInt = value;
	}

	public void clearThirdInt()
	{
		thirdInt = -1;
	}

	public void setFourthInt(final int value)
	{
		fourthInt = value;
	}

	public void clearFourthInt()
	{
		fourthInt = -1;
	}

	public void setFifthInt(final int value)
	{
		fifthInt = value;
	}

	public void clearFifthInt()
	{
		fifthInt = -1;
	}

	public void setSixthInt(final int value)
	{
		sixthInt = value;
	}

	public void clearSixthInt()
	{
		sixthInt = -1;
	}

	public void setSeventhInt(final int value)
	{
		seventhInt = value;
	}

	public void clearSeventhInt()
	{
		seventhInt = -1;
	}

	public void setEighthInt(final int value)
	{
		eighthInt = value;
	}

	public void clearEighthInt()
	{
		eighthInt = -1;
	}

	public void setNinthInt(final int value)
	{
		ninthInt = value;
	}

	public void clearNinthInt()
	{
		ninthInt = -1;
	}

	public void setTenthInt(final int value)
	{
		tenthInt = value;
	}

	public void clearTenthInt()
	{
		tenthInt = -1;
	}

	public void setEleventhInt(final int value)
	{
		eleventhInt = value;
	}

	public void clearEleventhInt()
	{
		eleventhInt = -1;
	}

	/**
	 * Stores the boolean as 1 or 0 so that -1 stays free to mean no change.
	 */
	public void setFirstFlag(final boolean value)
	{
		firstFlag = value ? 1 : 0;
	}

	public void clearFirstFlag()
	{
		firstFlag = -1;
	}

	public void setSecondFlag(final boolean value)
	{
		secondFlag = value ? 1 : 0;
	}

	public void clearSecondFlag()
	{
		secondFlag = -1;
	}

	public void setThirdFlag(final boolean value)
	{
		thirdFlag = value ? 1 : 0;
	}

	public void clearThirdFlag()
	{
		thirdFlag = -1;
	}

	public void setFourthFlag(final boolean value)
	{
		fourthFlag = value ? 1 : 0;
	}

	public void clearFourthFlag()
	{
		fourthFlag = -1;
	}

	public void setFifthFlag(final boolean value)
	{
		fifthFlag = value ? 1 : 0;
	}

	public void clearFifthFlag()
	{
		fifthFlag = -1;
	}

	public void setSixthFlag(final boolean value)
	{
		sixthFlag = value ? 1 : 0;
	}

	public void clearSixthFlag()
	{
		sixthFlag = -1;
	}

	public void setSeventhFlag(final boolean value)
	{
		seventhFlag = value ? 1 : 0;
	}

	public void clearSeventhFlag()
	{
		seventhFlag = -1;
	}

	public void setEighthFlag(final boolean value)
	{
		eighthFlag = value ? 1 : 0;
	}

	public void clearEighthFlag()
	{
		eighthFlag = -1;
	}

	public void setNinthFlag(final boolean value)
	{
		ninthFlag = value ? 1 : 0;
	}

	public void clearNinthFlag()
	{
		ninthFlag = -1;
	}

	public void setTenthFlag(final boolean value)
	{
		tenthFlag = value ? 1 : 0;
	}

	public void clearTenthFlag()
	{
		tenthFlag = -1;
	}

	public void setEleventhFlag(final boolean value)
	{
		eleventhFlag = value ? 1 : 0;
	}

	public void clearEleventhFlag()
	{
		eleventhFlag = -1;
	}

	/**
	 * Marks the command as requested; calling it again has no further effect because the stored
	 * value stays 1.
	 */
	public void setFirstTrigger()
	{
		firstTrigger = 1;
	}

	public void clearFirstTrigger()
	{
		firstTrigger = -1;
	}

	public void setSecondTrigger()
	{
		secondTrigger = 1;
	}

	public void clearSecondTrigger()
	{
		secondTrigger = -1;
	}

	public void setThirdTrigger()
	{
		thirdTrigger = 1;
	}

	public void clearThirdTrigger()
	{
		thirdTrigger = -1;
	}

	public void setFourthTrigger()
	{
		fourthTrigger = 1;
	}

	public void clearFourthTrigger()
	{
		fourthTrigger = -1;
	}

	/**
	 * An index at or past the slot array length is ignored without error, so outlets beyond
	 * slotCount are silently dropped.
	 */
	public void setSlotFirst(final int index, final boolean flag, final int value)
	{
		if (index >= slotsFirst.length)
		{
			return;
		}
		slotsFirst[index].applied = true;
		slotsFirst[index].flag = flag;
		slotsFirst[index].value = value;
	}

	/**
	 * Only this slot stops being pending; the other slots in the array keep their staged values.
	 */
	public void clearSlotFirst(final int index)
	{
		if (index >= slotsFirst.length)
		{
			return;
		}
		slotsFirst[index].reset();
	}

	public void setSlotSecond(final int index, final boolean flag, final int value)
	{
		if (index >= slotsSecond.length)
		{
			return;
		}
		slotsSecond[index].applied = true;
		slotsSecond[index].flag = flag;
		slotsSecond[index].value = value;
	}

	public void clearSlotSecond(final int index)
	{
		if (index >= slotsSecond.length)
		{
			return;
		}
		slotsSecond[index].reset();
	}

	public void setSlotThird(final int index, final boolean flag, final int value)
	{
		if (index >= slotsThird.length)
		{
			return;
		}
		slotsThird[index].applied = true;
		slotsThird[index].flag = flag;
		slotsThird[index].value = value;
	}

	public void clearSlotThird(final int index)
	{
		if (index >= slotsThird.length)
		{
			return;
		}
		slotsThird[index].reset();
	}

	/**
	 * The int arguments are autoboxed to Integer, which send() later casts back when it builds the
	 * item.
	 */
	public void putFirstPair(final int key, final int value)
	{
		pairsFirst.put(key, value);
	}

	public void removeFirstPair(final int key)
	{
		pairsFirst.remove(key);
	}

	public void putSecondPair(final int key, final int value)
	{
		pairsSecond.put(key, value);
	}

	public void removeSecondPair(final int key)
	{
		pairsSecond.remove(key);
	}

	public void setFirstLimit(final int value)
	{
		firstLimit = value;
	}

	public void clearFirstLimit()
	{
		firstLimit = -1;
	}

	public void setSecondLimit(final int value)
	{
		secondLimit = value;
	}

	public void clearSecondLimit()
	{
		secondLimit = -1;
	}

	public void setThirdLimit(final int value)
	{
		thirdLimit = value;
	}

	public void clearThirdLimit()
	{
		thirdLimit = -1;
	}

	public void setFourthLimit(final int value)
	{
		fourthLimit = value;
	}

	public void clearFourthLimit()
	{
		fourthLimit = -1;
	}

	/**
	 * Encoded as 1 or 0 like the flags, and compared in reconcile() against the cached bypass
	 * flag.
	 */
	public void setFlagLimit(final boolean value)
	{
		flagLimit = value ? 1 : 0;
	}

	public void clearFlagLimit()
	{
		flagLimit = -1;
	}

	public void setLastLimit(final int value)
	{
		lastLimit = value;
	}

	public void clearLastLimit()
	{
		lastLimit = -1;
	}

	/**
	 * Index is the 1-based outlet number, and a later call for the same outlet replaces the
	 * earlier action.
	 */
	public void setOutletState(final int index, final OutletAction state)
	{
		outletStates.put(index, state);
	}

	/**
	 * Sends every pending change that survives reconcile() in one batch for deviceIndex. Pending
	 * values are never cleared here. On success, apply() copies them into the cached state, so the
	 * next reconcile() finds them equal and drops them, and clears those that have no cached state.
	 * On a failed exchange nothing is mirrored,
	 * and the values stay pending and are sent again on the next call if they still differ.
	 */
	public boolean send()
	{
		// Must run before the batch is built so that unsupported or unchanged values are no longer
		// pending and are left out of it.
		reconcile();
		DeviceRequest batch = new DeviceRequest();
		batch.setDeviceId(deviceIndex);
		// Each scalar that is still pending becomes one item under its own property code, holding
		// a single Integer value.
		if (firstInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(97);
			item.getValues().add(new Integer(firstInt));
			batch.addItem(item);
		}
		if (secondInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(98);
			item.getValues().add(new Integer(secondInt));
			batch.addItem(item);
		}
		if (thirdInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(160);
			item.getValues().add(new Integer(thirdInt));
			batch.addItem(item);
		}
		if (fourthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(99);
			item.getValues().add(new Integer(fourthInt));
			batch.addItem(item);
		}
		if (fifthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(100);
			item.getValues().add(new Integer(fifthInt));
			batch.addItem(item);
		}
		if (sixthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(101);
			item.getValues().add(new Integer(sixthInt));
			batch.addItem(item);
		}
		if (seventhInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(102);
			item.getValues().add(new Integer(seventhInt));
			batch.addItem(item);
		}
		if (eighthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(103);
			item.getValues().add(new Integer(eighthInt));
			batch.addItem(item);
		}
		if (ninthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(104);
			item.getValues().add(new Integer(ninthInt));
			batch.addItem(item);
		}
		if (tenthInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(105);
			item.getValues().add(new Integer(tenthInt));
			batch.addItem(item);
		}
		if (eleventhInt != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(106);
			item.getValues().add(new Integer(eleventhInt));
			batch.addItem(item);
		}
		if (firstFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(112);
			item.getValues().add(new Integer(firstFlag));
			batch.addItem(item);
		}
		if (secondFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(109);
			item.getValues().add(new Integer(secondFlag));
			batch.addItem(item);
		}
		if (thirdFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(116);
			item.getValues().add(new Integer(thirdFlag));
			batch.addItem(item);
		}
		if (fourthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(107);
			item.getValues().add(new Integer(fourthFlag));
			batch.addItem(item);
		}
		if (fifthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(108);
			item.getValues().add(new Integer(fifthFlag));
			batch.addItem(item);
		}
		if (sixthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(110);
			item.getValues().add(new Integer(sixthFlag));
			batch.addItem(item);
		}
		if (seventhFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(111);
			item.getValues().add(new Integer(seventhFlag));
			batch.addItem(item);
		}
		if (eighthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(113);
			item.getValues().add(new Integer(eighthFlag));
			batch.addItem(item);
		}
		if (ninthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(117);
			item.getValues().add(new Integer(ninthFlag));
			batch.addItem(item);
		}
		if (tenthFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(114);
			item.getValues().add(new Integer(tenthFlag));
			batch.addItem(item);
		}
		if (eleventhFlag != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(115);
			item.getValues().add(new Integer(eleventhFlag));
			batch.addItem(item);
		}
		// The trigger items are appended in the order first, fourth, second, third, which sets
		// their order inside the batch.
		if (firstTrigger != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(123);
			batch.addItem(item);
		}
		if (fourthTrigger != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(121);
			batch.addItem(item);
		}
		if (secondTrigger != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(124);
			batch.addItem(item);
		}
		if (thirdTrigger != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(126);
			batch.addItem(item);
		}
		// The item for an array is sent only if at least one slot in it is pending, but it then
		// carries a value for every slot.
		boolean hasA = false;
		for (int index = 0; index < slotsFirst.length; ++index)
		{
			if (slotsFirst[index].applied)
			{
				hasA = true;
				break;
			}
		}
		if (hasA)
		{
			// reconcile() resets every slot when the outlet table is inactive or unreadable, so
			// reaching this point with a pending slot means the table was readable.
			UpsInfo.Outlet2[] outlets = device.getOutlets().getOutlets();
			DevicePropertyItem item = new DevicePropertyItem(118);
			for (int index = 0; index < slotsFirst.length; ++index)
			{
				int value;
				// An outlet without outletFlagH always sends 0. Otherwise a pending slot sends its
				// value, or 3932100 when disabled, and an untouched slot repeats the cached
				// off-time. Example: slot 0 pending with flag true and value 30, slot 1 untouched
				// with off-time disabled, gives [30, 3932100].
				if (!outlets[index].outletFlagH)
				{
					value = 0;
				}
				else
				{
					if (slotsFirst[index].applied)
					{
						value = slotsFirst[index].flag ? slotsFirst[index].value : 3932100;
					}
					else
					{
						value = (outlets[index].isOffTimeEnabled() ? outlets[index].offTimeSetting.value : 3932100);
					}
				}
				item.getValues().add(value);
			}
			batch.addItem(item);
		}
		boolean hasB = false;
		for (int index = 0; index < slotsSecond.length; ++index)
		{
			if (slotsSecond[index].applied)
			{
				hasB = true;
				break;
			}
		}
		if (hasB)
		{
			// Same packing as the off-time item, except that a disabled or unsupported off-level
			// is sent as 0.
			UpsInfo.Outlet2[] outlets = device.getOutlets().getOutlets();
			DevicePropertyItem item = new DevicePropertyItem(120);
			for (int index = 0; index < slotsSecond.length; ++index)
			{
				int value;
				if (!outlets[index].outletFlagH)
				{
					value = 0;
				}
				else
				{
					if (slotsSecond[index].applied)
					{
						value = slotsSecond[index].flag ? slotsSecond[index].value : 0;
					}
					else
					{
						value = (outlets[index].isOffLevelEnabled() ? outlets[index].offLevelSetting.value : 0);
					}
				}
				item.getValues().add(value);
			}
			batch.addItem(item);
		}
		boolean hasC = false;
		for (int index = 0; index < slotsThird.length; ++index)
		{
			if (slotsThird[index].applied)
			{
				hasC = true;
				break;
			}
		}
		if (hasC)
		{
			// Same packing again for on-time, where a disabled setting is also sent as 0.
			UpsInfo.Outlet2[] outlets = device.getOutlets().getOutlets();
			DevicePropertyItem item = new DevicePropertyItem(119);
			for (int index = 0; index < slotsThird.length; ++index)
			{
				int value;
				if (!outlets[index].outletFlagH)
				{
					value = 0;
				}
				else
				{
					if (slotsThird[index].applied)
					{
						value = slotsThird[index].flag ? slotsThird[index].value : 0;
					}
					else
					{
						value = (outlets[index].isOnTimeEnabled() ? outlets[index].onTimeSetting.value : 0);
					}
				}
				item.getValues().add(value);
			}
			batch.addItem(item);
		}
		// Each map entry becomes its own item holding the key and then the value, in the map's
		// iteration order.
		if (!pairsFirst.isEmpty())
		{
			Iterator iterator = pairsFirst.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry pair = (Entry) iterator.next();
				DevicePropertyItem item = new DevicePropertyItem(118);
				item.getValues().add((Integer) pair.getKey());
				item.getValues().add((Integer) pair.getValue());
				batch.addItem(item);
			}
		}
		if (!pairsSecond.isEmpty())
		{
			Iterator iterator = pairsSecond.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry pair = (Entry) iterator.next();
				DevicePropertyItem item = new DevicePropertyItem(133);
				item.getValues().add((Integer) pair.getKey());
				item.getValues().add((Integer) pair.getValue());
				batch.addItem(item);
			}
		}
		if (firstLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(149);
			item.getValues().add(new Integer(firstLimit));
			batch.addItem(item);
		}
		if (secondLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(150);
			item.getValues().add(new Integer(secondLimit));
			batch.addItem(item);
		}
		if (thirdLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(151);
			item.getValues().add(new Integer(thirdLimit));
			batch.addItem(item);
		}
		if (fourthLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(152);
			item.getValues().add(new Integer(fourthLimit));
			batch.addItem(item);
		}
		if (flagLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(157);
			item.getValues().add(new Integer(flagLimit));
			batch.addItem(item);
		}
		if (lastLimit != -1)
		{
			DevicePropertyItem item = new DevicePropertyItem(171);
			item.getValues().add(new Integer(lastLimit));
			batch.addItem(item);
		}
		// One item, 175, describes every outlet; ON and OFF pass through as their ordinals, and
		// REBOOT or an absent entry is sent as NONE (0).
		if (!outletStates.isEmpty())
		{
			UpsInfo.Outlet2[] outlets = device.getOutlets().getOutlets();
			DevicePropertyItem item = new DevicePropertyItem(175);
			// With two outlets or fewer only outlet number 1 is sent, as a single value. A missing
			// key gives null, which matches neither ON nor OFF, so it yields 0.
			if (outlets.length <= 2)
			{
				if ((outletStates.get(1) == OutletAction.ON) || (outletStates.get(1) == OutletAction.OFF))
				{
					item.getValues().add(outletStates.get(1).ordinal());
				}
				else
				{
					item.getValues().add(OutletAction.NONE.ordinal());
				}
			}
			else
			{
				// With more outlets there is one value per outlet number. Example: four outlets
				// with {2: OFF, 3: REBOOT} give [0, 2, 0, 0].
				for (int index = 1; index <= outlets.length; ++index)
				{
					if (outletStates.containsKey(index))
					{
						if ((outletStates.get(index) == OutletAction.ON)
								|| (outletStates.get(index) == OutletAction.OFF))
						{
							item.getValues().add(outletStates.get(index).ordinal());
						}
						else
						{
							item.getValues().add(OutletAction.NONE.ordinal());
						}
					}
					else
					{
						item.getValues().add(OutletAction.NONE.ordinal());
					}
				}
			}
			batch.addItem(item);
		}
		// Nothing survived reconcile(), so the call succeeds without contacting the device and
		// without running apply().
		if (batch.getItems().isEmpty())
		{
			return true;
		}
		// On failure apply() is skipped, so the cached state is unchanged and the pending values
		// remain for a later retry.
		if (!converseSender.submitRequest(batch))
		{
			return false;
		}
		// Runs only after a successful submit, so the cache reflects only values the device
		// accepted in the exchange.
		apply();
		return true;
	}

	// Drops pending changes that are unsupported or already match the device state
	void reconcile()
	{
		// The first trigger survives only while mode is 0, and whenever it is requested the second
		// trigger is dropped regardless of mode, so the two are never sent together.
		if (firstTrigger != -1)
		{
			if (session.device.mode != 0)
			{
				firstTrigger = -1;
			}
			secondTrigger = -1;
		}
		// The second trigger likewise survives only in mode 0. After apply() sets mode to 1 or 2,
		// a later reconcile() drops both triggers.
		if ((secondTrigger != -1) && (session.device.mode != 0))
		{
			secondTrigger = -1;
		}
		// Each scalar is dropped when its property is inactive, unreadable or already equal to the
		// request. Example: firstInt 4 while the cached outlet count is 4 becomes -1 and is not
		// sent.
		if ((firstInt != -1)
				&& (!device.getOutletCount().isActive()
						|| !device.getOutletCount().isReadable()
						|| device.getOutletCount().getValue() == firstInt))
		{
			firstInt = -1;
		}
		if ((secondInt != -1)
				&& (!device.getOutletDelay().isActive()
						|| !device.getOutletDelay().isReadable()
						|| device.getOutletDelay().getValue() == secondInt))
		{
			secondInt = -1;
		}
		if ((thirdInt != -1)
				&& (!device.getOutletTimeout().isActive()
						|| !device.getOutletTimeout().isReadable()
						|| device.getOutletTimeout().getValue() == thirdInt))
		{
			thirdInt = -1;
		}
		if ((fourthInt != -1)
				&& (!device.getOutletLevel().isActive()
						|| !device.getOutletLevel().isReadable()
						|| device.getOutletLevel().getValue() == fourthInt))
		{
			fourthInt = -1;
		}
		if ((fifthInt != -1)
				&& (!device.getOutletOnTime().isActive()
						|| !device.getOutletOnTime().isReadable()
						|| device.getOutletOnTime().getValue() == fifthInt))
		{
			fifthInt = -1;
		}
		if ((sixthInt != -1)
				&& (!device.getOutletOffTime().isActive()
						|| !device.getOutletOffTime().isReadable()
						|| device.getOutletOffTime().getValue() == sixthInt))
		{
			sixthInt = -1;
		}
		if ((seventhInt != -1)
				&& (!device.getOutletStartup().isActive()
						|| !device.getOutletStartup().isReadable()
						|| device.getOutletStartup().getValue() == seventhInt))
		{
			seventhInt = -1;
		}
		if ((eighthInt != -1)
				&& (!device.getOutletReboot().isActive()
						|| !device.getOutletReboot().isReadable()
						|| device.getOutletReboot().getValue() == eighthInt))
		{
			eighthInt = -1;
		}
		if ((ninthInt != -1)
				&& (!device.getOutletPriority().isActive()
						|| !device.getOutletPriority().isReadable()
						|| device.getOutletPriority().getValue() == ninthInt))
		{
			ninthInt = -1;
		}
		if ((tenthInt != -1)
				&& (!device.getOutletGroup().isActive()
						|| !device.getOutletGroup().isReadable()
						|| device.getOutletGroup().getValue() == tenthInt))
		{
			tenthInt = -1;
		}
		if ((eleventhInt != -1)
				&& (!device.getOutletSchedule().isActive()
						|| !device.getOutletSchedule().isReadable()
						|| device.getOutletSchedule().getValue() == eleventhInt))
		{
			eleventhInt = -1;
		}
		// Flags are compared as booleans, so a pending 1 matches a cached true and a pending 0
		// matches a cached false.
		if ((firstFlag != -1)
				&& (!device.getOutletHold().isActive()
						|| !device.getOutletHold().isReadable()
						|| device.getOutletHold().getFlag() == (firstFlag != 0)))
		{
			firstFlag = -1;
		}
		if ((secondFlag != -1)
				&& (!device.getOutletSwitch().isActive()
						|| !device.getOutletSwitch().isReadable()
						|| device.getOutletSwitch().getFlag() == (secondFlag != 0)))
		{
			secondFlag = -1;
		}
		if ((thirdFlag != -1)
				&& (!device.getOutletPolarity().isActive()
						|| !device.getOutletPolarity().isReadable()
						|| device.getOutletPolarity().getFlag() == (thirdFlag != 0)))
		{
			thirdFlag = -1;
		}
		if ((fourthFlag != -1)
				&& (!device.getOutletInverted().isActive()
						|| !device.getOutletInverted().isReadable()
						|| device.getOutletInverted().getFlag() == (fourthFlag != 0)))
		{
			fourthFlag = -1;
		}
		if ((fifthFlag != -1)
				&& (!device.getOutletAutoOff().isActive()
						|| !device.getOutletAutoOff().isReadable()
						|| device.getOutletAutoOff().getFlag() == (fifthFlag != 0)))
		{
			fifthFlag = -1;
		}
		if ((sixthFlag != -1)
				&& (!device.getOutletAutoOn().isActive()
						|| !device.getOutletAutoOn().isReadable()
						|| device.getOutletAutoOn().getFlag() == (sixthFlag != 0)))
		{
			sixthFlag = -1;
		}
		if ((seventhFlag != -1)
				&& (!device.getOutletLatched().isActive()
						|| !device.getOutletLatched().isReadable()
						|| device.getOutletLatched().getFlag() == (seventhFlag != 0)))
		{
			seventhFlag = -1;
		}
		if ((eighthFlag != -1)
				&& (!device.getOutletPulsed().isActive()
						|| !device.getOutletPulsed().isReadable()
						|| device.getOutletPulsed().getFlag() == (eighthFlag != 0)))
		{
			eighthFlag = -1;
		}
		if ((ninthFlag != -1)
				&& (!device.getOutletMonitored().isActive()
						|| !device.getOutletMonitored().isReadable()
						|| device.getOutletMonitored().getFlag() == (ninthFlag != 0)))
		{
			ninthFlag = -1;
		}
		if ((tenthFlag != -1)
				&& (!device.getOutletSensed().isActive()
						|| !device.getOutletSensed().isReadable()
						|| device.getOutletSensed().getFlag() == (tenthFlag != 0)))
		{
			tenthFlag = -1;
		}
		if ((eleventhFlag != -1)
				&& (!device.getOutletReserved().isActive()
						|| !device.getOutletReserved().isReadable()
						|| device.getOutletReserved().getFlag() == (eleventhFlag != 0)))
		{
			eleventhFlag = -1;
		}
		// Slot checks need the outlet table; when it is inactive or unreadable, the else branch
		// discards all slot changes instead.
		if (device.getOutlets().isActive() && device.getOutlets().isReadable())
		{
			UpsInfo.Outlet2[] outlets = device.getOutlets().getOutlets();
			for (int index = 0; index < slotsFirst.length; ++index)
			{
				if (slotsFirst[index].applied)
				{
					if (!outlets[index].outletFlagH)
					{
						slotsFirst[index].applied = false;
					}
					else
					{
						// A slot is dropped when its enabled state matches the cache and, if it is
						// enabled, its value matches too. Example: flag false against a disabled
						// off-time is dropped whatever its value, while flag true with value 30
						// against an enabled 45 stays pending.
						if ((slotsFirst[index].flag == outlets[index].isOffTimeEnabled())
								&& (!slotsFirst[index].flag || (slotsFirst[index].value == outlets[index]
										.getOffTime().value)))
						{
							slotsFirst[index].applied = false;
						}
					}
				}
			}
			for (int index = 0; index < slotsSecond.length; ++index)
			{
				if (slotsSecond[index].applied)
				{
					if (!outlets[index].outletFlagH)
					{
						slotsSecond[index].applied = false;
					}
					else
					{
						if ((slotsSecond[index].flag == outlets[index].isOffLevelEnabled())
								&& (!slotsSecond[index].flag || (slotsSecond[index].value == outlets[index]
										.getOffLevel().value)))
						{
							slotsSecond[index].applied = false;
						}
					}
				}
			}
			for (int index = 0; index < slotsThird.length; ++index)
			{
				if (slotsThird[index].applied)
				{
					if (!outlets[index].outletFlagH)
					{
						slotsThird[index].applied = false;
					}
					else
					{
						if ((slotsThird[index].flag == outlets[index].isOnTimeEnabled())
								&& (!slotsThird[index].flag || (slotsThird[index].value == outlets[index]
										.getOnTime().value)))
						{
							slotsThird[index].applied = false;
						}
					}
				}
			}
		}
		else
		{
			for (int index = 0; index < slotsFirst.length; ++index)
			{
				slotsFirst[index].reset();
			}
			for (int index = 0; index < slotsSecond.length; ++index)
			{
				slotsSecond[index].reset();
			}
			for (int index = 0; index < slotsThird.length; ++index)
			{
				slotsThird[index].reset();
			}
		}
		// Pair maps have no cached value to compare against, so they are dropped only when the
		// outlet table is inactive or unreadable.
		if (!device.getOutlets().isActive() || !device.getOutlets().isReadable())
		{
			pairsFirst.clear();
			pairsSecond.clear();
		}
		// The limits follow the same drop rule as the scalars, each against its own cached
		// property.
		if ((firstLimit != -1)
				&& (!device.getBankOneLimit().isActive()
						|| !device.getBankOneLimit().isReadable()
						|| device.getBankOneLimit().getValue() == firstLimit))
		{
			firstLimit = -1;
		}
		if ((secondLimit != -1)
				&& (!device.getBankTwoLimit().isActive()
						|| !device.getBankTwoLimit().isReadable()
						|| device.getBankTwoLimit().getValue() == secondLimit))
		{
			secondLimit = -1;
		}
		if ((thirdLimit != -1)
				&& (!device.getBankThreeLimit().isActive()
						|| !device.getBankThreeLimit().isReadable()
						|| device.getBankThreeLimit().getValue() == thirdLimit))
		{
			thirdLimit = -1;
		}
		if ((fourthLimit != -1)
				&& (!device.getBankFourLimit().isActive()
						|| !device.getBankFourLimit().isReadable()
						|| device.getBankFourLimit().getValue() == fourthLimit))
		{
			fourthLimit = -1;
		}
		// flagLimit is checked against a boolean property, so it uses the flag comparison rather
		// than a value comparison.
		if ((flagLimit != -1)
				&& (!device.getOutletBypass().isActive()
						|| !device.getOutletBypass().isReadable()
						|| device.getOutletBypass().getFlag() == (flagLimit != 0)))
		{
			flagLimit = -1;
		}
		if ((lastLimit != -1)
				&& (!device.getAudibleAlarm().isActive()
						|| !device.getAudibleAlarm().isReadable()
						|| device.getAudibleAlarm().getValue() == lastLimit))
		{
			lastLimit = -1;
		}
	}

	// Mirrors the changes that were sent into the locally cached device state
	void apply()
	{
		// Triggers record a new mode, and for the first two a source as well; the third sets mode
		// 3 after them, so it wins when it is sent alongside the first.
		if (firstTrigger != -1)
		{
			session.device.source = 1;
			session.device.mode = 1;
		}
		if (secondTrigger != -1)
		{
			session.device.source = 2;
			session.device.mode = 2;
		}
		if (thirdTrigger != -1)
		{
			session.device.mode = 3;
		}
		// Writes each sent scalar into its cached property so the next reconcile() sees it as
		// already applied.
		if (firstInt != -1)
		{
			device.getOutletCount().setValue(firstInt);
		}
		if (secondInt != -1)
		{
			device.getOutletDelay().setValue(secondInt);
		}
		if (thirdInt != -1)
		{
			device.getOutletTimeout().setValue(thirdInt);
		}
		if (fourthInt != -1)
		{
			device.getOutletLevel().setValue(fourthInt);
		}
		if (fifthInt != -1)
		{
			device.getOutletOnTime().setValue(fifthInt);
		}
		if (sixthInt != -1)
		{
			device.getOutletOffTime().setValue(sixthInt);
		}
		if (seventhInt != -1)
		{
			device.getOutletStartup().setValue(seventhInt);
		}
		if (eighthInt != -1)
		{
			device.getOutletReboot().setValue(eighthInt);
		}
		if (ninthInt != -1)
		{
			device.getOutletPriority().setValue(ninthInt);
		}
		if (tenthInt != -1)
		{
			device.getOutletGroup().setValue(tenthInt);
		}
		if (eleventhInt != -1)
		{
			device.getOutletSchedule().setValue(eleventhInt);
		}
		if (firstFlag != -1)
		{
			device.getOutletHold().setFlag(firstFlag != 0);
		}
		if (secondFlag != -1)
		{
			device.getOutletSwitch().setFlag(secondFlag != 0);
		}
		if (thirdFlag != -1)
		{
			device.getOutletPolarity().setFlag(thirdFlag != 0);
		}
		if (fourthFlag != -1)
		{
			device.getOutletInverted().setFlag(fourthFlag != 0);
		}
		if (fifthFlag != -1)
		{
			device.getOutletAutoOff().setFlag(fifthFlag != 0);
		}
		if (sixthFlag != -1)
		{
			device.getOutletAutoOn().setFlag(sixthFlag != 0);
		}
		if (seventhFlag != -1)
		{
			device.getOutletLatched().setFlag(seventhFlag != 0);
		}
		if (eighthFlag != -1)
		{
			device.getOutletPulsed().setFlag(eighthFlag != 0);
		}
		if (ninthFlag != -1)
		{
			device.getOutletMonitored().setFlag(ninthFlag != 0);
		}
		if (tenthFlag != -1)
		{
			device.getOutletSensed().setFlag(tenthFlag != 0);
		}
		if (eleventhFlag != -1)
		{
			device.getOutletReserved().setFlag(eleventhFlag != 0);
		}
		// Only pending slots are copied, and both the enabled state and the value are written,
		// even the value of a disabled slot.
		for (int index = 0; index < slotsFirst.length; ++index)
		{
			if (slotsFirst[index].applied)
			{
				UpsInfo.Outlet2 outlet = device.getOutlets().getOutlet(index);
				// Any index for which getOutlet returns null is skipped, leaving that outlet's
				// cached values unchanged.
				if (outlet != null)
				{
					outlet.offTimeEnabled = slotsFirst[index].flag;
					outlet.offTimeSetting.value = slotsFirst[index].value;
				}
			}
		}
		for (int index = 0; index < slotsSecond.length; ++index)
		{
			if (slotsSecond[index].applied)
			{
				UpsInfo.Outlet2 outlet = device.getOutlets().getOutlet(index);
				if (outlet != null)
				{
					outlet.offLevelEnabled = slotsSecond[index].flag;
					outlet.offLevelSetting.value = slotsSecond[index].value;
				}
			}
		}
		for (int index = 0; index < slotsThird.length; ++index)
		{
			if (slotsThird[index].applied)
			{
				UpsInfo.Outlet2 outlet = device.getOutlets().getOutlet(index);
				if (outlet != null)
				{
					outlet.onTimeEnabled = slotsThird[index].flag;
					outlet.onTimeSetting.value = slotsThird[index].value;
				}
			}
		}
		// Limits are mirrored last, each into the same cached property that reconcile() compares
		// against.
		if (firstLimit != -1)
		{
			device.getBankOneLimit().setValue(firstLimit);
		}
		if (secondLimit != -1)
		{
			device.getBankTwoLimit().setValue(secondLimit);
		}
		if (thirdLimit != -1)
		{
			device.getBankThreeLimit().setValue(thirdLimit);
		}
		if (fourthLimit != -1)
		{
			device.getBankFourLimit().setValue(fourthLimit);
		}
		if (flagLimit != -1)
		{
			device.getOutletBypass().setFlag(flagLimit != 0);
		}
		if (lastLimit != -1)
		{
			device.getAudibleAlarm().setValue(lastLimit);
		}
		// These one-shot changes have no cached state to compare against, so they are consumed here
		thirdTrigger = -1;
		fourthTrigger = -1;
		pairsFirst.clear();
		pairsSecond.clear();
		outletStates.clear();
	}
}
