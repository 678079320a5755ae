/*
 * Pairs a PowerEquipGrid action, SETUP or REMOVE, with the equipment it applies to; both stay null
 * until their setters run, and there is no other logic.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;

public class Arrange
{
	protected PowerEquipGrid.Action action;
	protected PowerEquipGrid.Equipment equipment;

	public PowerEquipGrid.Action getAction()
	{
		return action;
	}

	public PowerEquipGrid.Equipment getEquipment()
	{
		return equipment;
	}

	public void setAction(PowerEquipGrid.Action action)
	{
		this.action = action;
	}

	public void setEquipment(PowerEquipGrid.Equipment value)
	{
		this.equipment = value;
	}
}
