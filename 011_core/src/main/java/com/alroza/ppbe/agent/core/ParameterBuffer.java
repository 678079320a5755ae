/*
 * Buffers parameter changes for one device agent and sends them to the device as one batch. Each
 * scalar field holds a requested value, with -1 meaning nothing pending. The three ValueSlot
 * arrays and two maps hold per-outlet changes. sendPendingChanges first calls
 * refreshPendingChanges to drop requests that already match the DeviceProperties model or cannot
 * be checked. It then builds a ConverseMessage with one ExchangeEntry per remaining request and
 * passes it to TransactionHelper.refresh. After a successful exchange it records each entry's
 * response position in responseValues and notifies callbacks. It then writes the results back
 * through applyAcknowledgedValues, applyPendingSlots and applyDelayedValues, and saves the
 * properties file.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pending state lives only in this object's fields. Setters and clear methods just write a field,
 * so nothing reaches the device until sendPendingChanges runs. A request stays pending across
 * sends until refreshPendingChanges finds that it matches the model, or until a clear method or
 * reset discards it.
 */
public class ParameterBuffer {

	/**
	 * Package-private, so instances are created inside this package. The three slot arrays are
	 * sized once from model.outlets.items.size() and are final, so they never grow if the outlet
	 * count changes later. Slot setters silently ignore indices at or past that size.
	 */
	ParameterBuffer(DeviceProperties model_, Information2 context_, TransactionHelper sender_, int agentId_, boolean secure_)
	{
		model = model_;
		context = context_;
		sender = sender_;
		agentId = agentId_;
		secureFlag = secure_;
		// Every array element is filled with a ValueSlot here, so reset, the setters and the send
		// loops can dereference any index below the length without a null check.
		pendingSlots = new ValueSlot[model.outlets.items.size()];
		for (int i=0; i<pendingSlots.length; i++)
			pendingSlots[i] = new ValueSlot();
		pendingSlotsB = new ValueSlot[model.outlets.items.size()];
		for (int i=0; i<pendingSlotsB.length; i++)
			pendingSlotsB[i] = new ValueSlot();
		pendingSlotsC = new ValueSlot[model.outlets.items.size()];
		for (int i=0; i<pendingSlotsC.length; i++)
			pendingSlotsC[i] = new ValueSlot();
		// The map was just created, so this clears an empty map. reset() does not clear
		// responseValues, and this is the only place in the class that clears it.
		responseValues.clear();
		// Only sendPendingChanges sets this flag to true, and only when a response position of 5
		// is recorded. Nothing in this class sets it back to false after construction.
		shutdownRequested = false;
		// reset() runs after the arrays exist because it walks all three slot arrays.
		reset();
	}

	/**
	 * Discards every pending request by setting each scalar field to the -1 sentinel, resetting
	 * every ValueSlot and clearing both maps. It leaves responseValues and shutdownRequested
	 * untouched, so response positions and the shutdown flag from earlier sends survive a reset.
	 */
	public void reset()
	{
		param97 = -1;
		param98 = -1;
		param176 = -1;
		param160 = -1;
		param99 = -1;
		param319 = -1;
		param100 = -1;
		param101 = -1;
		param102 = -1;
		param103 = -1;
		param104 = -1;
		param179 = -1;
		param182 = -1;
		param225 = -1;
		param105 = -1;
		param106 = -1;
		param112 = -1;
		param109 = -1;
		param116 = -1;
		param107 = -1;
		param108 = -1;
		param110 = -1;
		param111 = -1;
		param113 = -1;
		param117 = -1;
		param114 = -1;
		param115 = -1;
		param123 = -1;
		param177 = -1;
		param124 = -1;
		param126 = -1;
		param121 = -1;
		param122 = -1;
		for (int i=0; i<pendingSlots.length; i++)
			pendingSlots[i].reset();
		for (int i=0; i<pendingSlotsB.length; i++)
			pendingSlotsB[i].reset();
		for (int i=0; i<pendingSlotsC.length; i++)
			pendingSlotsC[i].reset();
		pendingMap.clear();
		pendingMapB.clear();
		param149 = -1;
		param150 = -1;
		param151 = -1;
		param152 = -1;
		param157 = -1;
		param321 = -1;
		param325 = -1;
		param171 = -1;
		param218 = -1;
		param216 = -1;
		param217 = -1;
		param220 = -1;
		param221 = -1;
		param219 = -1;
		param222 = -1;
		param215b = -1;
		param215a = -1;
		param223 = -1;
		param286 = -1;
		param285 = -1;
		param287 = -1;
		param288 = -1;
		param289 = -1;
		param290 = -1;
		param291 = -1;
		param292 = -1;
		param293 = -1;
		param294 = -1;
		param295 = -1;
		param296 = -1;
		param297 = -1;
		param298 = -1;
		param299 = -1;
		param300 = -1;
		param301 = -1;
		param302 = -1;
		param303 = -1;
		param263 = -1;
		param264 = -1;
		param304 = -1;
		param305 = -1;
	}

	/**
	 * The value is stored as given. Passing -1 is therefore the same as calling clearParam97,
	 * because -1 is the "nothing pending" sentinel checked by sendPendingChanges.
	 */
	public void setParam97(int val)
	{
		param97 = val;
	}

	public void clearParam97()
	{
		param97 = -1;
	}

	public void setParam98(int val)
	{
		param98 = val;
	}

	public void clearParam98()
	{
		param98 = -1;
	}

	public void setParam319(int val)
	{
		param319 = val;
	}

	public void clearParam319()
	{
		param319 = -1;
	}

	public void setParam176(int val)
	{
		param176 = val;
	}

	public void clearParam176()
	{
		param176 = -1;
	}

	public void setParam160(int val)
	{
		param160 = val;
	}

	public void clearParam160()
	{
		param160 = -1;
	}

	public void setParam99(int val)
	{
		param99 = val;
	}

	public void clearParam99()
	{
		param99 = -1;
	}

	public void setParam100(int val)
	{
		param100 = val;
	}

	public void clearParam100()
	{
		param100 = -1;
	}

	public void setParam101(int val)
	{
		param101 = val;
	}

	public void clearParam101()
	{
		param101 = -1;
	}

	public void setParam102(int val)
	{
		param102 = val;
	}

	public void clearParam102()
	{
		param102 = -1;
	}

	public void setParam103(int val)
	{
		param103 = val;
	}

	public void clearParam103()
	{
		param103 = -1;
	}

	public void setParam104(int val)
	{
		param104 = val;
	}

	public void clearParam104()
	{
		param104 = -1;
	}

	public void setParam179(int val)
	{
		param179 = val;
	}

	public void clearParam179()
	{
		param179 = -1;
	}

	public void setParam182(int val)
	{
		param182 = val;
	}

	public void clearParam182()
	{
		param182 = -1;
	}

	public void setParam105(int val)
	{
		param105 = val;
	}

	public void clearParam105()
	{
		param105 = -1;
	}

	public void setParam106(int val)
	{
		param106 = val;
	}

	public void clearParam106()
	{
		param106 = -1;
	}

	/**
	 * Boolean requests are stored as 1 or 0 so that -1 stays free as the sentinel.
	 * refreshPendingChanges compares the stored number with the model's flag using (param112 !=
	 * 0). For example, true is stored as 1 and is dropped when getMenuCommand().getFlag() is
	 * already true.
	 */
	public void setParam112(boolean val)
	{
		param112 = (val ? 1 : 0);
	}

	public void clearParam112()
	{
		param112 = -1;
	}

	public void setParam109(boolean val)
	{
		param109 = (val ? 1 : 0);
	}

	public void clearParam109()
	{
		param109 = -1;
	}

	public void setParam116(boolean val)
	{
		param116 = (val ? 1 : 0);
	}

	public void clearParam116()
	{
		param116 = -1;
	}

	public void setParam107(boolean val)
	{
		param107 = (val ? 1 : 0);
	}

	public void clearParam107()
	{
		param107 = -1;
	}

	public void setParam108(boolean val)
	{
		param108 = (val ? 1 : 0);
	}

	public void clearParam108()
	{
		param108 = -1;
	}

	public void setParam110(boolean val)
	{
		param110 = (val ? 1 : 0);
	}

	public void clearParam110()
	{
		param110 = -1;
	}

	public void setParam111(boolean val)
	{
		param111 = (val ? 1 : 0);
	}

	public void clearParam111()
	{
		param111 = -1;
	}

	public void setParam113(boolean val)
	{
		param113 = (val ? 1 : 0);
	}

	public void clearParam113()
	{
		param113 = -1;
	}

	public void setParam117(boolean val)
	{
		param117 = (val ? 1 : 0);
	}

	public void clearParam117()
	{
		param117 = -1;
	}

	public void setParam114(boolean val)
	{
		param114 = (val ? 1 : 0);
	}

	public void clearParam114()
	{
		param114 = -1;
	}

	public void setParam115(boolean val)
	{
		param115 = (val ? 1 : 0);
	}

	public void clearParam115()
	{
		param115 = -1;
	}

	/**
	 * Takes no argument because only presence matters. sendPendingChanges emits entry 123 with no
	 * values and no callbacks when this field is not -1.
	 */
	public void setParam123()
	{
		param123 = 1;
	}

	public void clearParam123()
	{
		param123 = -1;
	}

	public void setParam177()
	{
		param177 = 1;
	}

	public void clearParam177()
	{
		param177 = -1;
	}

	/**
	 * Same presence-only pattern as setParam123. refreshPendingChanges drops it while
	 * getCalibrateCommand().getFlag() is false, so it is only sent while the model's calibrate
	 * flag is set.
	 */
	public void setParam225()
	{
		param225 = 1;
	}

	public void clearParam225()
	{
		param225 = -1;
	}

	public void setParam124()
	{
		param124 = 1;
	}

	public void clearParam124()
	{
		param124 = -1;
	}

	public void setParam126()
	{
		param126 = 1;
	}

	public void clearParam126()
	{
		param126 = -1;
	}

	public void setParam121()
	{
		param121 = 1;
	}

	public void clearParam121()
	{
		param121 = -1;
	}

	public void setParam122()
	{
		param122 = 1;
	}

	public void clearParam122()
	{
		param122 = -1;
	}

	/**
	 * Returns the live map rather than a copy. Inside this class every read and write of the map
	 * happens in a synchronized (responseValues) block.
	 */
	public Map<Integer, Integer> getResponseValues()
	{
		return responseValues;
	}

	/**
	 * Becomes true after any exchange in which an entry came back with position 5, and stays true
	 * from then on.
	 */
	public boolean isShutdownRequested()
	{
		return shutdownRequested;
	}

	/**
	 * Marks slot which as pending. o decides what sendPendingChanges sends for the slot: v when o
	 * is true, and the block's default constant when it is false. Indices at or past the array
	 * length return without effect.
	 */
	public void setPendingSlot(int which, boolean o, int v)
	{
		if (which>=pendingSlots.length) return;
		pendingSlots[which].present = true;
		pendingSlots[which].overridden = o;
		pendingSlots[which].value = v;
	}

	public void clearPendingSlot(int which)
	{
		if (which>=pendingSlots.length) return;
		pendingSlots[which].reset();
	}

	/**
	 * Same as setPendingSlot but for the second array. That array is sent under key 120 and
	 * compared against each registry's off level rather than its off time.
	 */
	public void setPendingSlotB(int which, boolean o, int v)
	{
		if (which>=pendingSlotsB.length) return;
		pendingSlotsB[which].present = true;
		pendingSlotsB[which].overridden = o;
		pendingSlotsB[which].value = v;
	}

	public void clearPendingSlotB(int which)
	{
		if (which>=pendingSlotsB.length) return;
		pendingSlotsB[which].reset();
	}

	/**
	 * Same as setPendingSlot but for the third array. That array is sent under key 119 and
	 * compared against each registry's on time.
	 */
	public void setPendingSlotC(int which, boolean o, int v)
	{
		if (which>=pendingSlotsC.length) return;
		pendingSlotsC[which].present = true;
		pendingSlotsC[which].overridden = o;
		pendingSlotsC[which].value = v;
	}

	public void clearPendingSlotC(int which)
	{
		if (which>=pendingSlotsC.length) return;
		pendingSlotsC[which].reset();
	}

	/**
	 * A repeated key replaces the earlier value because this is a plain HashMap put. Each map
	 * entry later becomes its own ExchangeEntry with key 118, carrying the map key and then the
	 * map value.
	 */
	public void putPendingMap(int k, int v)
	{
		pendingMap.put(k,v);
	}

	public void removePendingMap(int k)
	{
		pendingMap.remove(k);
	}

	/**
	 * Same as putPendingMap, but each entry is sent under key 133.
	 */
	public void putPendingMapB(int k, int v)
	{
		pendingMapB.put(k,v);
	}

	public void removePendingMapB(int k)
	{
		pendingMapB.remove(k);
	}

	public void setParam149(int val)
	{
		param149 = val;
	}

	public void clearParam149()
	{
		param149 = -1;
	}

	public void setParam150(int val)
	{
		param150 = val;
	}

	public void clearParam150()
	{
		param150 = -1;
	}

	public void setParam151(int val)
	{
		param151 = val;
	}

	public void clearParam151()
	{
		param151 = -1;
	}

	public void setParam152(int val)
	{
		param152 = val;
	}

	public void clearParam152()
	{
		param152 = -1;
	}

	public void setParam157(boolean val)
	{
		param157 = (val ? 1 : 0);
	}

	public void clearParam157()
	{
		param157 = -1;
	}

	public void setParam171(int val)
	{
		param171 = val;
	}

	public void clearParam171()
	{
		param171 = -1;
	}

	public void setParam218(boolean val)
	{
		param218 = (val ? 1 : 0);
	}

	public void clearParam218()
	{
		param218 = -1;
	}

	public void setParam216(int val)
	{
		param216 = val;
	}

	public void clearParam216()
	{
		param216 = -1;
	}

	public void setParam217(boolean val)
	{
		param217 = (val ? 1 : 0);
	}

	public void clearParam217()
	{
		param217 = -1;
	}

	public void setParam220(boolean val)
	{
		param220 = (val ? 1 : 0);
	}

	public void clearParam220()
	{
		param220 = -1;
	}

	public void setParam221(int val)
	{
		param221 = val;
	}

	public void clearParam221()
	{
		param221 = -1;
	}

	public void setParam219(int val)
	{
		param219 = val;
	}

	public void clearParam219()
	{
		param219 = -1;
	}

	public void setParam222(int val)
	{
		param222 = val;
	}

	public void clearParam222()
	{
		param222 = -1;
	}

	/**
	 * Sets both halves together. They are cleared separately because refreshPendingChanges can
	 * drop one half while the other is still pending. sendPendingChanges then refills the missing
	 * half from the model.
	 */
	public void setParam215(int val_a, int val_b)
	{
		param215a = val_a;
		param215b = val_b;
	}

	public void clearParam215b()
	{
		param215b = -1;
	}

	public void clearParam215a()
	{
		param215a = -1;
	}
	
	public void setParam223(int val)
	{
		param223 = val;
	}

	public void clearParam223()
	{
		param223 = -1;
	}
	
	public void setParam286(int val)
	{
		param286 = val;
	}

	public void clearParam286()
	{
		param286 = -1;
	}
	
	public void setParam285(int val)
	{
		param285 = val;
	}

	public void clearParam285()
	{
		param285 = -1;
	}
	
	public void setParam287(int val)
	{
		param287 = val;
	}

	public void clearParam287()
	{
		param287 = -1;
	}
	
	public void setParam288(int val)
	{
		param288 = val;
	}

	public void clearParam288()
	{
		param288 = -1;
	}
	
	public void setParam321(int val)
	{
		param321 = val;
	}

	public void clearParam321()
	{
		param321 = -1;
	}
	
	public void setParam325(boolean val)
	{
		param325 = (val ? 1 : 0);
	}

	public void clearParam325()
	{
		param325 = -1;
	}

	public void setParam289(int val)
	{
		param289 = val;
	}

	public void clearParam289()
	{
		param289 = -1;
	}
	
	public void setParam290(int val)
	{
		param290 = val;
	}

	public void clearParam290()
	{
		param290 = -1;
	}
	
	public void setParam291(int val)
	{
		param291 = val;
	}

	public void clearParam291()
	{
		param291 = -1;
	}
	
	public void setParam292(int val)
	{
		param292 = val;
	}

	public void clearParam292()
	{
		param292 = -1;
	}
	
	public void setParam293(int val)
	{
		param293 = val;
	}

	public void clearParam293()
	{
		param293 = -1;
	}
	
	public void setParam294(int val)
	{
		param294 = val;
	}

	public void clearParam294()
	{
		param294 = -1;
	}
	
	public void setParam295(int val)
	{
		param295 = val;
	}

	public void clearParam295()
	{
		param295 = -1;
	}
	
	public void setParam296(int val)
	{
		param296 = val;
	}

	public void clearParam296()
	{
		param296 = -1;
	}
	
	public void setParam297(int val)
	{
		param297 = val;
	}

	public void clearParam297()
	{
		param297 = -1;
	}
	
	public void setParam298(int val)
	{
		param298 = val;
	}

	public void clearParam298()
	{
		param298 = -1;
	}
	
	public void setParam299(int val)
	{
		param299 = val;
	}

	public void clearParam299()
	{
		param299 = -1;
	}
	
	public void setParam300(int val)
	{
		param300 = val;
	}

	public void clearParam300()
	{
		param300 = -1;
	}
	
	public void setParam301(int val)
	{
		param301 = val;
	}

	public void clearParam301()
	{
		param301 = -1;
	}
	
	public void setParam302(int val)
	{
		param302 = val;
	}

	public void clearParam302()
	{
		param302 = -1;
	}
	
	public void setParam303(int val)
	{
		param303 = val;
	}

	public void clearParam303()
	{
		param303 = -1;
	}
	
	public void setParam304(int val)
	{
		param304 = val;
	}

	public void clearParam304()
	{
		param304 = -1;
	}
	
	public void setParam305(int val)
	{
		param305 = val;
	}

	public void clearParam305()
	{
		param305 = -1;
	}
	
	/**
	 * Presence-only like setParam123, but sendPendingChanges sends the stored 1 as a value with no
	 * callback. refreshPendingChanges never drops it, so it stays pending until clearParam263 or
	 * reset.
	 */
	public void setParam263()
	{
		param263 = 1;
	}

	public void clearParam263()
	{
		param263 = -1;
	}

	public void setParam264()
	{
		param264 = 1;
	}

	public void clearParam264()
	{
		param264 = -1;
	}

	/**
	 * Returns false only when sender.refresh(msg) returns false. It returns true when nothing was
	 * pending or the exchange succeeded. Successful sends do not clear the scalar fields, except
	 * param225 inside applyAcknowledgedValues. A request is therefore re-sent on each call until
	 * refreshPendingChanges sees it reflected in the model.
	 */
	public boolean sendPendingChanges()
	{
		// Pruning has to come before the message is built. Otherwise values the model already
		// holds, or properties it marks as unsupported or invalid, would be sent again.
		refreshPendingChanges();
		ConverseMessage msg = new ConverseMessage();
		msg.setNodeId(agentId);
		// Each pending scalar becomes an entry keyed by its number, carrying the stored value and
		// the matching model property as a callback. In the post-send pass, that callback is
		// notified only when no response position was recorded for the key.
		if (param97 != -1) { ExchangeEntry exc = new ExchangeEntry(97); exc.getValues().add(new Integer(param97)); exc.getCallbacks().add(model.getLoginFlag()); msg.addEntry(exc); }
		if (param98 != -1) { ExchangeEntry exc = new ExchangeEntry(98); exc.getValues().add(new Integer(param98)); exc.getCallbacks().add(model.getSetupTask()); msg.addEntry(exc); }
		if (param319 != -1) { ExchangeEntry exc = new ExchangeEntry(319); exc.getValues().add(new Integer(param319)); exc.getCallbacks().add(model.getReportCounter()); msg.addEntry(exc); }
		if (param176 != -1) { ExchangeEntry exc = new ExchangeEntry(176); exc.getValues().add(new Integer(param176)); exc.getCallbacks().add(model.getStopFlag()); msg.addEntry(exc); }
		if (param160 != -1) { ExchangeEntry exc = new ExchangeEntry(160); exc.getValues().add(new Integer(param160)); exc.getCallbacks().add(model.getFanFlag()); msg.addEntry(exc); }
		if (param100 != -1) { ExchangeEntry exc = new ExchangeEntry(100); exc.getValues().add(new Integer(param100)); exc.getCallbacks().add(model.getHeaterFlag()); msg.addEntry(exc); }
		if (param101 != -1) { ExchangeEntry exc = new ExchangeEntry(101); exc.getValues().add(new Integer(param101)); exc.getCallbacks().add(model.getCoolingFlag()); msg.addEntry(exc); }
		if (param102 != -1) { ExchangeEntry exc = new ExchangeEntry(102); exc.getValues().add(new Integer(param102)); exc.getCallbacks().add(model.getMotorFlag()); msg.addEntry(exc); }
		if (param103 != -1) { ExchangeEntry exc = new ExchangeEntry(103); exc.getValues().add(new Integer(param103)); exc.getCallbacks().add(model.getDoorFlag()); msg.addEntry(exc); }
		if (param104 != -1) { ExchangeEntry exc = new ExchangeEntry(104); exc.getValues().add(new Integer(param104)); exc.getCallbacks().add(model.getLampFlag()); msg.addEntry(exc); }
		if (param179 != -1) { ExchangeEntry exc = new ExchangeEntry(179); exc.getValues().add(new Integer(param179)); exc.getCallbacks().add(model.getBuzzerFlag()); msg.addEntry(exc); }
		if (param182 != -1) { ExchangeEntry exc = new ExchangeEntry(182); exc.getValues().add(new Integer(param182)); exc.getCallbacks().add(model.getEventLog()); msg.addEntry(exc); }
		if (param105 != -1) { ExchangeEntry exc = new ExchangeEntry(105); exc.getValues().add(new Integer(param105)); exc.getCallbacks().add(model.getHvacFlag()); msg.addEntry(exc); }
		if (param106 != -1) { ExchangeEntry exc = new ExchangeEntry(106); exc.getValues().add(new Integer(param106)); exc.getCallbacks().add(model.getAlarmFlag()); msg.addEntry(exc); }
		if (param112 != -1) { ExchangeEntry exc = new ExchangeEntry(112); exc.getValues().add(new Integer(param112)); exc.getCallbacks().add(model.getMenuCommand()); msg.addEntry(exc); }
		if (param109 != -1) { ExchangeEntry exc = new ExchangeEntry(109); exc.getValues().add(new Integer(param109)); exc.getCallbacks().add(model.getMenuReply()); msg.addEntry(exc); }
		if (param116 != -1) { ExchangeEntry exc = new ExchangeEntry(116); exc.getValues().add(new Integer(param116)); exc.getCallbacks().add(model.getMenuPage()); msg.addEntry(exc); }
		if (param107 != -1) { ExchangeEntry exc = new ExchangeEntry(107); exc.getValues().add(new Integer(param107)); exc.getCallbacks().add(model.getMenuBack()); msg.addEntry(exc); }
		if (param108 != -1) { ExchangeEntry exc = new ExchangeEntry(108); exc.getValues().add(new Integer(param108)); exc.getCallbacks().add(model.getMenuHome()); msg.addEntry(exc); }
		if (param110 != -1) { ExchangeEntry exc = new ExchangeEntry(110); exc.getValues().add(new Integer(param110)); exc.getCallbacks().add(model.getMenuExit()); msg.addEntry(exc); }
		if (param111 != -1) { ExchangeEntry exc = new ExchangeEntry(111); exc.getValues().add(new Integer(param111)); exc.getCallbacks().add(model.getMenuNext()); msg.addEntry(exc); }
		if (param113 != -1) { ExchangeEntry exc = new ExchangeEntry(113); exc.getValues().add(new Integer(param113)); exc.getCallbacks().add(model.getMenuPrev()); msg.addEntry(exc); }
		// param99 is added here rather than in numeric order, so entry order in the message is
		// fixed by the order of these statements, not by key number.
		if (param99 != -1) { ExchangeEntry exc = new ExchangeEntry(99); exc.getValues().add(new Integer(param99)); exc.getCallbacks().add(model.getStartCounter()); msg.addEntry(exc); }
		if (param117 != -1) { ExchangeEntry exc = new ExchangeEntry(117); exc.getValues().add(new Integer(param117)); exc.getCallbacks().add(model.getMenuSelect()); msg.addEntry(exc); }
		if (param114 != -1) { ExchangeEntry exc = new ExchangeEntry(114); exc.getValues().add(new Integer(param114)); exc.getCallbacks().add(model.getMenuRefresh()); msg.addEntry(exc); }
		if (param115 != -1) { ExchangeEntry exc = new ExchangeEntry(115); exc.getValues().add(new Integer(param115)); exc.getCallbacks().add(model.getMenuOpen()); msg.addEntry(exc); }
		// These command entries carry neither values nor callbacks. Their outcome is read back
		// from responseValues in applyAcknowledgedValues by key alone.
		if (param123 != -1) msg.addEntry(new ExchangeEntry(123));
		if (param177 != -1) msg.addEntry(new ExchangeEntry(177));
		if (param225 != -1) msg.addEntry(new ExchangeEntry(225));
		if (param121 != -1) msg.addEntry(new ExchangeEntry(121));
		if (param122 != -1) msg.addEntry(new ExchangeEntry(122));
		if (param124 != -1) msg.addEntry(new ExchangeEntry(124));
		if (param126 != -1) msg.addEntry(new ExchangeEntry(126));
		{
			boolean present = false;
			for (int i=0; i<pendingSlots.length; i++)
				if (pendingSlots[i].present) { present = true; break; }
			if (present) {
				// Registries are read by the same index as the slots, so getEntries() has to
				// return at least pendingSlots.length elements for this loop to finish.
				DeviceProperties.ConfigRegistry[] regs = model.getHistoryLog().getEntries();
				ExchangeEntry exc = new ExchangeEntry(118);
				for (int i=0; i<pendingSlots.length; i++)
				{
					// The default when a switchable slot is neither overridden nor has an off time
					// set. Non-switchable registries always get 0, whatever the slot holds.
					int val = 3932100;
					if (!regs[i].switchable)
						val = 0;
					else if (pendingSlots[i].present)
						val = ((pendingSlots[i].overridden)?pendingSlots[i].value:3932100);
					else if (regs[i].isOffTimeSet())
						val = regs[i].offTime.value;
					exc.getValues().add(val);
				}
				msg.addEntry(exc);
			}
		}
		{
			boolean present = false;
			for (int i=0; i<pendingSlotsB.length; i++)
				if (pendingSlotsB[i].present) { present = true; break; }
			if (present) {
				DeviceProperties.ConfigRegistry[] regs = model.getHistoryLog().getEntries();
				// The second array follows the same rules as the first, except that the default is
				// 0 instead of the constant and the fallback is the registry's off level. Example:
				// a switchable, non-pending slot with no off level set sends 0.
				ExchangeEntry exc = new ExchangeEntry(120);
				for (int i=0; i<pendingSlotsB.length; i++)
				{
					int val = 0;
					if (!regs[i].switchable)
						val = 0;
					else if (pendingSlotsB[i].present)
						val = ((pendingSlotsB[i].overridden)?pendingSlotsB[i].value:0);
					else if (regs[i].isOffLevelSet())
						val = regs[i].offLevel.value;
					exc.getValues().add(val);
				}
				msg.addEntry(exc);
			}
		}
		{
			boolean present = false;
			for (int i=0; i<pendingSlotsC.length; i++)
				if (pendingSlotsC[i].present) { present = true; break; }
			if (present) {
				DeviceProperties.ConfigRegistry[] regs = model.getHistoryLog().getEntries();
				// The third array sends key 119 with the registry's on time as the fallback and 0
				// as the default. Note that the key order 118, 120, 119 does not follow the array
				// order A, B, C.
				ExchangeEntry exc = new ExchangeEntry(119);
				for (int i=0; i<pendingSlotsC.length; i++)
				{
					int val = 0;
					if (!regs[i].switchable)
						val = 0;
					else if (pendingSlotsC[i].present)
						val = ((pendingSlotsC[i].overridden)?pendingSlotsC[i].value:0);
					else if (regs[i].isOnTimeSet())
						val = regs[i].onTime.value;
					exc.getValues().add(val);
				}
				msg.addEntry(exc);
			}
		}
		// Map entries are emitted after the slot block. Each becomes an entry with the same key
		// 118 as the first slot array's entry. Because responseValues is keyed by entry key, all
		// of them record their position under the single key 118 that applyPendingSlots reads.
		if (!pendingMap.isEmpty())
			for (Iterator iter = pendingMap.entrySet().iterator(); iter.hasNext(); )
			{
				// The maps are raw types, so entries come back as Object. Key and value are added
				// in that order as the entry's two values.
				Map.Entry e = (Map.Entry) iter.next();
				ExchangeEntry exc = new ExchangeEntry(118);
				exc.getValues().add(e.getKey());
				exc.getValues().add(e.getValue());
				msg.addEntry(exc);
			}
		if (!pendingMapB.isEmpty())
			for (Iterator iter = pendingMapB.entrySet().iterator(); iter.hasNext(); )
			{
				Map.Entry e = (Map.Entry) iter.next();
				ExchangeEntry exc = new ExchangeEntry(133);
				exc.getValues().add(e.getKey());
				exc.getValues().add(e.getValue());
				msg.addEntry(exc);
			}
		if (param149 != -1) { ExchangeEntry exc = new ExchangeEntry(149); exc.getValues().add(new Integer(param149)); exc.getCallbacks().add(model.getSensorRead()); msg.addEntry(exc); }
		if (param150 != -1) { ExchangeEntry exc = new ExchangeEntry(150); exc.getValues().add(new Integer(param150)); exc.getCallbacks().add(model.getSensorWrite()); msg.addEntry(exc); }
		if (param151 != -1) { ExchangeEntry exc = new ExchangeEntry(151); exc.getValues().add(new Integer(param151)); exc.getCallbacks().add(model.getSensorSync()); msg.addEntry(exc); }
		if (param152 != -1) { ExchangeEntry exc = new ExchangeEntry(152); exc.getValues().add(new Integer(param152)); exc.getCallbacks().add(model.getSensorCheck()); msg.addEntry(exc); }
		if (param157 != -1) { ExchangeEntry exc = new ExchangeEntry(157); exc.getValues().add(new Integer(param157)); exc.getCallbacks().add(model.getPortFlag()); msg.addEntry(exc); }
		if (param171 != -1) { ExchangeEntry exc = new ExchangeEntry(171); exc.getValues().add(new Integer(param171)); exc.getCallbacks().add(model.getParameter171()); msg.addEntry(exc); }
		if (param218 != -1) { ExchangeEntry exc = new ExchangeEntry(218); exc.getValues().add(new Integer(param218)); exc.getCallbacks().add(model.getMenuClose()); msg.addEntry(exc); }
		if (param216 != -1) { ExchangeEntry exc = new ExchangeEntry(216); exc.getValues().add(new Integer(param216)); exc.getCallbacks().add(model.getMenuFlag()); msg.addEntry(exc); }
		if (param217 != -1) { ExchangeEntry exc = new ExchangeEntry(217); exc.getValues().add(new Integer(param217)); exc.getCallbacks().add(model.getMenuOption()); msg.addEntry(exc); }
		if (param220 != -1) { ExchangeEntry exc = new ExchangeEntry(220); exc.getValues().add(new Integer(param220)); exc.getCallbacks().add(model.getMenuDetail()); msg.addEntry(exc); }
		if (param221 != -1) { ExchangeEntry exc = new ExchangeEntry(221); exc.getValues().add(new Integer(param221)); exc.getCallbacks().add(model.getSensorFlag()); msg.addEntry(exc); }
		if (param219 != -1) { ExchangeEntry exc = new ExchangeEntry(219); exc.getValues().add(new Integer(param219)); exc.getCallbacks().add(model.getSensorReset()); msg.addEntry(exc); }
		if (param222 != -1) { ExchangeEntry exc = new ExchangeEntry(222); exc.getValues().add(new Integer(param222)); exc.getCallbacks().add(model.getSensorTest()); msg.addEntry(exc); }
		// Key 215 always carries both counters, even when only one half is pending. Example: a=-1
		// and b=7 fills a from getPortCounterOne(), sending [a, 7]. With a=4 and b=-1, b is filled
		// from getPortCounterTwo(). With both set, nothing is filled. A filled half is written
		// back into its field, so it stays set after the send.
		if (param215a != -1 || param215b != -1)
		{
			if (param215a == -1) param215a = model.getPortCounterOne().getValue(); else if (param215b == -1) param215b = model.getPortCounterTwo().getValue();
			ExchangeEntry exc = new ExchangeEntry(215);
			exc.getValues().add(new Integer(param215a)); exc.getCallbacks().add(model.getPortCounterOne());
			exc.getValues().add(new Integer(param215b)); exc.getCallbacks().add(model.getPortCounterTwo());
			msg.addEntry(exc);
		}
		if (param223 != -1) { ExchangeEntry exc = new ExchangeEntry(223); exc.getValues().add(new Integer(param223)); exc.getCallbacks().add(model.getSensorEnable()); msg.addEntry(exc); }
		// Keys 263 and 264 carry their stored value of 1 but no callback, so the post-send loop
		// has no model property to notify for them.
		if (param263 != -1) { ExchangeEntry exc = new ExchangeEntry(263); exc.getValues().add(new Integer(param263)); msg.addEntry(exc); }
		if (param264 != -1) { ExchangeEntry exc = new ExchangeEntry(264); exc.getValues().add(new Integer(param264)); msg.addEntry(exc); }
		if (param321 != -1) { ExchangeEntry exc = new ExchangeEntry(321); exc.getValues().add(new Integer(param321)); exc.getCallbacks().add(model.getExitFlag()); msg.addEntry(exc); }
		if (param325 != -1) { ExchangeEntry exc = new ExchangeEntry(325); exc.getValues().add(new Integer(param325)); exc.getCallbacks().add(model.getDiagnosticsTask()); msg.addEntry(exc); }
		if (param285 != -1) { ExchangeEntry exc = new ExchangeEntry(285); exc.getValues().add(new Integer(param285)); exc.getCallbacks().add(model.getParameter285()); msg.addEntry(exc); }
		if (param286 != -1) { ExchangeEntry exc = new ExchangeEntry(286); exc.getValues().add(new Integer(param286)); exc.getCallbacks().add(model.getParameter286()); msg.addEntry(exc); }
		if (param287 != -1) { ExchangeEntry exc = new ExchangeEntry(287); exc.getValues().add(new Integer(param287)); exc.getCallbacks().add(model.getParameter287()); msg.addEntry(exc); }
		if (param288 != -1) { ExchangeEntry exc = new ExchangeEntry(288); exc.getValues().add(new Integer(param288)); exc.getCallbacks().add(model.getParameter288()); msg.addEntry(exc); }
		if (param289 != -1) { ExchangeEntry exc = new ExchangeEntry(289); exc.getValues().add(new Integer(param289)); exc.getCallbacks().add(model.getParameter289()); msg.addEntry(exc); }
		if (param290 != -1) { ExchangeEntry exc = new ExchangeEntry(290); exc.getValues().add(new Integer(param290)); exc.getCallbacks().add(model.getParameter290()); msg.addEntry(exc); }
		if (param291 != -1) { ExchangeEntry exc = new ExchangeEntry(291); exc.getValues().add(new Integer(param291)); exc.getCallbacks().add(model.getParameter291()); msg.addEntry(exc); }
		// Keys 292 and 293 send the integer quotient by 3600. For example, 7200 becomes 2 and 5399
		// becomes 1. The fields keep the undivided value, which applyDelayedValues later writes to
		// the model and refreshPendingChanges compares against.
		if (param292 != -1) { ExchangeEntry exc = new ExchangeEntry(292); exc.getValues().add((new Integer(param292)) / 3600); msg.addEntry(exc); }
		if (param293 != -1) { ExchangeEntry exc = new ExchangeEntry(293); exc.getValues().add(param293 / 3600); msg.addEntry(exc); }
		if (param294 != -1) { ExchangeEntry exc = new ExchangeEntry(294); exc.getValues().add(new Integer(param294)); exc.getCallbacks().add(model.getParameter294()); msg.addEntry(exc); }
		if (param295 != -1) { ExchangeEntry exc = new ExchangeEntry(295); exc.getValues().add(new Integer(param295)); exc.getCallbacks().add(model.getParameter295()); msg.addEntry(exc); }
		if (param296 != -1) { ExchangeEntry exc = new ExchangeEntry(296); exc.getValues().add(new Integer(param296)); exc.getCallbacks().add(model.getParameter296()); msg.addEntry(exc); }
		if (param297 != -1) { ExchangeEntry exc = new ExchangeEntry(297); exc.getValues().add(new Integer(param297)); exc.getCallbacks().add(model.getParameter297()); msg.addEntry(exc); }
		if (param298 != -1) { ExchangeEntry exc = new ExchangeEntry(298); exc.getValues().add(new Integer(param298)); exc.getCallbacks().add(model.getParameter298()); msg.addEntry(exc); }
		if (param299 != -1) { ExchangeEntry exc = new ExchangeEntry(299); exc.getValues().add(new Integer(param299)); exc.getCallbacks().add(model.getParameter299()); msg.addEntry(exc); }
		if (param300 != -1) { ExchangeEntry exc = new ExchangeEntry(300); exc.getValues().add(new Integer(param300)); exc.getCallbacks().add(model.getParameter300()); msg.addEntry(exc); }
		if (param301 != -1) { ExchangeEntry exc = new ExchangeEntry(301); exc.getValues().add(new Integer(param301)); exc.getCallbacks().add(model.getParameter301()); msg.addEntry(exc); }
		if (param302 != -1) { ExchangeEntry exc = new ExchangeEntry(302); exc.getValues().add(new Integer(param302)); exc.getCallbacks().add(model.getParameter302()); msg.addEntry(exc); }
		if (param303 != -1) { ExchangeEntry exc = new ExchangeEntry(303); exc.getValues().add(new Integer(param303)); exc.getCallbacks().add(model.getParameter303()); msg.addEntry(exc); }
		if (param304 != -1) { ExchangeEntry exc = new ExchangeEntry(304); exc.getValues().add(new Integer(param304)); exc.getCallbacks().add(model.getParameter304()); msg.addEntry(exc); }
		if (param305 != -1) { ExchangeEntry exc = new ExchangeEntry(305); exc.getValues().add(new Integer(param305)); exc.getCallbacks().add(model.getParameter305()); msg.addEntry(exc); }
		
		
		// An empty message skips the exchange entirely. No callbacks fire, the model is not saved,
		// and the method reports success.
		if (!msg.getEntries().isEmpty())
		{
			// Response positions are read from the entries only after refresh returns true. On
			// false, nothing is recorded and pending state is left as it was.
			if (sender.refresh(msg))
			{
				// Determine which things are ok to write to config file...
				// ... and which ones were not received in response ...
				for (Iterator iter = msg.getEntries().iterator(); iter.hasNext(); )
				{
					// First pass: collect the position of every entry into responseValues. This
					// has to finish before the second pass, which reads the map by key and so
					// needs all positions in place.
					ExchangeEntry xchg = (ExchangeEntry) iter.next();
					synchronized (responseValues)
					{
						// A position of 0 is not recorded. The key keeps whatever earlier send
						// stored for it, or stays absent, and later code treats an absent key as
						// success.
						if (xchg.getPosition()!=0)
						{
							// while communication is lost in battery mode, results of commands 123 and 124 are not recorded
							if(AgentContext.getInstance().isActive(AgentEvents.RackEvent.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION) && (xchg.getKey() == 123 || xchg.getKey() == 124))
							{
								// Skipping here leaves 123 and 124 without a recorded position for
								// this send. applyAcknowledgedValues decides on presence alone, so
								// they can be handled as accepted.
								continue;
							}
							
							//there was a response - store response value for removal from pending list
							responseValues.put(xchg.getKey(), xchg.getPosition());
							// Any entry with position 5 sets the flag, whatever its key. The flag
							// is never cleared.
							if (xchg.getPosition()==5)
								shutdownRequested = true;
						}
					}
				}
				// Second pass: an absent key notifies the entry's callbacks, and position 3 calls
				// notifyFinished. Any other recorded position triggers neither.
				for (Iterator iter = msg.getEntries().iterator(); iter.hasNext(); )
				{
					ExchangeEntry xchg = (ExchangeEntry) iter.next();
					synchronized (responseValues)
					{
						Object val = responseValues.get(xchg.getKey());
		
						if (val == null)
						{
							xchg.notifyCallbacks();
						}
						else if (new Integer(String.valueOf(val)).intValue()==3)
						{
							xchg.notifyFinished();
						}
					}
				}
		
				// The apply steps run only after both passes, because each reads the finished
				// responseValues. The properties file is saved last so it captures every model
				// change they make.
				applyAcknowledgedValues();
		
				applyPendingSlots();
		
				applyDelayedValues();
		
				// Saved after every successful exchange that had at least one entry, even if no
				// apply step changed anything.
				model.savePropertiesFile();
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	// Drops pending changes that already match the device, or that cannot be checked or applied
	void refreshPendingChanges()
	{
		// A pending 123 always cancels a pending 124 in the same cycle. 123 itself survives only
		// while deviceTests.mode is 0. Example: mode 0 with both set leaves 123 pending and 124
		// cleared. Mode 1 clears both.
		if (param123 != -1)
		{
			if (context.deviceTests.mode != 0)
				param123 = -1;
			param124 = -1;
		}
		// Kept only while the model's shutdown command flag is set and shutdownState is not yet
		// true. applyAcknowledgedValues sets shutdownState to true on success, so the request
		// disappears on the next call.
		if (param121 != -1 && (model.getShutdownCommand().getFlag() == false || context.deviceTests.shutdownState.get().value() == true))
		{
			param121 = -1;
		}
		if (param177 != -1 && ((model.getRebootCommand().getFlag() == false) || (context.deviceTests.rebootState.get().value() == true)))
		{
			//not expecting a reboot
			param177 = -1;
		}
		if (param225 != -1 && ((model.getCalibrateCommand().getFlag() == false)))
		{
			//not expecting a calibrate
			param225 = -1;
		}
		// Only reached without a pending 123, since 123 already cleared this field. 124 is kept
		// only while deviceTests.mode is 0.
		if (param124 != -1 && context.deviceTests.mode != 0)
			param124 = -1;
		// The general rule for scalars: drop the request if the property is unsupported, invalid,
		// or already equal to the requested value. Example: login value 2 with param97 set to 2 is
		// dropped, while param97 set to 3 is kept and sent.
		if (param97 != -1 && (model.getLoginFlag().isSupported() == false || model.getLoginFlag().isValid() == false || model.getLoginFlag().getValue() == param97))
			param97 = -1;
		if (param98 != -1 && (model.getSetupTask().isSupported() == false || model.getSetupTask().isValid() == false || model.getSetupTask().getValue() == param98))
			param98 = -1;
		if (param319 != -1 && (model.getReportCounter().isSupported() == false || model.getReportCounter().isValid() == false || model.getReportCounter().getValue() == param319))
			param319 = -1;
		if (param176 != -1 && (model.getStopFlag().isSupported() == false || model.getStopFlag().isValid() == false || model.getStopFlag().getValue() == param176))
			param176 = -1;
		if (param160 != -1 && (model.getFanFlag().isSupported() == false || model.getFanFlag().isValid() == false || model.getFanFlag().getValue() == param160))
			param160 = -1;
		if (param99 != -1 && (model.getStartCounter().isSupported() == false || model.getStartCounter().isValid() == false || model.getStartCounter().getValue() == param99))
			param99 = -1;
		if (param100 != -1 && (model.getHeaterFlag().isSupported() == false || model.getHeaterFlag().isValid() == false || model.getHeaterFlag().getValue() == param100))
			param100 = -1;
		if (param101 != -1 && (model.getCoolingFlag().isSupported() == false || model.getCoolingFlag().isValid() == false || model.getCoolingFlag().getValue() == param101))
			param101 = -1;
		if (param102 != -1 && (model.getMotorFlag().isSupported() == false || model.getMotorFlag().isValid() == false || model.getMotorFlag().getValue() == param102))
			param102 = -1;
		if (param103 != -1 && (model.getDoorFlag().isSupported() == false || model.getDoorFlag().isValid() == false || model.getDoorFlag().getValue() == param103))
			param103 = -1;
		if (param104 != -1 && (model.getLampFlag().isSupported() == false || model.getLampFlag().isValid() == false || model.getLampFlag().getValue() == param104))
			param104 = -1;
		if (param179 != -1 && (model.getBuzzerFlag().isSupported() == false || model.getBuzzerFlag().isValid() == false || model.getBuzzerFlag().getValue() == param179))
			param179 = -1;
		// Unlike its neighbours, there is no equality test here. While supported and valid,
		// param182 is kept and re-sent on every call until cleared.
		if (param182 != -1 && (model.getEventLog().isSupported() == false || model.getEventLog().isValid() == false))
			// can't memorize this
			param182 = -1;
		if (param105 != -1 && (model.getHvacFlag().isSupported() == false || model.getHvacFlag().isValid() == false || model.getHvacFlag().getValue() == param105))
			param105 = -1;
		if (param106 != -1 && (model.getAlarmFlag().isSupported() == false || model.getAlarmFlag().isValid() == false || model.getAlarmFlag().getValue() == param106))
			param106 = -1;
		// Flag-type properties are compared as booleans. Example: param112=1 and getFlag() true
		// means a match, so it is dropped. param112=0 with getFlag() true is kept.
		if (param112 != -1 && (model.getMenuCommand().isSupported() == false || model.getMenuCommand().isValid() == false || model.getMenuCommand().getFlag() == (param112 != 0)))
			param112 = -1;
		if (param109 != -1 && (model.getMenuReply().isSupported() == false || model.getMenuReply().isValid() == false || model.getMenuReply().getFlag() == (param109 != 0)))
			param109 = -1;
		if (param116 != -1 && (model.getMenuPage().isSupported() == false || model.getMenuPage().isValid() == false || model.getMenuPage().getFlag() == (param116 != 0)))
			param116 = -1;
		if (param107 != -1 && (model.getMenuBack().isSupported() == false || model.getMenuBack().isValid() == false || model.getMenuBack().getFlag() == (param107 != 0)))
			param107 = -1;
		if (param108 != -1 && (model.getMenuHome().isSupported() == false || model.getMenuHome().isValid() == false || model.getMenuHome().getFlag() == (param108 != 0)))
			param108 = -1;
		if (param110 != -1 && (model.getMenuExit().isSupported() == false || model.getMenuExit().isValid() == false || model.getMenuExit().getFlag() == (param110 != 0)))
			param110 = -1;
		if (param111 != -1 && (model.getMenuNext().isSupported() == false || model.getMenuNext().isValid() == false || model.getMenuNext().getFlag() == (param111 != 0)))
			param111 = -1;
		if (param113 != -1 && (model.getMenuPrev().isSupported() == false || model.getMenuPrev().isValid() == false || model.getMenuPrev().getFlag() == (param113 != 0)))
			param113 = -1;
		if (param117 != -1 && (model.getMenuSelect().isSupported() == false || model.getMenuSelect().isValid() == false || model.getMenuSelect().getFlag() == (param117 != 0)))
			param117 = -1;
		if (param114 != -1 && (model.getMenuRefresh().isSupported() == false || model.getMenuRefresh().isValid() == false || model.getMenuRefresh().getFlag() == (param114 != 0)))
			param114 = -1;
		if (param115 != -1 && (model.getMenuOpen().isSupported() == false || model.getMenuOpen().isValid() == false || model.getMenuOpen().getFlag() == (param115 != 0)))
			param115 = -1;

		// A slot is finished when its registry is not switchable, or when the overridden flag
		// matches the registry's set-state and, if overridden, the values are equal. Example:
		// overridden=true, value 30, off time set to 30 means finished. overridden=false with no
		// off time set also means finished. Only present is cleared, and overridden and value keep
		// their contents.
		if (model.getHistoryLog().isSupported() && model.getHistoryLog().isValid())
		{
			// If we now have all outlets read and set, we can remove anything on the pending slots list which matches them.
			DeviceProperties.ConfigRegistry[] regs = model.getHistoryLog().getEntries();
			for (int i=0; i<pendingSlots.length; i++)
				if (pendingSlots[i].present && (!regs[i].switchable || ((pendingSlots[i].overridden==regs[i].isOffTimeSet() && (!pendingSlots[i].overridden || (pendingSlots[i].value==regs[i].getOffTime().value))))))
					pendingSlots[i].present = false;
			for (int i=0; i<pendingSlotsB.length; i++)
				if (pendingSlotsB[i].present && (!regs[i].switchable || (pendingSlotsB[i].overridden==regs[i].isOffLevelSet() && (!pendingSlotsB[i].overridden || (pendingSlotsB[i].value==regs[i].getOffLevel().value)))))
					pendingSlotsB[i].present = false;
			for (int i=0; i<pendingSlotsC.length; i++)
				if (pendingSlotsC[i].present && (!regs[i].switchable || (pendingSlotsC[i].overridden==regs[i].isOnTimeSet() && (!pendingSlotsC[i].overridden || (pendingSlotsC[i].value==regs[i].getOnTime().value)))))
					pendingSlotsC[i].present = false;
		}
		else
		{
			// Without a supported, valid history log, slot state cannot be compared, so every slot
			// in all three arrays is fully reset.
			for (int i=0; i<pendingSlots.length; i++)
				pendingSlots[i].reset();
			for (int i=0; i<pendingSlotsB.length; i++)
				pendingSlotsB[i].reset();
			for (int i=0; i<pendingSlotsC.length; i++)
				pendingSlotsC[i].reset();
		}
		// The maps are never matched entry by entry. They are only emptied under this same
		// unsupported-or-invalid condition, so otherwise their entries are re-sent on every call.
		if (!model.getHistoryLog().isSupported() || !model.getHistoryLog().isValid())
		{
			pendingMap.clear();
			pendingMapB.clear();
		}

		// The same unsupported/invalid/equal rule as the first group of scalars, applied to the
		// sensor properties.
		if (param149 != -1 && (model.getSensorRead().isSupported() == false || model.getSensorRead().isValid() == false || model.getSensorRead().getValue() == param149))
			param149 = -1;
		if (param150 != -1 && (model.getSensorWrite().isSupported() == false || model.getSensorWrite().isValid() == false || model.getSensorWrite().getValue() == param150))
			param150 = -1;
		if (param151 != -1 && (model.getSensorSync().isSupported() == false || model.getSensorSync().isValid() == false || model.getSensorSync().getValue() == param151))
			param151 = -1;
		if (param152 != -1 && (model.getSensorCheck().isSupported() == false || model.getSensorCheck().isValid() == false || model.getSensorCheck().getValue() == param152))
			param152 = -1;
		if (param157 != -1 && (model.getPortFlag().isSupported() == false || model.getPortFlag().isValid() == false || model.getPortFlag().getFlag() == (param157 != 0)))
			param157 = -1;
		if (param171 != -1 && (model.getParameter171().isSupported() == false || model.getParameter171().isValid() == false || model.getParameter171().getValue() == param171))
			param171 = -1;
		if (param218 != -1 && (model.getMenuClose().isSupported() == false || model.getMenuClose().isValid() == false || model.getMenuClose().getFlag() == (param218 != 0)))
			param218 = -1;
		// In kiosk mode any positive request is dropped, and equality with the model is not
		// checked. Example: kiosk mode with param216=0 and a model value of 0 keeps the request
		// pending. Outside kiosk mode the same pair is dropped.
		if (param216 != -1) {
			boolean kioskMode = AgentContext.getInstance().getServerInfo().isKioskMode();
			if ((model.getMenuFlag().isSupported() == false || model.getMenuFlag().isValid() == false) ||
					(!kioskMode && (model.getMenuFlag().getValue() == param216)) ||
					(kioskMode && param216 > 0)
				)
			param216 = -1;
		}
		if (param217 != -1 && (model.getMenuOption().isSupported() == false || model.getMenuOption().isValid() == false || model.getMenuOption().getFlag() == (param217 != 0)))
			param217 = -1;
		if (param220 != -1 && (model.getMenuDetail().isSupported() == false || model.getMenuDetail().isValid() == false || model.getMenuDetail().getFlag() == (param220 != 0)))
			param220 = -1;
		if (param221 != -1 && (model.getSensorFlag().isSupported() == false || model.getSensorFlag().isValid() == false || model.getSensorFlag().getValue() == param221))
			param221 = -1;
		if (param219 != -1 && (model.getSensorReset().isSupported() == false || model.getSensorReset().isValid() == false || model.getSensorReset().getValue() == param219))
			param219 = -1;
		if (param222 != -1 && (model.getSensorTest().isSupported() == false || model.getSensorTest().isValid() == false || model.getSensorTest().getValue() == param222))
			param222 = -1;
		// The two halves are checked independently. If only one half is dropped,
		// sendPendingChanges refills it from the model so that key 215 still goes out with two
		// values.
		if (param215b != -1 && (model.getPortCounterTwo().isSupported() == false || model.getPortCounterTwo().isValid() == false || (model.getPortCounterTwo().getValue() == param215b)) )
			param215b = -1;
		if (param215a != -1 && (model.getPortCounterOne().isSupported() == false || model.getPortCounterOne().isValid() == false || (model.getPortCounterOne().getValue() == param215a)) )
			param215a = -1;
		if (param223 != -1 && (model.getSensorEnable().isSupported() == false || model.getSensorEnable().isValid() == false || model.getSensorEnable().getValue() == param223))
			param223 = -1;
		if (param321 != -1 && (model.getExitFlag().isSupported() == false || model.getExitFlag().isValid() == false || model.getExitFlag().getValue() == param321))
			param321 = -1;
		if (param325 != -1 && (model.getDiagnosticsTask().isSupported() == false || model.getDiagnosticsTask().isValid() == false || model.getDiagnosticsTask().getFlag() == (param325 != 0)))
			param325 = -1;
		if (param286 != -1 && (model.getParameter286().isSupported() == false || model.getParameter286().isValid() == false || ((model.getParameter286().getValue() == param286))) )
			param286 = -1;
		if (param285 != -1 && (model.getParameter285().isSupported() == false || model.getParameter285().isValid() == false || ((model.getParameter285().getValue() == param285))) )
			param285 = -1;
		if (param287 != -1 && (model.getParameter287().isSupported() == false || model.getParameter287().isValid() == false || ((model.getParameter287().getValue() == param287))) )
			param287 = -1;
		if (param288 != -1 && (model.getParameter288().isSupported() == false || model.getParameter288().isValid() == false || ((model.getParameter288().getValue() == param288))) )
			param288 = -1;
		if (param289 != -1 && (model.getParameter289().isSupported() == false || model.getParameter289().isValid() == false || ((model.getParameter289().getValue() == param289))) )
			param289 = -1;
		if (param290 != -1 && (model.getParameter290().isSupported() == false || model.getParameter290().isValid() == false || ((model.getParameter290().getValue() == param290))) )
			param290 = -1;
		if (param291 != -1 && (model.getParameter291().isSupported() == false || model.getParameter291().isValid() == false || ((model.getParameter291().getValue() == param291))) )
			param291 = -1;
		// Compared undivided, because the field holds the value before the 3600 division done at
		// send time, and applyDelayedValues stores that same undivided value in the model.
		if (param292 != -1 && (model.getParameter292().isSupported() == false || model.getParameter292().isValid() == false || (model.getParameter292().getValue() == param292)) )
			param292 = -1;
		if (param293 != -1 && (model.getParameter293().isSupported() == false || model.getParameter293().isValid() == false || (model.getParameter293().getValue() == param293)) )
			param293 = -1;
		if (param294 != -1 && (model.getParameter294().isSupported() == false || model.getParameter294().isValid() == false || (model.getParameter294().getValue() == param294)) )
			param294 = -1;
		if (param295 != -1 && (model.getParameter295().isSupported() == false || model.getParameter295().isValid() == false || (model.getParameter295().getValue() == param295)) )
			param295 = -1;
		if (param296 != -1 && (model.getParameter296().isSupported() == false || model.getParameter296().isValid() == false || (model.getParameter296().getValue() == param296)) )
			param296 = -1;
		if (param297 != -1 && (model.getParameter297().isSupported() == false || model.getParameter297().isValid() == false || (model.getParameter297().getValue() == param297)) )
			param297 = -1;
		if (param298 != -1 && (model.getParameter298().isSupported() == false || model.getParameter298().isValid() == false || (model.getParameter298().getValue() == param298)) )
			param298 = -1;
		if (param299 != -1 && (model.getParameter299().isSupported() == false || model.getParameter299().isValid() == false || (model.getParameter299().getValue() == param299)) )
			param299 = -1;
		if (param300 != -1 && (model.getParameter300().isSupported() == false || model.getParameter300().isValid() == false || (model.getParameter300().getValue() == param300)) )
			param300 = -1;
		if (param301 != -1 && (model.getParameter301().isSupported() == false || model.getParameter301().isValid() == false || (model.getParameter301().getValue() == param301)) )
			param301 = -1;
		if (param302 != -1 && (model.getParameter302().isSupported() == false || model.getParameter302().isValid() == false || (model.getParameter302().getValue() == param302)) )
			param302 = -1;
		if (param303 != -1 && (model.getParameter303().isSupported() == false || model.getParameter303().isValid() == false || (model.getParameter303().getValue() == param303)) )
			param303 = -1;
		if (param304 != -1 && (model.getParameter304().isSupported() == false || model.getParameter304().isValid() == false || (model.getParameter304().getValue() == param304)) )
			param304 = -1;
		if (param305 != -1 && (model.getParameter305().isSupported() == false || model.getParameter305().isValid() == false || (model.getParameter305().getValue() == param305)) )
			param305 = -1;
	}

	/**
	 * For these command keys, an absent response key counts as success. Each branch runs only if
	 * its field is still pending after refreshPendingChanges.
	 */
	void applyAcknowledgedValues()
	{
		// On success the mode becomes 1. Since refreshPendingChanges drops 123 whenever the mode
		// is not 0, the request is gone on the next call.
		if (param123 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(123);
				if (val == null)
				{
					context.deviceTests.requestedMode = 1;
					context.deviceTests.mode = 1;
				}
			}
		}
		// On success, shutdownState becomes true, which makes refreshPendingChanges drop 121 next
		// time. Position 3 instead clears and invalidates the model's shutdown flag, which also
		// drops it. Any other position changes nothing.
		if (param121 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(121);
				if (val == null)
				{
					context.deviceTests.shutdownState.get().setValue(true);
				}
				else if (new Integer(String.valueOf(val)).intValue()==3)
				{
					model.getShutdownCommand().setFlag(false);
					model.getShutdownCommand().invalidate();
				}
			}
		}
		// Mirrors the 121 handling, using rebootState and the reboot command.
		if (param177 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(177);
				if (val == null)
				{
					context.deviceTests.rebootState.get().setValue(true);
				}
				else if (new Integer(String.valueOf(val)).intValue()==3)
				{
					model.getRebootCommand().setFlag(false);
					model.getRebootCommand().invalidate();
				}
			}
		}
		// On success the calibrate flag is set and param225 is cleared right here. It is the only
		// pending field these apply methods clear directly. Position 3 clears and invalidates the
		// flag instead.
		if (param225 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(225);
				if (val == null)
				{
					model.getCalibrateCommand().setFlag(true);
					param225 = -1;
				}
				else if (new Integer(String.valueOf(val)).intValue()==3)
				{
					model.getCalibrateCommand().setFlag(false);
					model.getCalibrateCommand().invalidate();
				}
			}
		}
		// On success the mode becomes 2. A following 123 request is then dropped, since it needs
		// mode 0.
		if (param124 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(124);
				if (val == null)
				{
					context.deviceTests.requestedMode = 2;
					context.deviceTests.mode = 2;
				}
			}
		}
		// On success only mode changes, to 3. requestedMode is left as it was, unlike the 123 and
		// 124 branches.
		if (param126 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(126);
				if (val == null)
				{
					context.deviceTests.mode = 3;
				}
			}
		}
	}

	// Stores accepted outlet slot values in the history log entries, or invalidates them on error
	void applyPendingSlots()
	{
		boolean changed = false;
		// Each key (118, 120, 119) is handled in its own synchronized block on responseValues, so
		// the lock is released between the three arrays.
		synchronized (responseValues)
		{
			Object val = responseValues.get(118);
	
			// An absent 118 copies only the pending slots of the first array into their
			// registries. Indices for which getEntry returns null are skipped.
			if (val == null)
			{
		  		for (int i=0; i<pendingSlots.length; i++)
		  		{
					if (!pendingSlots[i].present) continue;
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						// The enabled flag follows overridden, and the value is copied whether or
						// not it is overridden. A non-overridden slot therefore writes its stored
						// value, which is 0 after reset.
						confReg.offTimeEnabled = (pendingSlots[i].overridden);
						if (confReg.offTime.value!=pendingSlots[i].value)
							changed = true;
						confReg.offTime.value = pendingSlots[i].value;
					}
		  		}
			}
			else if (new Integer(String.valueOf(val)).intValue()==3)
			{
		  		// Position 3 invalidates the off time of every registry in range, not only those
		  		// whose slots were pending.
		  		for (int i=0; i<pendingSlots.length; i++)
		  		{
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						confReg.offTime.invalidate();
					}
		  		}
			}
		}
	 
		synchronized (responseValues)
		{
			Object val = responseValues.get(120);
	
			// Same handling for key 120: present slots write their off-level enabled flag and
			// value, and position 3 invalidates every off level.
			if (val == null)
			{
		  		for (int i=0; i<pendingSlotsB.length; i++)
		  		{
					if (!pendingSlotsB[i].present) continue;
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						confReg.offLevelEnabled = (pendingSlotsB[i].overridden);
						confReg.offLevel.value = pendingSlotsB[i].value;
					}
		  		}
			}
			else if (new Integer(String.valueOf(val)).intValue()==3)
			{
		  		for (int i=0; i<pendingSlotsB.length; i++)
		  		{
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						confReg.offLevel.invalidate();
					}
		  		}
			}
		}
 	
		synchronized (responseValues)
		{
			Object val = responseValues.get(119);
	
			// Same handling for key 119: present slots write their on-time enabled flag and value,
			// and position 3 invalidates every on time.
			if (val == null)
			{
		  		for (int i=0; i<pendingSlotsC.length; i++)
		  		{
					if (!pendingSlotsC[i].present) continue;
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						confReg.onTimeEnabled = (pendingSlotsC[i].overridden);
						confReg.onTime.value = pendingSlotsC[i].value;
					}
		  		}
			}
			else if (new Integer(String.valueOf(val)).intValue()==3)
			{
		  		for (int i=0; i<pendingSlotsC.length; i++)
		  		{
					DeviceProperties.ConfigRegistry confReg = model.getHistoryLog().getEntry(i);
					if (confReg!=null)
					{
						confReg.onTime.invalidate();
					}
		  		}
			}
		}
	}

	/**
	 * Writes the undivided field value to the model on success, not the quotient by 3600 that was
	 * sent. This is what lets the next refreshPendingChanges comparison match and drop the
	 * request. Position 3 invalidates the property instead.
	 */
	void applyDelayedValues()
	{
		if (param292 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(292);
				if (val == null)
				{
					model.getParameter292().setValue(param292); 
				}
				else if (new Integer(String.valueOf(val)).intValue()==3)
				{
					model.getParameter292().invalidate();
				}
			}
		}
		if (param293 != -1)
		{
			synchronized (responseValues)
			{
				Object val = responseValues.get(293);
				if (val == null)
				{
					model.getParameter293().setValue(param293); 
				}
				else if (new Integer(String.valueOf(val)).intValue()==3)
				{
					model.getParameter293().invalidate();
				}
			}
		}
	}

	/**
	 * Returns the flag passed to the constructor. Nothing else in this class reads it.
	 */
	public boolean isSecure()
	{
		return secureFlag;
	}

	public int getAgentId() 
	{
		return agentId;
	}
	
	/**
	 * Model of device properties. It is read for comparisons, used as the source of callbacks and
	 * fallback values, and receives the applied results.
	 */
	DeviceProperties model;
	/**
	 * Holds deviceTests, whose mode and state fields gate the command requests and are updated on
	 * success.
	 */
	Information2 context;
	TransactionHelper sender;
	int agentId;
	boolean secureFlag;
	/**
	 * Pending state for one outlet index in one of the three arrays. It is an inner class, so each
	 * instance is tied to its enclosing buffer.
	 */
	class ValueSlot
	{
		/**
		 * present marks the slot as pending. overridden selects between sending value and sending
		 * the array's default.
		 */
		boolean present, overridden;
		int value;
		
		void reset()
		{
			present = false; 
			overridden = false; 
			value = 0;
		}
	}
	/**
	 * Parallel to the history log registries by index. Each array produces one entry covering all
	 * outlets whenever any of its slots is present.
	 */
	final ValueSlot[] pendingSlots;
	final ValueSlot[] pendingSlotsB;
	final ValueSlot[] pendingSlotsC;
	/**
	 * Raw maps from key to value, filled through autoboxing in putPendingMap and putPendingMapB.
	 * They are cleared only by reset() or when the history log is unsupported or invalid.
	 */
	final Map pendingMap = new HashMap();
	final Map pendingMapB = new HashMap();
	/**
	 * Maps an entry key to its last recorded response position. It is shared with
	 * getResponseValues callers and guarded in this class by synchronizing on the map itself.
	 */
	Map<Integer, Integer> responseValues=new HashMap<Integer, Integer>();
	boolean shutdownRequested;
	/**
	 * Each scalar field holds a pending requested value, with -1 meaning nothing pending. Boolean
	 * requests are stored as 1 or 0, and presence-only commands as 1.
	 */
	int param97;
	int param98;
	int param319;
	int param176;
	int param160;
	int param99;
	int param100;
	int param101;
	int param102;
	int param103;
	int param104;
	int param179;
	int param182;
	int param225;
	int param105;
	int param106;
	int param112;
	int param109;
	int param116;
	int param107;
	int param108;
	int param110;
	int param111;
	int param113;
	int param117;
	int param114;
	int param115;
	int param123;
	int param177;
	int param124;
	int param126;
	int param121;
	int param122;
	int param149;
	int param150;
	int param151;
	int param152;
	int param157;
	int param321;
	int param325;
	int param171;
	int param218;
	int param216;
	int param217;
	int param220;
	int param221;
	int param219;
	int param222;
	/**
	 * The two halves of key 215 are tracked separately so that refreshPendingChanges can settle
	 * each against its own port counter.
	 */
	int param215b;
	int param215a;
	int param223;
	int param263;
	int param264;
	int param286;
	int param285;
	int param287;
	int param288;
	int param289;
	int param290;
	int param291;
	int param292;
	int param293;
	int param294;
	int param295;
	int param296;
	int param297;
	int param298;
	int param299;
	int param300;
	int param301;
	int param302;
	int param303;
	int param304;
	int param305;

}
