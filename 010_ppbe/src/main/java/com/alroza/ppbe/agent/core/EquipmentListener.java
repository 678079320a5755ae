package com.alroza.ppbe.agent.core;

/**
 * Callbacks for equipment changes; onRefresh receives the level passed to
 * EquipmentManager.notifyListeners(), not an equipment id.
 */
public interface EquipmentListener {

    /**********************************************************************//**
    * @param id  the id of the equipment that is changed
    **************************************************************************/
    public void onChanged(int id);

    /**********************************************************************//**
    * @param id  the id of the equipment that is removed
    **************************************************************************/
    public void onRemoved(int id);

    /**********************************************************************//**
    * @param id  the value passed on refresh
    **************************************************************************/
    public void onRefresh(int id);

}
