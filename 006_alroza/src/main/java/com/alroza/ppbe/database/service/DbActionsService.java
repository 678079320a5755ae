/*
 * Builds, loads and stores the per-category catalogue of event actions, each paired with five
 * settings rows: shutdown, email, broadcast, command and log. Reads go through
 * getDbActionMapByCategory or getDbActionByIdAndCategory, which fetch action rows by category
 * ordinal and attach the matching settings by action id. Writes go through save, which stores any
 * attached settings before the action row. initDefaultData seeds the tables at start-up: a fixed
 * action list is generated per device category, settings rows are derived from each event's level
 * and saved in bulk, and then the actions are saved. Settings and actions are joined only by the
 * pair of action id and category ordinal.
 */
package com.alroza.ppbe.database.service;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.database.dao.filedb.DbActionsDao;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbEmail;
import com.alroza.ppbe.database.model.filedb.DbLog;
import com.alroza.ppbe.database.model.filedb.DbShutdown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service with no per-call state of its own; everything it reads or writes goes through the
 * injected DAO and the five settings services.
 */
@Service
public class DbActionsService {

	/**
	 * Source of the DbAction rows; every query here passes the DeviceType ordinal, not the enum,
	 * so reordering the DeviceType constants would detach stored rows from their category.
	 */
	@Autowired
	private DbActionsDao dbActionsDao;

	/**
	 * This and the four services below each manage one kind of per-action settings row, keyed by
	 * action id and category. This class reads and writes all five alongside each action.
	 */
	@Autowired
	private DbShutdownService dbShutdownService;

	@Autowired
	private DbEmailService dbEmailService;

	@Autowired
	private DbBroadcastService dbBroadcastService;

	@Autowired
	private DbCommandService dbCommandService;
	
	@Autowired
	private DbLogService dbLogService;

	/**
	 * Returns every action of one category keyed by action id, with its five settings attached.
	 * Each settings map is loaded once for the whole category, so the loop does only in-memory
	 * lookups instead of one query per action. An action with no row of a given kind gets null for
	 * that kind. If the DAO returned two rows with the same id, the later one would replace the
	 * earlier in the result.
	 */
	public Map<Integer, DbAction> getDbActionMapByCategory(DeviceType actionCategory) {
		Map<Integer, DbAction> result = new HashMap<Integer, DbAction>();
		// The category is passed as its ordinal, the same form that generateActions stores.
		List<DbAction> list = dbActionsDao.findByActionCategory(actionCategory.ordinal());

		// Loading all five maps before the loop keeps the number of service calls at five, however
		// many actions the category has.
		Map<Integer, DbShutdown> shutdownMap = dbShutdownService.getShutdownMap(actionCategory);
		Map<Integer, DbEmail> emailMap = dbEmailService.getEmailMap(actionCategory);
		Map<Integer, DbBroadcast> broadcastMap = dbBroadcastService.getBroadcastMap(actionCategory);
		Map<Integer, DbCommand> commandMap = dbCommandService.getCommandMap(actionCategory);
		Map<Integer, DbLog> logMap = dbLogService.getLogMap(actionCategory);

		for (DbAction action : list) {
			// Example: action id 5 in category UPS reads shutdownMap.get(5), emailMap.get(5) and
			// so on. The int is boxed to an Integer key for each lookup.
			int actionId = action.getActionId();

			DbShutdown dbShutdown = shutdownMap.get(actionId);
			DbEmail dbEmailSetting = emailMap.get(actionId);
			DbBroadcast dbBroadcast = broadcastMap.get(actionId);
			DbCommand command = commandMap.get(actionId);
			DbLog log = logMap.get(actionId);

			// The setters run even when a lookup returned null, so any settings reference already
			// on the action is replaced with null.
			action.setCommand(command);
			action.setEmail(dbEmailSetting);
			action.setBroadcast(dbBroadcast);
			action.setShutdown(dbShutdown);
			action.setLog(log);

			result.put(actionId, action);
		}
		return result;
	}

	/**
	 * Looks up one action by id and category and attaches its five settings, making one service
	 * call per kind instead of the batch maps used above. Returns null when the DAO yields null or
	 * an empty list. When several rows match, only the first is used.
	 */
	public DbAction getDbActionByIdAndCategory(DeviceType ac, int actionId) {

		List<DbAction> list = dbActionsDao.findByActionIdAndActionCategory(actionId, ac.ordinal());

		if (list != null && !list.isEmpty()) {
			DbAction action = list.get(0);

			// Each settings kind is fetched with the same id and category pair that identifies the
			// action row.
			DbCommand command = dbCommandService.getCommand(action.getActionId(), ac);
			DbEmail emailSetting = dbEmailService.getEmail(action.getActionId(), ac);
			DbBroadcast broadcast = dbBroadcastService.getBroadcast(action.getActionId(), ac);
			DbShutdown shutdown = dbShutdownService.getShutdown(action.getActionId(), ac);
			DbLog log = dbLogService.getLog(action.getActionId(), ac);

			action.setCommand(command);
			action.setEmail(emailSetting);
			action.setBroadcast(broadcast);
			action.setShutdown(shutdown);
			action.setLog(log);

			// list.get(0) is the same object as action, so the returned value carries the settings
			// just attached.
			return list.get(0);

		} else {
			return null;
		}
	}

	/**
	 * Stores the attached settings first and the action row last. When called through the Spring
	 * proxy all writes share one transaction, so a runtime exception from any save rolls back the
	 * whole group. Settings left null on the action are skipped, not deleted.
	 */
	@Transactional
	public void save(DbAction action) {
		if (action.getCommand() != null) {
			dbCommandService.save(action.getCommand());
		}
		if (action.getEmail() != null) {
			dbEmailService.save(action.getEmail());
		}
		if (action.getBroadcast() != null) {
			dbBroadcastService.save(action.getBroadcast());
		}
		if (action.getShutdown() != null) {
			dbShutdownService.save(action.getShutdown());
		}
		if (action.getLog() != null) {
			dbLogService.save(action.getLog());
		}
		// The action row is written even when no settings are attached.
		dbActionsDao.save(action);
	}

	/**
	 * Saves each action in list order through save. These calls are plain method calls on this
	 * object, so they run inside this method's transaction rather than opening their own. An empty
	 * list writes nothing; a null list throws NullPointerException at the loop.
	 */
	@Transactional
	public void saveAll(List<DbAction> list) {
		for (DbAction action : list) {
			save(action);
		}
	}

	/**
	 * Saves every map value together with its settings. The keys are never read, so a key that
	 * differs from its action's id has no effect. After the loop, the action rows are passed to
	 * the DAO once more as a single batch through saveAll.
	 */
	@Transactional
	public void saveMap(Map<Integer, DbAction> map) {

		// The raw Iterator and Entry types require the cast to DbAction; a value of any other type
		// would fail with ClassCastException.
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			save((DbAction) entry.getValue());
		}

		dbActionsDao.saveAll(map.values());
	}

	/**
	 * Seeds the action catalogue at start-up. When the action table is empty, it generates the
	 * full base set and then the extended set. Otherwise it only considers the extended set, which
	 * adds just the rows that are still missing. installationType is compared with equals, so null
	 * throws NullPointerException, and an unrecognised value seeds nothing.
	 */
	public void initDefaultData(String installationType) {

		// Every action row is loaded here only to test whether the table is empty; just the size
		// is used.
		List<DbAction> list = dbActionsDao.findAll();
		// Both branches call extendedActions, so the extended rows are checked on every start-up.
		// The base rows are generated only into an empty table.
		if (list.size() == 0) {
			initActions(installationType);
			extendedActions(installationType);
		} else {
			extendedActions(installationType);
		}
	}

	/**
	 * Generates the base actions for each category the installation type needs and saves them
	 * together at the end. The matching settings rows have already been saved inside
	 * generateActions before this saveAll stores the actions.
	 */
	@Transactional
	private void initActions(String installationType) {
		List<DbAction> actionList = new ArrayList<DbAction>();

		// Example: "local" seeds only category NONE. "remote" yields four copies of the same
		// catalogue, one for each ordinal of SYSTEM, UPS, PDU and ATS. "management" adds a fifth
		// copy for GROUP.
		if (installationType.equals("local")) {
			actionList.addAll(generateActions(DeviceType.NONE));
		} else if (installationType.equals("remote")) {
			actionList.addAll(generateActions(DeviceType.SYSTEM));
			actionList.addAll(generateActions(DeviceType.UPS));
			actionList.addAll(generateActions(DeviceType.PDU));
			actionList.addAll(generateActions(DeviceType.ATS));
		} else if (installationType.equals("management")) {
			actionList.addAll(generateActions(DeviceType.SYSTEM));
			actionList.addAll(generateActions(DeviceType.UPS));
			actionList.addAll(generateActions(DeviceType.PDU));
			actionList.addAll(generateActions(DeviceType.ATS));
			actionList.addAll(generateActions(DeviceType.GROUP));
		}
		// Saves through saveAll, so each action passes through save as well.
		this.saveAll(actionList);
	}

	/**
	 * Extended actions exist only for the "local" installation type, under category NONE. For any
	 * other type an empty list is saved, which writes nothing.
	 */
	@Transactional
	private void extendedActions(String installationType) {
		List<DbAction> actionList = new ArrayList<DbAction>();

		if (installationType.equals("local")) {
			actionList.addAll(generateExtendedActions(DeviceType.NONE));
		}
		this.saveAll(actionList);
	}

	/**
	 * Creates the fixed base catalogue for one category. Each action is tagged with the category
	 * ordinal and marked unavailable, and createAttribute derives its five settings rows. Those
	 * rows are saved in bulk before the list is returned; the caller saves the returned actions.
	 * The settings are never attached to the DbAction objects, so they match their action only by
	 * id and category.
	 */
	private List<DbAction> generateActions(DeviceType category) {

		List<DbAction> actions = new ArrayList<DbAction>();
		// These five lists collect the settings rows for all actions, so each kind is written in
		// one saveAll call.
		List<DbShutdown> shutdownList = new ArrayList<>();
		List<DbBroadcast> broadcastList = new ArrayList<>();
		List<DbEmail> emailList = new ArrayList<>();
		List<DbCommand> commandList = new ArrayList<>();
		List<DbLog> logList = new ArrayList<>();

		// Ids run from 0 through 200 but are added out of numeric order; for example, 97 follows
		// 18 and 79 comes before 34. List order only changes save order. A new entry may go
		// anywhere, but a repeated id would make two rows collide in getDbActionMapByCategory's
		// result map.
		DbAction action = new DbAction();
		action.setActionId(0);
		action.setName("Communication established");
		actions.add(action);

		action = new DbAction();
		action.setActionId(1);
		action.setName("Communication cannot establish");
		actions.add(action);

		action = new DbAction();
		action.setActionId(2);
		action.setName("Communication lost");
		actions.add(action);

		action = new DbAction();
		action.setActionId(3);
		action.setName("Communication lost in power problem");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(4);
		action.setName("Communication resume");
		actions.add(action);

		action = new DbAction();
		action.setActionId(5);
		action.setName("Utility power failure");
		actions.add(action);

		action = new DbAction();
		action.setActionId(6);
		action.setName("Utility power has restored");
		actions.add(action);

		action = new DbAction();
		action.setActionId(7);
		action.setName("Battery is charging");
		actions.add(action);

		action = new DbAction();
		action.setActionId(8);
		action.setName("Battery stopped charging");
		actions.add(action);

		action = new DbAction();
		action.setActionId(9);
		action.setName("Battery is discharging");
		actions.add(action);

		action = new DbAction();
		action.setActionId(10);
		action.setName("Battery stopped discharging");
		actions.add(action);

		action = new DbAction();
		action.setActionId(11);
		action.setName("Batteries need to be replaced");
		actions.add(action);

		action = new DbAction();
		action.setActionId(12);
		action.setName("Batteries are not present");
		actions.add(action);

		action = new DbAction();
		action.setActionId(13);
		action.setName("Batteries have installed");
		actions.add(action);

		action = new DbAction();
		action.setActionId(14);
		action.setName("Battery capacity is critically low");
		actions.add(action);

		action = new DbAction();
		action.setActionId(15);
		action.setName("Battery capacity is normal");
		actions.add(action);

		action = new DbAction();
		action.setActionId(16);
		action.setName("Battery-test initiated");
		actions.add(action);

		action = new DbAction();
		action.setActionId(17);
		action.setName("Battery-test failure");
		actions.add(action);

		action = new DbAction();
		action.setActionId(18);
		action.setName("Battery-test is successful");
		actions.add(action);

		action = new DbAction();
		action.setActionId(97);
		action.setName("Battery-test incomplete");
		actions.add(action);

		action = new DbAction();
		action.setActionId(19);
		action.setName("Bypass is overloaded");
		actions.add(action);

		action = new DbAction();
		action.setActionId(20);
		action.setName("Bypass is no longer overloaded");
		actions.add(action);

		action = new DbAction();
		action.setActionId(21);
		action.setName("Enters bypass mode");
		actions.add(action);

		action = new DbAction();
		action.setActionId(22);
		action.setName("Leaves bypass mode");
		actions.add(action);

		action = new DbAction();
		action.setActionId(23);
		action.setName("Output is overloaded");
		actions.add(action);

		action = new DbAction();
		action.setActionId(24);
		action.setName("Output is no longer overloaded");
		actions.add(action);

		action = new DbAction();
		action.setActionId(25);
		action.setName("A schedule has initiated, the system could be shutdown.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(26);
		action.setName("UPS is faulty");
		actions.add(action);

		action = new DbAction();
		action.setActionId(27);
		action.setName("UPS is no longer faulty");
		actions.add(action);

		action = new DbAction();
		action.setActionId(28);
		action.setName("Output voltage is boosted");
		actions.add(action);

		action = new DbAction();
		action.setActionId(29);
		action.setName("Output voltage is no longer be boosted");
		actions.add(action);

		action = new DbAction();
		action.setActionId(30);
		action.setName("Output voltage is bucked");
		actions.add(action);

		action = new DbAction();
		action.setActionId(31);
		action.setName("Output voltage is no longer be bucked");
		actions.add(action);

		action = new DbAction();
		action.setActionId(32);
		action.setName("Remaining runtime is insufficient");
		actions.add(action);

		action = new DbAction();
		action.setActionId(33);
		action.setName("Remaining runtime is sufficient");
		actions.add(action);

		action = new DbAction();
		action.setActionId(79);
		action.setName("Shutdown is canceled");
		actions.add(action);

		action = new DbAction();
		action.setActionId(34);
		action.setName("Shutdown initiated");
		actions.add(action);

		action = new DbAction();
		action.setActionId(35);
		action.setName("calibration initiated");
		actions.add(action);

		action = new DbAction();
		action.setActionId(36);
		action.setName("Calibration finished");
		actions.add(action);

		action = new DbAction();
		action.setActionId(37);
		action.setName("calibration canceled");
		actions.add(action);

		action = new DbAction();
		action.setActionId(98);
		action.setName("calibration incomplete");
		actions.add(action);

		action = new DbAction();
		action.setActionId(38);
		action.setName("UPS monitored");
		actions.add(action);

		action = new DbAction();
		action.setActionId(39);
		action.setName("UPS monitoring stopped");
		actions.add(action);

		action = new DbAction();
		action.setActionId(40);
		action.setName("Battery has be replaced");
		actions.add(action);

		action = new DbAction();
		action.setActionId(41);
		action.setName("output is stop soon");
		actions.add(action);

		action = new DbAction();
		action.setActionId(42);
		action.setName("Communication established with agent");
		actions.add(action);

		action = new DbAction();
		action.setActionId(43);
		action.setName("Communication can't establish with agent");
		actions.add(action);

		action = new DbAction();
		action.setActionId(44);
		action.setName("Communication lost with agent in power problem");
		actions.add(action);

		action = new DbAction();
		action.setActionId(45);
		action.setName("A bank or phase is low load");
		actions.add(action);

		action = new DbAction();
		action.setActionId(46);
		action.setName("Low load on a bank or phase is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(47);
		action.setName("A bank or phase is near overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(48);
		action.setName("Near overload condition on a bank or phase is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(49);
		action.setName("A bank or phase is overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(50);
		action.setName("overload condition on the bank or phase is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(51);
		action.setName("Communication with a Rack PDU has been established");
		actions.add(action);

		action = new DbAction();
		action.setActionId(52);
		action.setName("Communication with a Rack PDU has been lost");
		actions.add(action);

		action = new DbAction();
		action.setActionId(53);
		action.setName("An outlet on a Switched Rack PDU has turned on");
		actions.add(action);

		action = new DbAction();
		action.setActionId(54);
		action.setName("An outlet on a Switched Rack PDU has turned off");
		actions.add(action);

		action = new DbAction();
		action.setActionId(55);
		action.setName("A device configuration change has been made");
		actions.add(action);

		action = new DbAction();
		action.setActionId(56);
		action.setName("An outlet configuration change has been made");
		actions.add(action);

		action = new DbAction();
		action.setActionId(57);
		action.setName("A Rack PDU is low load");
		actions.add(action);

		action = new DbAction();
		action.setActionId(58);
		action.setName("Low load condition on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(59);
		action.setName("A Rack PDU is near overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(60);
		action.setName("Near overload on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(61);
		action.setName("A Rack PDU is overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(62);
		action.setName("Overload condition on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(63);
		action.setName("Power Supply 1 on Rack PDU is FAIL");
		actions.add(action);

		action = new DbAction();
		action.setActionId(64);
		action.setName("Power Supply 1 on Rack PDU is operating normally");
		actions.add(action);

		action = new DbAction();
		action.setActionId(65);
		action.setName("Power Supply 2 on Rack PDU is FAIL");
		actions.add(action);

		action = new DbAction();
		action.setActionId(66);
		action.setName("Power Supply 2 on Rack PDU is operating normally");
		actions.add(action);

		action = new DbAction();
		action.setActionId(67);
		action.setName("A phase configuration change has been made");
		actions.add(action);

		action = new DbAction();
		action.setActionId(68);
		action.setName("A cancel pending command has been made");
		actions.add(action);

		action = new DbAction();
		action.setActionId(69);
		action.setName("A Rack PDU outlet is low load");
		actions.add(action);

		action = new DbAction();
		action.setActionId(70);
		action.setName("Outlet low load on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(71);
		action.setName("A Rack PDU outlet is near overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(72);
		action.setName("Outlet near overload on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(73);
		action.setName("A Rack PDU outlet is overload");
		actions.add(action);

		action = new DbAction();
		action.setActionId(74);
		action.setName("Outlet overload condition on a Rack PDU is cleared");
		actions.add(action);

		action = new DbAction();
		action.setActionId(75);
		action.setName("An outlet on a Rack PDU has been assigned to turn on");
		actions.add(action);

		action = new DbAction();
		action.setActionId(76);
		action.setName("An outlet on a Rack PDU has been assigned to turn off");
		actions.add(action);

		action = new DbAction();
		action.setActionId(77);
		action.setName("An outlet on a Rack PDU has been assigned to reboot");
		actions.add(action);

		action = new DbAction();
		action.setActionId(78);
		action.setName("System gracefully shutdown time is insufficient.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(103);
		action.setName("System gracefully shutdown time is sufficient.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(80);
		action.setName("Battery is fully charged.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(81);
		action.setName("Shutdown runtime on battery mode is insufficient");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(82);
		action.setName("Shutdown runtime on battery mode is sufficient");
		actions.add(action);

		action = new DbAction();
		action.setActionId(83);
		action.setName("The output is off");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(84);
		action.setName("The output is on");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(85);
		action.setName("System is overheat");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(86);
		action.setName("System is not overheat");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(87);
		action.setName("Network communication lost");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(88);
		action.setName("Network communication is reachable");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(89);
		action.setName("The input is no load");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(90);
		action.setName("The input has load");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(91);
		action.setName("The output is short circuit.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(92);
		action.setName("The output is not short circuit.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(93);
		action.setName("The bank outlet is on.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(94);
		action.setName("The bank outlet is off.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(95);
		action.setName("The bank outlet is no load.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(96);
		action.setName("The bank outlet is not no load.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(99);
		action.setName("The UPS has wiring fault.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(100);
		action.setName("The UPS has no wiring fault.");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(101);
		action.setName("Enters ECO mode");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(102);
		action.setName("Leaves ECO mode");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(104);
		action.setName("Communication established with PDU");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(105);
		action.setName("Communication can't establish with PDU");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(106);
		action.setName("Communication established with UPS");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(107);
		action.setName("Communication can't establish with UPS");
		actions.add(action);
		
		// Same name as id 44. The two rows are told apart only by id, and the level that
		// EventCatalog2 reports for each id decides its default settings.
		action = new DbAction();
		action.setActionId(108);
		action.setName("Communication lost with agent in power problem");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(109);
		action.setName("This action will do nothing");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(117);
		action.setName("UPS is abnormal ");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(118);
		action.setName("UPS is abnormal restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(121);
		action.setName("UPS is fatal abnormal");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(122);
		action.setName("UPS is fatal abnormal restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(145);
		action.setName("UPS emergency off");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(146);
		action.setName("UPS module shutdown");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(147);
		action.setName("UPS module shutdown restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(148);
		action.setName("Bypass power failure");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(149);
		action.setName("Bypass power failure restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(150);
		action.setName("Inverter capacity insufficient");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(151);
		action.setName("Inverter capacity insufficient restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(152);
		action.setName("Loss Redundant");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(153);
		action.setName("Loss Redundant restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(116);
		action.setName("Battery is exhausted");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(110);
		action.setName("Generator Detected");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(111);
		action.setName("Generator Detected restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(112);
		action.setName("Bypass frequency is out of tracking");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(113);
		action.setName("Bypass frequency is out of tracking restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(114);
		action.setName("Battery is in float charging");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(115);
		action.setName("Battery is in boost charging ");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(119);
		action.setName("Input No Neutral");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(120);
		action.setName("Input No Neutral restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(154);
		action.setName("Module overload");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(155);
		action.setName("Module overload restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(123);
		action.setName("Module Rectifier Overheat");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(124);
		action.setName("Module Rectifier Overheat restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(125);
		action.setName("Module Inverter Overheat");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(126);
		action.setName("Module Inverter Overheat restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(127);
		action.setName("Module Inverter Protected");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(128);
		action.setName("Module Inverter Protected restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(129);
		action.setName("Reversed Battery Connection");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(130);
		action.setName("Reversed Battery Connection restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(131);
		action.setName("Bypass Phase Sequence Error");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(132);
		action.setName("Bypass Phase Sequence Error restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(143);
		action.setName("other fault");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(144);
		action.setName("other fault restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(141);
		action.setName("Bypass FAN Fault");
		actions.add(action);

		action = new DbAction();
		action.setActionId(142);
		action.setName("Bypass FAN Fault restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(139);
		action.setName("Bypass Fault");
		actions.add(action);

		action = new DbAction();
		action.setActionId(140);
		action.setName("Bypass Fault restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(133);
		action.setName("Module Rectifier Fault");
		actions.add(action);

		action = new DbAction();
		action.setActionId(134);
		action.setName("Module Rectifier Fault restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(135);
		action.setName("Module Inverter Fault");
		actions.add(action);

		action = new DbAction();
		action.setActionId(136);
		action.setName("Module Inverter Fault restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(137);
		action.setName("Module Fan Fault");
		actions.add(action);

		action = new DbAction();
		action.setActionId(138);
		action.setName("Module Fan Fault restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(156);
		action.setName("Module offline");
		actions.add(action);

		action = new DbAction();
		action.setActionId(157);
		action.setName("Module offline restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(158);
		action.setName("Environment overheat");
		actions.add(action);

		action = new DbAction();
		action.setActionId(159);
		action.setName("Environment overheat restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(160);
		action.setName("Environment undercooling");
		actions.add(action);

		action = new DbAction();
		action.setActionId(161);
		action.setName("Environment undercooling restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(162);
		action.setName("Environment Overwet");
		actions.add(action);

		action = new DbAction();
		action.setActionId(163);
		action.setName("Environment Overwet restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(164);
		action.setName("Environment Overdrying");
		actions.add(action);

		action = new DbAction();
		action.setActionId(165);
		action.setName("Environment Overdrying restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(166);
		action.setName("Environment Lost communication");
		actions.add(action);

		action = new DbAction();
		action.setActionId(167);
		action.setName("Environment Lost communication restore");
		actions.add(action);

		action = new DbAction();
		// The ATS entries are added as 173 to 176 before 168 to 172; as elsewhere in this list,
		// only the ids matter.
		action.setActionId(173);
		action.setName("Cannot switch input source of ATS");
		actions.add(action);

		action = new DbAction();
		action.setActionId(174);
		action.setName("Switch to preferred source of ATS due to power restore.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(175);
		action.setName("Switch to redundant input source of ATS due to power restore.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(176);
		action.setName("Current source of ATS is power restore.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(170);
		action.setName("Switch to redundant input source of ATS automatically ");
		actions.add(action);

		action = new DbAction();
		action.setActionId(171);
		action.setName("Redundant input source of ATS is power failure.");
		actions.add(action);

		action = new DbAction();
		action.setActionId(172);
		action.setName("Redundant input is power failure restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(168);
		action.setName("ATS is faulty");
		actions.add(action);

		action = new DbAction();
		action.setActionId(169);
		action.setName("ATS is faulty restore");
		actions.add(action);

		action = new DbAction();
		action.setActionId(177);
		action.setName("Switch input source of ATS manually");
		actions.add(action);

		action = new DbAction();
		action.setActionId(178);
		action.setName("Communication established with ATS");
		actions.add(action);

		action = new DbAction();
		action.setActionId(179);
		action.setName("Communication can't establish with ATS");
		actions.add(action);

		action = new DbAction();
		action.setActionId(180);
		action.setName("High power consumption");
		actions.add(action);

		action = new DbAction();
		action.setActionId(181);
		action.setName("Low power consumption");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(183);
		action.setName("Low power consumption restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(182);
		action.setName("High power consumption restore");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(184);
		action.setName("Environment Contact is abnormal");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(185);
		action.setName("Environment Contact is no longer abnormal");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(186);
		action.setName("shutdown by user");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(187);
		action.setName("restart by user");
		actions.add(action);

        action = new DbAction();
        action.setActionId(188);
        action.setName("remote operation");
        actions.add(action);
        
		action = new DbAction();
		action.setActionId(189);
		action.setName("Power supply redundancy lost");
		actions.add(action);
		
		action = new DbAction();
		action.setActionId(190);
		action.setName("Power supply redundancy restore");
		actions.add(action);
		
        // Ids 191 to 196 reuse the names of ids 69 to 74, but they are separate rows with their
        // own settings.
        action = new DbAction();
        action.setActionId(191);
        action.setName("A Rack PDU outlet is low load");
        actions.add(action);

        action = new DbAction();
        action.setActionId(192);
        action.setName("Outlet low load on a Rack PDU is cleared");
        actions.add(action);

        action = new DbAction();
        action.setActionId(193);
        action.setName("A Rack PDU outlet is near overload");
        actions.add(action);

        action = new DbAction();
        action.setActionId(194);
        action.setName("Outlet near overload on a Rack PDU is cleared");
        actions.add(action);

        action = new DbAction();
        action.setActionId(195);
        action.setName("A Rack PDU outlet is overload");
        actions.add(action);

        action = new DbAction();
        action.setActionId(196);
        action.setName("Outlet overload condition on a Rack PDU is cleared");
        actions.add(action);
        
        action = new DbAction();
        action.setActionId(197);
        action.setName("Outlet high power consumption");
        actions.add(action);
        
        action = new DbAction();
        action.setActionId(198);
        action.setName("Outlet low power consumption");
        actions.add(action);
        // Id 200 is added before 199, which only affects save order.
        action = new DbAction();
        action.setActionId(200);
        action.setName("Outlet low power consumption restore");
        actions.add(action);

        action = new DbAction();
        action.setActionId(199);
        action.setName("Outlet high power consumption restore");
        actions.add(action);
		
		// A new EventCatalog2 supplies the level for each action id. createAttribute calls only
		// getLevelById on it.
		EventCatalog2 events = new EventCatalog2();
		for (DbAction event : actions) {
			// The category must be set before createAttribute runs, because createAttribute reads
			// it back to stamp the settings rows.
			event.setActionCategory(category.ordinal());
			// Every generated action starts unavailable; nothing in this class sets it back to
			// true.
			event.setAvailable(false);
			createAttribute(events, event, shutdownList, broadcastList, emailList,
					commandList,logList);
		}
        // Settings are saved here, one batch per kind, before the caller saves the actions
        // themselves. The order is shutdowns, commands, broadcasts, emails, then logs.
        saveShutdowns(shutdownList);
        saveCommands(commandList);
        saveBroadcasts(broadcastList);
        saveEmails(emailList);
        saveLogs(logList);
		return actions;
	}
	/**
	 * Builds the extended hardware-status actions with ids 203 to 210, but only for category NONE;
	 * any other category returns an empty list and saves five empty settings lists. Each id is
	 * added only when no row with that id and category exists yet, so repeated start-ups do not
	 * duplicate it. Settings rows are created only for the ids actually added.
	 */
	private List<DbAction> generateExtendedActions(DeviceType category) {

		List<DbAction> actions = new ArrayList<DbAction>();
		List<DbShutdown> shutdownList = new ArrayList<>();
		List<DbBroadcast> broadcastList = new ArrayList<>();
		List<DbEmail> emailList = new ArrayList<>();
		List<DbCommand> commandList = new ArrayList<>();
		List<DbLog> logList = new ArrayList<>();

		if (category == DeviceType.NONE) {

			// Only isEmpty is called on the result, so the DAO must return an empty list, not
			// null, when nothing matches.
			if (dbActionsDao.findByActionIdAndActionCategory(203,
					category.ordinal()).isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(203);
				action.setName("Hardware status is critical");
				actions.add(action);
			}
			if (dbActionsDao.findByActionIdAndActionCategory(204,
					category.ordinal()).isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(204);
				action.setName("Hardware status is no longer critical");
				actions.add(action);
			}
			if (dbActionsDao.findByActionIdAndActionCategory(205, category.ordinal())
					.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(205);
				action.setName("Hardware status is warning");
				actions.add(action);
			}
			if (dbActionsDao
					.findByActionIdAndActionCategory(206, category.ordinal())
							.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(206);
				action.setName("Hardware status is no longer warning");
				actions.add(action);
			}
			// Ids 207 to 210 repeat the names of 203 to 206. They are distinct rows, told apart
			// only by id.
			if (dbActionsDao.findByActionIdAndActionCategory(207, category.ordinal())
					.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(207);
				action.setName("Hardware status is critical");
				actions.add(action);
			}
			if (dbActionsDao
					.findByActionIdAndActionCategory(208, category.ordinal())
					.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(208);
				action.setName("Hardware status is no longer critical");
				actions.add(action);
			}
			if (dbActionsDao.findByActionIdAndActionCategory(209, category.ordinal())
					.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(209);
				action.setName("Hardware status is warning");
				actions.add(action);
			}
			if (dbActionsDao
					.findByActionIdAndActionCategory(210, category.ordinal())
					.isEmpty()) {
				DbAction action = new DbAction();
				action.setActionId(210);
				action.setName("Hardware status is no longer warning");
				actions.add(action);
			}
		}

		// Same tagging and settings derivation as in generateActions. When every extended id
		// already exists, the list is empty, the loop does nothing and the five saves receive
		// empty lists.
		EventCatalog2 events = new EventCatalog2();
		for (DbAction event : actions) {
			event.setActionCategory(category.ordinal());
			event.setAvailable(false);
			createAttribute(events, event, shutdownList, broadcastList, emailList,
					commandList,logList);
		}
		saveShutdowns(shutdownList);
		saveCommands(commandList);
		saveBroadcasts(broadcastList);
		saveEmails(emailList);
		saveLogs(logList);
		return actions;
	}
	
    /**
     * Writes all collected log settings in one call by delegating to the log service's saveAll,
     * like the other save helpers below.
     */
    @Transactional
    private void saveLogs(List<DbLog> logList) {
    	dbLogService.saveAll(logList);
    }

	/**
	 * Creates one row of each settings kind for an action, all stamped with the action's id and
	 * category. Whether each row is invoked is set from the level that EventCatalog2 reports for
	 * the id. The rows are only appended to the caller's lists, not saved, so nothing is written
	 * until the caller flushes the batches. The event must already carry its category.
	 */
	private void createAttribute(EventCatalog2 events, DbAction event, List<DbShutdown> shutdownList,
			List<DbBroadcast> broadcastList, List<DbEmail> emailList, List<DbCommand> commandList,
			List<DbLog> logList) {
		// New objects are created on every call, so no two actions share a settings row.
		DbShutdown shutdown = new DbShutdown();
		DbCommand command = new DbCommand();
		DbBroadcast broadcast = new DbBroadcast();
		DbEmail email = new DbEmail();
		DbLog log = new DbLog();
		
		int actionId = event.getActionId();
		int category = event.getActionCategory();
		// type holds the level for this action id. Only the levels 0, 2 and 3 are handled
		// specially below; any other value keeps the defaults.
		int type = events.getLevelById(actionId);

		shutdown.setActionId(actionId);
		broadcast.setActionId(actionId);
		email.setActionId(actionId);
		log.setActionId(actionId);
		command.setActionId(actionId);

		shutdown.setActionCategory(category);
		command.setActionCategory(category);
		broadcast.setActionCategory(category);
		email.setActionCategory(category);
		log.setActionCategory(category);

		// Defaults: broadcast and log are invoked, while shutdown, email and command are not.
		// Delays stay unset unless one of the branches below sets them.
		shutdown.setInvoke(false);
		broadcast.setInvoke(true);
		email.setInvoke(false);
		command.setInvoke(false);
		log.setInvoke(true);

		// the event's level adjusts which default handlers are invoked
		if (type == 3) {
			// Level 3: shutdown, broadcast, email and command are all off and only the log stays
			// invoked. An action at this level is recorded but triggers nothing else.
			shutdown.setInvoke(false);
			broadcast.setInvoke(false);
			email.setInvoke(false);
			command.setInvoke(false);
		} else if (type == 0) {
			// Level 0: shutdown stays off with delay -1, and broadcast stays on with delay 0.
			// Email and command remain off and log remains on.
			shutdown.setInvoke(false);
			shutdown.setDelay((long) -1);
			broadcast.setInvoke(true);
			broadcast.setDelay((long) 0);
		}else if (type == 2) {
			// Level 2: shutdown is invoked with delay 0. Broadcast and log keep their default on
			// state, so all three run for such an action, while email and command stay off.
			shutdown.setInvoke(true);
			shutdown.setDelay((long) 0);
		}

		// Rows are appended in the same order for every kind, so index i in each list belongs to
		// the same action.
		shutdownList.add(shutdown);
		broadcastList.add(broadcast);
		emailList.add(email);
		logList.add(log);
		commandList.add(command);
	}

	/**
	 * Bulk write of the shutdown rows. Both generators call it before the other kinds.
	 */
	@Transactional
	private void saveShutdowns(List<DbShutdown> shutdownList) {
		dbShutdownService.saveAll(shutdownList);
	}

	/**
	 * Bulk write of the email rows, delegated to the email service.
	 */
	@Transactional
	private void saveEmails(List<DbEmail> emailList) {
		dbEmailService.saveAll(emailList);
	}

	/**
	 * Bulk write of the broadcast rows, delegated to the broadcast service.
	 */
	@Transactional
	private void saveBroadcasts(List<DbBroadcast> broadcastList) {
		dbBroadcastService.saveAll(broadcastList);
	}

	/**
	 * Bulk write of the command rows, delegated to the command service. The lists passed in are
	 * freshly built by a generator, so they hold only newly created rows.
	 */
	@Transactional
	private void saveCommands(List<DbCommand> commandList) {
		dbCommandService.saveAll(commandList);
	}
}
