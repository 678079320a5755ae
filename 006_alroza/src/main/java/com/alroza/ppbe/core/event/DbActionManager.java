/*
 * Gives access to the stored actions of one device category through DbActionsService, which the
 * constructor looks up as a bean in the Spring context. Every read goes back to the service
 * filtered by the category fixed at construction, and every write goes straight to the service.
 * disableAll chains the two: it reads the category's map, sets each action unavailable and writes
 * the whole map back through saveMap.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.service.DbActionsService;

import java.util.Map;

import org.springframework.context.ApplicationContext;

public class DbActionManager {

	/**
	 * Taken from the context once in the constructor; all reads and writes go through this one
	 * instance.
	 */
	private DbActionsService dbActionsService;
	
	private DeviceType category;

	private ApplicationContext applicationContext;
	
	public DbActionManager(ApplicationContext applicationContext, DeviceType category) {
		super();

		this.category = category;
		this.applicationContext = applicationContext;
		this.dbActionsService = (DbActionsService) applicationContext.getBean(DbActionsService.class);
	}

	private Map<Integer, DbAction> loadActionMap(DeviceType category) {
		Map<Integer, DbAction> map = dbActionsService.getDbActionMapByCategory(category);
		return map;
	}

	public Map<Integer, DbAction> getActionMap() {
		return loadActionMap(category);
	}

	/**
	 * Nothing is cached here: getActionMap and getAction read the store on every call, so the
	 * next read already starts from the stored state.
	 */
	public void reload() {
	}
	
	private DbAction loadAction(DeviceType category, int id) {
		DbAction result = null;
		
		// An id that EventDefinition.isValidEventId rejects never reaches the store, so getAction
		// returns null for it, just as it may for a valid id with no stored action.
		if (EventDefinition.isValidEventId(id))
		{
			result = dbActionsService.getDbActionByIdAndCategory(category, id);
			
		}

		return result;
	}
	
	public DbAction getAction(int id) {
		return loadAction(category, id);
	}

	public void saveAction(DbAction action) {
		dbActionsService.save(action);
	}
	
	public void saveMap(Map<Integer, DbAction> map) {
		dbActionsService.saveMap(map);
	}

	/**
	 * Saves each value separately through save, whereas saveMap hands the whole map to the service
	 * in one call.
	 */
	public void saveActions(Map<Integer, DbAction> map) {
		for(DbAction action : map.values())
		{
			dbActionsService.save(action);
		}
	}
	
	public void disableAll() {
		Map<Integer, DbAction> map = getActionMap();

		for (DbAction action : map.values()) {
			// Only the copies in the map read here change; nothing is stored until saveMap runs
			// below.
			action.setAvailable(false);
		}
		saveMap(map);
	}
}
