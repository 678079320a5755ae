/*
 * Exposes a JSON REST API under rest/v1/snmp for configuring the device's SNMP agent: the service
 * port and version switches, v1 communities, v3 users and trap receivers. Each write stores the
 * change through one of the four database services, and some writes then push it into the running
 * SnmpAgent singleton. Web models and database records are converted by hand, and enum fields are
 * stored as their ordinal ints and rebuilt with values()[n], so enum declaration order is part of
 * the stored format. Renaming a v3 user also renames it in every v3 trap receiver that references
 * it.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.snmp.TrapSender;
import com.alroza.ppbe.agent.core.snmp.SnmpAgent;
import com.alroza.ppbe.agent.core.snmp.TrapVersion;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSnmpV1CommunityService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.snmp.AccessType;
import com.alroza.ppbe.agent.web.model.snmp.AuthenticationType;
import com.alroza.ppbe.agent.web.model.snmp.PrivacyType;
import com.alroza.ppbe.agent.web.model.snmp.SnmpSelectItems;
import com.alroza.ppbe.agent.web.model.snmp.SnmpServiceSetting;
import com.alroza.ppbe.agent.web.model.snmp.SnmpV1Community;
import com.alroza.ppbe.agent.web.model.snmp.SnmpV3User;
import com.alroza.ppbe.agent.web.model.snmp.TrapReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = { "rest/v1/snmp" }, produces = { MediaType.APPLICATION_JSON_VALUE })
public class SnmpController extends OperatorBase {

	// Service for the single SNMP settings record (port and v1/v3 switches), which the setting
	// endpoints read and save.
	@Autowired
	private DbSnmpService dbSnmpService;

	@Autowired
	private DbSnmpV1CommunityService dbSnmpV1CommunityService;

	@Autowired
	private DbSnmpV3UserService dbSnmpV3UserService;

	@Autowired
	private DbSnmpTrapReceiverService dbSnmpTrapReceiverService;

	// -----end-method-------------------------------------------------------------------------------------------------

	private SnmpController() {
	}

	// -----end-method----- snmp setting ---------------------------------------------------------------------

	@GetMapping("/select_items")
	public ResponseEntity<SnmpSelectItems> getSnmpSelectItems() {

		// Called before any label lookup; the language and i18nMsg fields read below are
		// inherited, not declared in this class.
		getCookieLanguage();
		// Each category is returned as two parallel lists, so the value at index i must always be
		// added together with the label at index i.
		SnmpSelectItems snmpSelectItems = new SnmpSelectItems();

		List<TrapVersion> snmpVersionValues = new ArrayList<>();
		List<String> snmpVersionLabels = new ArrayList<>();
		// The single "SNMPv1" label stands for TrapVersion.SNMPv1_v2, the value the trap receiver
		// code uses for both v1 and v2 receivers.
		snmpVersionValues.add(TrapVersion.SNMPv1_v2);
		snmpVersionLabels.add("SNMPv1");
		snmpVersionValues.add(TrapVersion.SNMPv3);
		snmpVersionLabels.add("SNMPv3");
		snmpSelectItems.setSnmpVersionValues(snmpVersionValues);
		snmpSelectItems.setSnmpVersionLabels(snmpVersionLabels);

		List<AccessType> v1AccessTypeValues = new ArrayList<>();
		List<String> v1AccessTypeLabels = new ArrayList<>();
		v1AccessTypeValues.add(AccessType.READ_ONLY);
		v1AccessTypeLabels.add(i18nMsg.getString(language, "v1_access_type_read_only"));
		v1AccessTypeValues.add(AccessType.READ_WRITE);
		v1AccessTypeLabels.add(i18nMsg.getString(language, "v1_access_type_read_write"));
		v1AccessTypeValues.add(AccessType.DISABLE);
		v1AccessTypeLabels.add(i18nMsg.getString(language, "v1_access_type_disable"));
		snmpSelectItems.setV1AccessTypeValues(v1AccessTypeValues);
		snmpSelectItems.setV1AccessTypeLabels(v1AccessTypeLabels);

		List<AuthenticationType> v3AuthTypeValues = new ArrayList<>();
		List<String> v3AuthTypeLabels = new ArrayList<>();
		// Only the "none" choices are translated; the algorithm names MD5, SHA, DES and AES are
		// shown as literal labels in every language.
		v3AuthTypeValues.add(AuthenticationType.NONE);
		v3AuthTypeLabels.add(i18nMsg.getString(language, "none__web_snmp"));
		v3AuthTypeValues.add(AuthenticationType.MD5);
		v3AuthTypeLabels.add("MD5");
		v3AuthTypeValues.add(AuthenticationType.SHA);
		v3AuthTypeLabels.add("SHA");
		snmpSelectItems.setV3AuthTypeValues(v3AuthTypeValues);
		snmpSelectItems.setV3AuthTypeLabels(v3AuthTypeLabels);

		List<PrivacyType> v3PrivacyTypeValues = new ArrayList<>();
		List<String> v3PrivacyTypeLabels = new ArrayList<>();
		v3PrivacyTypeValues.add(PrivacyType.NONE);
		v3PrivacyTypeLabels.add(i18nMsg.getString(language, "none__web_snmp"));
		v3PrivacyTypeValues.add(PrivacyType.DES);
		v3PrivacyTypeLabels.add("DES");
		v3PrivacyTypeValues.add(PrivacyType.AES);
		v3PrivacyTypeLabels.add("AES");
		snmpSelectItems.setV3PrivacyTypeValues(v3PrivacyTypeValues);
		snmpSelectItems.setV3PrivacyTypeLabels(v3PrivacyTypeLabels);

		return ResponseEntity.status(HttpStatus.OK).body(snmpSelectItems);
	}

	// -----end-method----- snmp service -------------------------------------------------

	@GetMapping("/setting")
	public ResponseEntity<SnmpServiceSetting> getSnmpServiceSetting() {

		SnmpServiceSetting setting = new SnmpServiceSetting();
		// Combines the stored configuration with the live agent state, so the stored switches can
		// differ from what is actually running.
		DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
		setting.setPort(dbSnmp.getSnmpAgentPort());
		setting.setV1Enable(dbSnmp.isAllowV1());
		setting.setV3Enable(dbSnmp.isAllowV3());
		setting.setServiceRunning(SnmpAgent.getInstance().isRunning());
		// A stopped agent counts as an init failure only when some version is meant to be on: v1
		// enabled with the agent stopped gives true, while both versions disabled with the agent
		// stopped gives false.
		if (!SnmpAgent.getInstance().isRunning() && (setting.getV1Enable() || setting.getV3Enable())) {
			setting.setServiceInitFailed(true);
		} else {
			setting.setServiceInitFailed(false);
		}

		return ResponseEntity.status(HttpStatus.OK).body(setting);
	}

	// -----end-method-------------------------------------------------------------------------------------------------

	@PutMapping("/setting")
	public ResponseEntity<SnmpServiceSetting> updateSnmpServiceSetting(@RequestBody SnmpServiceSetting setting) {

		// Accepts 0 through 65535; a port such as 70000 or -1 is rejected with 400 before anything
		// is stored.
		if (setting.getPort() < 0 || setting.getPort() > 65535) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
		dbSnmp.setSnmpAgentPort(setting.getPort());
		dbSnmp.setAllowV1(setting.getV1Enable());
		dbSnmp.setAllowV3(setting.getV3Enable());
		// The database is saved before the agent is touched, so the stored settings change even
		// when a later agent step does not succeed.
		dbSnmpService.save(dbSnmp);

		// each step runs only if the previous one succeeded
		boolean success = true;
		if (success) {
			// The port is applied first, then v1, then v3; a false result stops the remaining
			// steps.
			success = SnmpAgent.getInstance().updatePort(setting.getPort());
		}
		if (success) {
			success = SnmpAgent.getInstance().setV1Enabled(setting.getV1Enable());
		}
		if (success) {
			success = SnmpAgent.getInstance().setV3Enabled(setting.getV3Enable());
		}

		// The reply is re-read through the GET handler, so serviceRunning and serviceInitFailed
		// show the agent state after these changes rather than echoing the request.
		SnmpServiceSetting snmpServiceSetting = getSnmpServiceSetting().getBody();
		return ResponseEntity.status(HttpStatus.OK).body(snmpServiceSetting);
	}

	// -----end-method----- snmp v1 community -----------------------------------------------------------------------

	@GetMapping("/v1/communities")
	public ResponseEntity<List<SnmpV1Community>> getSnmpV1Communities() {

		List<SnmpV1Community> snmpV1Communities = new ArrayList<>();
		dbSnmpV1CommunityService.getDbSnmpV1Communities().forEach((dbV1Community) -> {
			SnmpV1Community community = new SnmpV1Community();
			// The stored accessType int is an ordinal of the web AccessType enum, written by
			// updateSnmpV1Community; reordering that enum would change how existing records are
			// read.
			community.setId(dbV1Community.getId().intValue());
			community.setCommunity(dbV1Community.getCommunity());
			community.setIpAddress(dbV1Community.getAddress());
			community.setAccessType(AccessType.values()[dbV1Community.getAccessType()]);
			snmpV1Communities.add(community);
		});

		return ResponseEntity.status(HttpStatus.OK).body(snmpV1Communities);
	}

	// -----end-method-------------------------------------------------------------------------------------------------

	@PutMapping("/v1/community/{id}")
	public ResponseEntity<?> updateSnmpV1Community(@PathVariable("id") int id,
			@RequestBody SnmpV1Community snmpV1Community) {

		// The id from the path selects the record to change; the body's own id is not used here.
		DbSnmpV1Community dbSnmpV1Community = dbSnmpV1CommunityService.getDbSnmpV1Community(id);

		// The previous community name is captured before the overwrite so the agent can replace
		// the old entry instead of keeping both.
		String oldCommunityName = dbSnmpV1Community.getCommunity();
		dbSnmpV1Community.setCommunity(snmpV1Community.getCommunity());
		dbSnmpV1Community.setAddress(snmpV1Community.getIpAddress());
		// Stored as an ordinal, which the read side turns back into the enum with values()[n].
		dbSnmpV1Community.setAccessType(snmpV1Community.getAccessType().ordinal());
		dbSnmpV1CommunityService.save(dbSnmpV1Community);

		applySnmpV1UsertoSnmpAgent(oldCommunityName, dbSnmpV1Community);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	// -----end-method----- SnmpAgent -----

	private void applySnmpV1UsertoSnmpAgent(String oldCommunityName, DbSnmpV1Community dbSnmpV1Community) {

		// Agent entry names are derived from the database id so each record always maps to the
		// same entries; id 3 gives "snmpV1Community3" and index "c3".
		String snmpV1CommunityEntryName = "snmpV1Community" + dbSnmpV1Community.getId();
		String community = dbSnmpV1Community.getCommunity();
		String communityIndex = "c" + dbSnmpV1Community.getId();
		String ipAddress = dbSnmpV1Community.getAddress();

		// Defaults to READ_ONLY, and the stored ordinal is used as an index into the agent's own
		// AccessType enum only when it lies inside that enum's range.
		com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType accessType = com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.READ_ONLY;
		int v1AccessTypeIdx = dbSnmpV1Community.getAccessType();
		if (v1AccessTypeIdx >= 0 && v1AccessTypeIdx < com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.values().length) {
			accessType = com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.values()[v1AccessTypeIdx];
		}

		// DISABLE removes the community from the agent under its current name; any other access
		// type adds or replaces it, with the old name passed along for the replacement.
		if (accessType == com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.DISABLE) {
			SnmpAgent.getInstance().removeV1Community(community, communityIndex, snmpV1CommunityEntryName);
		} else {
			SnmpAgent.getInstance().addV1Community(oldCommunityName, community, communityIndex, snmpV1CommunityEntryName, ipAddress, accessType);
		}
	}

	// -----end-method------------------------------------------------------------------------------------------------

	// -----end-method----- snmp v3 user -----------------------------------------------------------------------

	@GetMapping("/v3/users")
	public ResponseEntity<List<SnmpV3User>> getSnmpV3Users() {

		List<SnmpV3User> snmpV3Users = new ArrayList<>();
		dbSnmpV3UserService.getDbSnmpV3Users().forEach((dbSnmpV3User) -> {
			SnmpV3User user = new SnmpV3User();
			user.setId(dbSnmpV3User.getId().intValue());
			user.setUserName(dbSnmpV3User.getUserName());
			user.setEnable(dbSnmpV3User.isEnable());
			user.setIpAddress(dbSnmpV3User.getAddress());
			// The auth and privacy types are stored as enum ordinals and rebuilt with values()[n],
			// so they depend on the declaration order of AuthenticationType and PrivacyType.
			user.setAuthenticationType(AuthenticationType.values()[dbSnmpV3User.getAuthenticationType()]);
			user.setAuthenticationPassword(dbSnmpV3User.getAuthenticationPassword());
			user.setPrivacyType(PrivacyType.values()[dbSnmpV3User.getPrivacyType()]);
			user.setPrivacyPassword(dbSnmpV3User.getPrivacyPassword());
			snmpV3Users.add(user);
		});

		return ResponseEntity.status(HttpStatus.OK).body(snmpV3Users);
	}

	// -----end-method---------------------------------------------------------------------------------------------

	@PutMapping("/v3/user/{id}")
	public ResponseEntity<?> updateSnmpV3User(@PathVariable("id") int id, @RequestBody SnmpV3User snmpV3User) {

		// verify the snmpV3User is valid
		snmpV3User.setId(id);
		if (isV3UserNameDuplicate(snmpV3User)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		// Missing passwords are rejected outright, while empty strings pass these checks.
		if (snmpV3User.getAuthenticationPassword() == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		if (snmpV3User.getPrivacyPassword() == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// The old name is read from the stored record, not from the request, so it is the name the
		// agent and the trap receivers currently use.
		DbSnmpV3User dbSnmpV3User = dbSnmpV3UserService.getDbSnmpV3User(id);

		// keep the old user name for the snmp agent update
		String oldUserName = dbSnmpV3User.getUserName();

		// update snmp v3 in database
		dbSnmpV3User.setUserName(snmpV3User.getUserName());
		dbSnmpV3User.setEnable(snmpV3User.isEnable());
		dbSnmpV3User.setAddress(snmpV3User.getIpAddress());
		dbSnmpV3User.setAuthenticationType(snmpV3User.getAuthenticationType().ordinal());
		dbSnmpV3User.setAuthenticationPassword(snmpV3User.getAuthenticationPassword());
		dbSnmpV3User.setPrivacyType(snmpV3User.getPrivacyType().ordinal());
		dbSnmpV3User.setPrivacyPassword(snmpV3User.getPrivacyPassword());
		dbSnmpV3UserService.save(dbSnmpV3User);

		// The agent is updated from the saved record, and the trap receivers are renamed only
		// after this call.
		applySnmpV3UsertoSnmpAgent(oldUserName, dbSnmpV3User);

		// update trap receiver
		for (DbSnmpTrapReceiver trapReceiver : dbSnmpTrapReceiverService.getDbSnmpTrapReceivers()) {
			// Only SNMPv3 receivers carry a user name; the match ignores case, so a receiver
			// naming "alice" follows a rename of "Alice" to "bob" and is saved as "bob".
			if (trapReceiver.getVersion() == TrapVersion.SNMPv3.ordinal()) {
				if (trapReceiver.getUserName().equalsIgnoreCase(oldUserName)) {
					trapReceiver.setUserName(dbSnmpV3User.getUserName());
					dbSnmpTrapReceiverService.save(trapReceiver);
				}
			}
		}

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	// -----end-method----- SnmpAgent -----

	private void applySnmpV3UsertoSnmpAgent(String oldUserName, DbSnmpV3User dbSnmpV3User) {

		// Like the v1 case, the entry name is tied to the id, so user 2 always maps to
		// "snmpV3User2".
		String snmpV3UserEntryName = "snmpV3User" + dbSnmpV3User.getId();
		String userName = dbSnmpV3User.getUserName();
		// The stored ordinals are converted to the agent's own AuthType and PrivType through
		// fromValue rather than by indexing.
		SnmpAgent.AuthType authenticationType = SnmpAgent.AuthType.fromValue(dbSnmpV3User.getAuthenticationType());
		String authenticationPassword = dbSnmpV3User.getAuthenticationPassword();
		SnmpAgent.PrivType privacyType = SnmpAgent.PrivType.fromValue(dbSnmpV3User.getPrivacyType());
		String privacyPassword = dbSnmpV3User.getPrivacyPassword();
		String ipAddress = dbSnmpV3User.getAddress();

		// An enabled user is added or replaces its old entry under oldUserName; a disabled user is
		// removed under its current name.
		if (dbSnmpV3User.isEnable()) {
			SnmpAgent.getInstance().addV3User(oldUserName, userName, authenticationType, authenticationPassword, privacyType, privacyPassword,
					snmpV3UserEntryName, ipAddress);
		} else {
			SnmpAgent.getInstance().removeV3User(userName, snmpV3UserEntryName, authenticationType, privacyType);
		}
	}

	// -----end-method-------------------------------------------------------------------------------------------------

	private boolean isV3UserNameDuplicate(SnmpV3User snmpV3User) {

		int id = snmpV3User.getId();
		String userName = snmpV3User.getUserName();

		for (DbSnmpV3User user : dbSnmpV3UserService.getDbSnmpV3Users()) {
			// The user's own record is skipped by id, and names compare without regard to case: a
			// request for id 2 named "Admin" is a duplicate if id 5 is named "admin", but not if
			// only id 2 has that name.
			if (user.getId().intValue() != id && user.getUserName().equalsIgnoreCase(userName)) {
				return true;
			}
		}

		return false;
	}

	// -----end-method---------------------------------------------------------------------------------------- trap receiver -----

	@GetMapping("/trap_receivers")
	public ResponseEntity<List<TrapReceiver>> getTrapReceivers() {

		List<TrapReceiver> trapReceivers = new ArrayList<>();
		dbSnmpTrapReceiverService.getDbSnmpTrapReceivers().forEach((dbTrapReceiver) -> {
			TrapReceiver receiver = new TrapReceiver();
			receiver.setId(dbTrapReceiver.getId().intValue());
			receiver.setName(dbTrapReceiver.getName());
			receiver.setEnable(dbTrapReceiver.isEnable());
			// The version ordinal decides which stored column is shown: community for SNMPv1_v2,
			// user name for any other version.
			receiver.setSnmpVersion(TrapVersion.values()[dbTrapReceiver.getVersion()]);
			receiver.setIpAddress(dbTrapReceiver.getAddress());
			if (receiver.getSnmpVersion() == TrapVersion.SNMPv1_v2) {
				receiver.setCommunityOrUserName(dbTrapReceiver.getCommunity());
			} else {
				receiver.setCommunityOrUserName(dbTrapReceiver.getUserName());
			}
			trapReceivers.add(receiver);
		});

		return ResponseEntity.status(HttpStatus.OK).body(trapReceivers);
	}

	// -----end-method---------------------------------------------------------------------------------------------

	@PostMapping("/trap_receiver")
	public ResponseEntity<?> createTrapReceiver(@RequestBody TrapReceiver trapReceiver) {

		// A new receiver is built from an empty record and saved through the same mapping used for
		// updates.
		if (!isSnmpTrapReceiverValid(trapReceiver)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		updateDbSnmpTrapReceiver(trapReceiver, new DbSnmpTrapReceiver());

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	// -----end-method---------------------------------------------------------------------------------------------

	@PutMapping("/trap_receiver/{id}")
	public ResponseEntity<?> updateTrapReceiver(@PathVariable("id") int id, @RequestBody TrapReceiver trapReceiver) {

		if (!isSnmpTrapReceiverValid(trapReceiver)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// An unknown id produces 400, the same status as invalid input.
		Optional<DbSnmpTrapReceiver> dbSnmpTrapReceiver = dbSnmpTrapReceiverService.getDbSnmpTrapReceiver(id);
		if (dbSnmpTrapReceiver.isPresent()) {
			updateDbSnmpTrapReceiver(trapReceiver, dbSnmpTrapReceiver.get());
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	// -----end-method---------------------------------------------------------------------------------------------

	@DeleteMapping("/trap_receiver/{id}")
	public ResponseEntity<?> deleteTrapReceiver(@PathVariable("id") int id) {

		// Returns 200 whether or not a receiver with that id existed.
		dbSnmpTrapReceiverService.delete(id);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	// -----end-method-------------------------------------------------------------------------------------------------

	@PostMapping("trap_receiver/test/{id}")
	public ResponseEntity<?> testTrapReceiver(@PathVariable("id") int id) {

		// The receiver is loaded from the database, so the test uses its saved settings; the full
		// v3 user list is passed to the sender together with it.
		Optional<DbSnmpTrapReceiver> dbSnmpTrapReceiver = dbSnmpTrapReceiverService.getDbSnmpTrapReceiver(id);
		if (dbSnmpTrapReceiver.isPresent()) {
			TrapSender trapSender = new TrapSender();
			trapSender.sendTrap(dbSnmpTrapReceiver.get(), dbSnmpV3UserService.getDbSnmpV3Users());
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	// -----end-method------------------------------------------------------------------------------------------------

	private boolean isSnmpTrapReceiverValid(TrapReceiver trapReceiver) {

		// Null and empty strings are both rejected for the name and the address.
		if (trapReceiver.getName() == null || trapReceiver.getName().isEmpty()) {
			return false;
		}
		if (trapReceiver.getIpAddress() == null || trapReceiver.getIpAddress().isEmpty()) {
			return false;
		}
		if (trapReceiver.getSnmpVersion() == null) {
			return false;
		}
		// Both known versions require a non-empty community or user name; the checks only differ
		// by which version they apply to.
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv1_v2) {
			if (trapReceiver.getCommunityOrUserName() == null || trapReceiver.getCommunityOrUserName().isEmpty()) {
				return false;
			}
		}
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv3) {
			if (trapReceiver.getCommunityOrUserName() == null || trapReceiver.getCommunityOrUserName().isEmpty()) {
				return false;
			}
		}

		return true;
	}

	// -----end-method------------------------------------------------------------------------------------------------

	private void updateDbSnmpTrapReceiver(TrapReceiver trapReceiver, DbSnmpTrapReceiver dbSnmpTrapReceiver) {

		dbSnmpTrapReceiver.setName(trapReceiver.getName());
		dbSnmpTrapReceiver.setEnable(trapReceiver.getEnable());
		// The version is stored as an ordinal, matching how getTrapReceivers rebuilds it with
		// values()[n].
		dbSnmpTrapReceiver.setVersion(trapReceiver.getSnmpVersion().ordinal());
		dbSnmpTrapReceiver.setAddress(trapReceiver.getIpAddress());
		// Only one of the two columns is written; on an update the other keeps its earlier value,
		// so a receiver switched from v1 to v3 still holds its old community.
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv1_v2) {
			dbSnmpTrapReceiver.setCommunity(trapReceiver.getCommunityOrUserName());
		} else {
			dbSnmpTrapReceiver.setUserName(trapReceiver.getCommunityOrUserName());
		}

		// The same save call serves both creating a new record and updating an existing one.
		dbSnmpTrapReceiverService.save(dbSnmpTrapReceiver);
	}

}
