/*
 * Serves JSON endpoints under rest/v1/snmp for reading and changing the SNMP agent port, the
 * allowed protocol versions, v1 communities, v3 users and trap receivers. Read endpoints load
 * records from the database services and convert them into web models, turning stored integers
 * back into enums by position. Write endpoints first save the changed record and then push the
 * same values to the SnmpAgent singleton, so the running agent follows the stored configuration. A
 * v3 user rename is also copied into every SNMPv3 trap receiver that referenced the old name.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.snmp.SnmpAgent;
import com.alroza.ppbe.agent.core.snmp.TrapSender;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends OperatorBase for the inherited language and i18nMsg members that the select-item labels
 * are built from.
 */
@RestController
@RequestMapping(value = "rest/v1/snmp", produces = MediaType.APPLICATION_JSON_VALUE)
public class SnmpController extends OperatorBase
{
	// ************************************** Private Members **************************************

	@Autowired
	private DbSnmpService			dbSnmpService;

	@Autowired
	private DbSnmpV1CommunityService	dbSnmpV1CommunityService;

	@Autowired
	private DbSnmpV3UserService		dbSnmpV3UserService;

	/**
	 * Also used by the v3 user update, which rewrites receiver user names after a rename.
	 */
	@Autowired
	private DbSnmpTrapReceiverService	dbSnmpTrapReceiverService;

	// ************************************** Constructor ******************************************

	private SnmpController()
		{}


	@GetMapping(value = "/select_items")
	public ResponseEntity<SnmpSelectItems> getSnmpSelectItems()
	{
		// Runs before any label is built, because the i18nMsg lookups below read the inherited
		// language value.
		getCookieLanguage();

		// Each value list and its label list are paired by index: for example, index 0 holds
		// SNMPv1_v2 with the label "SNMPv1". Protocol and algorithm names are fixed strings, while
		// access and "none" labels are translated.
		SnmpSelectItems snmpSelectItems = new SnmpSelectItems();
		List<TrapVersion> trapVersionValues = new ArrayList<>();
		List<String> trapVersionLabels = new ArrayList<>();
		trapVersionValues.add(TrapVersion.SNMPv1_v2);
		trapVersionLabels.add("SNMPv1");
		trapVersionValues.add(TrapVersion.SNMPv3);
		trapVersionLabels.add("SNMPv3");
		snmpSelectItems.setSnmpVersionValues(trapVersionValues);
		snmpSelectItems.setSnmpVersionLabels(trapVersionLabels);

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

	@GetMapping(value = "/setting")
	public ResponseEntity<SnmpServiceSetting> getSnmpServiceSetting()
	{
		SnmpServiceSetting snmpServiceSetting = new SnmpServiceSetting();

		DbSnmp snmpSetting = dbSnmpService.getDbSnmp();
		snmpServiceSetting.setPort(snmpSetting.getSnmpAgentPort());
		snmpServiceSetting.setV1Enable(snmpSetting.isAllowV1());
		snmpServiceSetting.setV3Enable(snmpSetting.isAllowV3());
		// The running flag comes from the live agent, not from the database, so it can disagree
		// with the stored enable flags.
		snmpServiceSetting.setServiceRunning(SnmpAgent.getInstance().isRunning());

		// Init is reported as failed when the agent is stopped while at least one version is
		// enabled. For example, v1 enabled with the agent stopped gives true, and both versions
		// disabled with the agent stopped gives false.
		if (!SnmpAgent.getInstance().isRunning() && (snmpServiceSetting.getV1Enable() || snmpServiceSetting.getV3Enable()))
		{
			snmpServiceSetting.setServiceInitFailed(true);
		}
		else
		{
			snmpServiceSetting.setServiceInitFailed(false);
		}

		return ResponseEntity.status(HttpStatus.OK).body(snmpServiceSetting);
	}

	@PostMapping(value = "/setting")
	public ResponseEntity<SnmpServiceSetting> updateSnmpServiceSetting(@RequestBody SnmpServiceSetting snmpService)
	{
		// check port
		if (snmpService.getPort() < 0 || snmpService.getPort() > 65535)
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// update snmp service setting
		DbSnmp snmpSetting = dbSnmpService.getDbSnmp();
		snmpSetting.setSnmpAgentPort(snmpService.getPort());
		snmpSetting.setAllowV1(snmpService.getV1Enable());
		snmpSetting.setAllowV3(snmpService.getV3Enable());
		// The database is saved before the agent is touched, so the stored setting changes even if
		// applying it to the agent fails.
		dbSnmpService.save(snmpSetting);

		// Apply change to SNMP Agent
		boolean portSuc = SnmpAgent.getInstance().updatePort(snmpService.getPort());
		// The steps are chained: v1 is switched only if the port update returned true, and v3 only
		// if the v1 step returned true.
		boolean v1Suc = portSuc ? SnmpAgent.getInstance().setV1Enabled(snmpService.getV1Enable()) : false;
		boolean v3Suc = v1Suc ? SnmpAgent.getInstance().setV3Enabled(snmpService.getV3Enable()) : false;

		// Re-reads the settings through the GET handler, so the response combines the saved values
		// with the agent's current running state.
		SnmpServiceSetting resultSnmpService = getSnmpServiceSetting().getBody();

		return ResponseEntity.status(HttpStatus.OK).body(resultSnmpService);
	}

	@GetMapping(value = "/v1/communities")
	public ResponseEntity<List<SnmpV1Community>> getSnmpV1Communities()
	{
		List<SnmpV1Community> snmpV1Communities = new ArrayList<>();

		dbSnmpV1CommunityService.getDbSnmpV1Communities().forEach(dbSnmpV1Community -> {
			SnmpV1Community snmpV1Community = new SnmpV1Community();
			snmpV1Community.setId(dbSnmpV1Community.getId().intValue());
			snmpV1Community.setCommunity(dbSnmpV1Community.getCommunity());
			snmpV1Community.setIpAddress(dbSnmpV1Community.getAddress());
			// The stored access type is an ordinal of the web AccessType, written by
			// updateSnmpV1Community, so reordering that enum would change the meaning of existing
			// rows.
			snmpV1Community.setAccessType(AccessType.values()[dbSnmpV1Community.getAccessType()]);
			snmpV1Communities.add(snmpV1Community);
		});

		return ResponseEntity.status(HttpStatus.OK).body(snmpV1Communities);
	}

	@PostMapping(value = "/v1/community/{id}")
	public ResponseEntity<?> updateSnmpV1Community(@PathVariable(value = "id") int id, @RequestBody SnmpV1Community snmpV1Community)
	{
		DbSnmpV1Community dbSnmpV1Community = dbSnmpV1CommunityService.getDbSnmpV1Community(id);

		// The previous community string is captured before it is overwritten, so the agent call
		// can receive both the old and the new value.
		String oldCommunity = dbSnmpV1Community.getCommunity();
		dbSnmpV1Community.setCommunity(snmpV1Community.getCommunity());
		dbSnmpV1Community.setAddress(snmpV1Community.getIpAddress());
		// Stored as the enum ordinal; getSnmpV1Communities relies on this when mapping back by
		// index.
		dbSnmpV1Community.setAccessType(snmpV1Community.getAccessType().ordinal());

		dbSnmpV1CommunityService.save(dbSnmpV1Community);

		applySnmpV1UsertoSnmpAgent(oldCommunity, dbSnmpV1Community);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Apply SNMP user to SNMP agent.
	 *
	 * @param oldCommunity Community
	 * @param dbSnmpV1Community The DB value.
	 */
	private void applySnmpV1UsertoSnmpAgent(String oldCommunity, DbSnmpV1Community dbSnmpV1Community)
	{
		// Agent-side names are derived from the record id. For example, id 3 gives the name
		// "snmpV1Community3" and the group "c3".
		String name = "snmpV1Community" + dbSnmpV1Community.getId();
		String community = dbSnmpV1Community.getCommunity();
		String group = "c" + dbSnmpV1Community.getId();
		String address = dbSnmpV1Community.getAddress();
		// This is the agent's own AccessType enum, indexed by the same stored integer. It defaults
		// to READ_ONLY when that integer falls outside its range.
		com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType access = com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.READ_ONLY;
		int accessType = dbSnmpV1Community.getAccessType();
		if (accessType >= 0 && accessType < com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.values().length)
		{
			access = com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.values()[accessType];
		}
		// DISABLE removes the community from the agent, and every other access level adds or
		// replaces it using the old community string.
		if (access == com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType.DISABLE)
		{
			SnmpAgent.getInstance().removeV1Community(community, group, name);
		}
		else
		{
			SnmpAgent.getInstance().addV1Community(oldCommunity, community, group, name, address, access);
		}
	}

	@GetMapping(value = "/v3/users")
	public ResponseEntity<List<SnmpV3User>> getSnmpV3Users()
	{
		List<SnmpV3User> snmpV3Users = new ArrayList<>();

		dbSnmpV3UserService.getDbSnmpV3Users().forEach(dbSnmpV3User -> {
			SnmpV3User snmpV3User = new SnmpV3User();
			snmpV3User.setId(dbSnmpV3User.getId().intValue());
			snmpV3User.setUserName(dbSnmpV3User.getUserName());
			snmpV3User.setEnable(dbSnmpV3User.isEnable());
			snmpV3User.setIpAddress(dbSnmpV3User.getAddress());
			// Authentication and privacy types are stored as ordinals by updateSnmpV3User and
			// mapped back here by position.
			snmpV3User.setAuthenticationType(AuthenticationType.values()[dbSnmpV3User.getAuthenticationType()]);
			snmpV3User.setAuthenticationPassword(dbSnmpV3User.getAuthenticationPassword());
			snmpV3User.setPrivacyType(PrivacyType.values()[dbSnmpV3User.getPrivacyType()]);
			snmpV3User.setPrivacyPassword(dbSnmpV3User.getPrivacyPassword());
			snmpV3Users.add(snmpV3User);
		});

		return ResponseEntity.status(HttpStatus.OK).body(snmpV3Users);
	}

	@PostMapping(value = "/v3/user/{id}")
	public ResponseEntity<?> updateSnmpV3User(@PathVariable(value = "id") int id, @RequestBody SnmpV3User snmpV3User)
	{
		// The path id is copied into the body so the duplicate check skips this record itself.
		snmpV3User.setId(id);
		if (isV3UserNameDuplicate(snmpV3User))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// Both passwords must be present, whatever authentication and privacy types were chosen;
		// null in either returns 400.
		if (snmpV3User.getAuthenticationPassword() == null || snmpV3User.getPrivacyPassword() == null)
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		DbSnmpV3User dbSnmpV3User = dbSnmpV3UserService.getDbSnmpV3User(id);

		// The old name is kept so the agent entry and the trap receivers that used it can be
		// updated after the rename.
		String oldUserName = dbSnmpV3User.getUserName();
		dbSnmpV3User.setUserName(snmpV3User.getUserName());
		dbSnmpV3User.setEnable(snmpV3User.isEnable());
		dbSnmpV3User.setAddress(snmpV3User.getIpAddress());
		dbSnmpV3User.setAuthenticationType(snmpV3User.getAuthenticationType().ordinal());
		dbSnmpV3User.setAuthenticationPassword(snmpV3User.getAuthenticationPassword());
		dbSnmpV3User.setPrivacyType(snmpV3User.getPrivacyType().ordinal());
		dbSnmpV3User.setPrivacyPassword(snmpV3User.getPrivacyPassword());

		dbSnmpV3UserService.save(dbSnmpV3User);

		applySnmpV3UsertoSnmpAgent(oldUserName, dbSnmpV3User);

		// Only SNMPv3 receivers whose user name matches the old name, ignoring case, are switched
		// to the new name and saved one by one.
		for (DbSnmpTrapReceiver dbSnmpTrapReceiver : dbSnmpTrapReceiverService.getDbSnmpTrapReceivers())
		{
			if (dbSnmpTrapReceiver.getVersion() == TrapVersion.SNMPv3.ordinal() && dbSnmpTrapReceiver.getUserName().equalsIgnoreCase(oldUserName))
			{
				dbSnmpTrapReceiver.setUserName(dbSnmpV3User.getUserName());
				dbSnmpTrapReceiverService.save(dbSnmpTrapReceiver);
			}
		}

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Apply SNMP user to SNMP agent.
	 *
	 * @param oldUserName User name.
	 * @param dbSnmpV3User The DB value.
	 */
	private void applySnmpV3UsertoSnmpAgent(String oldUserName, DbSnmpV3User dbSnmpV3User)
	{
		// The security name is derived from the record id, for example "snmpV3User7", so it stays
		// stable when the user name changes.
		String securityName = "snmpV3User" + dbSnmpV3User.getId();
		String userName = dbSnmpV3User.getUserName();
		SnmpAgent.AuthType authType = SnmpAgent.AuthType.fromValue(dbSnmpV3User.getAuthenticationType());
		String authPwd = dbSnmpV3User.getAuthenticationPassword();
		SnmpAgent.PrivType privType = SnmpAgent.PrivType.fromValue(dbSnmpV3User.getPrivacyType());
		String privPwd = dbSnmpV3User.getPrivacyPassword();
		String address = dbSnmpV3User.getAddress();

		// An enabled user is added to the agent, or replaced using the old name; a disabled user
		// is removed.
		if (dbSnmpV3User.isEnable())
		{
			SnmpAgent.getInstance().addV3User(oldUserName, userName, authType, authPwd, privType, privPwd, securityName, address);
		}
		else
		{
			SnmpAgent.getInstance().removeV3User(userName, securityName, authType, privType);
		}
	}

	private boolean isV3UserNameDuplicate(SnmpV3User snmpV3User)
	{
		int id = snmpV3User.getId();
		String userName = snmpV3User.getUserName();

		for (DbSnmpV3User dbSnmpV3User : dbSnmpV3UserService.getDbSnmpV3Users())
		{
			// Names are compared ignoring case, so "Admin" conflicts with an existing "admin"
			// unless both belong to the same id.
			if (dbSnmpV3User.getId() != id && dbSnmpV3User.getUserName().equalsIgnoreCase(userName))
			{
				return true;
			}
		}

		return false;
	}

	@GetMapping(value = "/trap_receivers")
	public ResponseEntity<List<TrapReceiver>> getTrapReceivers()
	{
		List<TrapReceiver> trapReceivers = new ArrayList<>();

		dbSnmpTrapReceiverService.getDbSnmpTrapReceivers().forEach(dbSnmpTrapReceiver -> {
			TrapReceiver trapReceiver = new TrapReceiver();
			trapReceiver.setId(dbSnmpTrapReceiver.getId().intValue());
			trapReceiver.setName(dbSnmpTrapReceiver.getName());
			trapReceiver.setEnable(dbSnmpTrapReceiver.isEnable());
			// The version is stored as a TrapVersion ordinal by updateDbSnmpTrapReceiver.
			trapReceiver.setSnmpVersion(TrapVersion.values()[dbSnmpTrapReceiver.getVersion()]);
			trapReceiver.setIpAddress(dbSnmpTrapReceiver.getAddress());

			// One web field carries either value: the community for SNMPv1_v2 and the user name
			// otherwise.
			if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv1_v2)
			{
				trapReceiver.setCommunityOrUserName(dbSnmpTrapReceiver.getCommunity());
			}
			else
			{
				trapReceiver.setCommunityOrUserName(dbSnmpTrapReceiver.getUserName());
			}

			trapReceivers.add(trapReceiver);
		});

		return ResponseEntity.status(HttpStatus.OK).body(trapReceivers);
	}

	@PostMapping(value = "/trap_receiver/add")
	public ResponseEntity<?> createTrapReceiver(@RequestBody TrapReceiver trapReceiver)
	{
		if (!isSnmpTrapReceiverValid(trapReceiver))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// A fresh record is filled and saved through the same path as an edit.
		updateDbSnmpTrapReceiver(trapReceiver, new DbSnmpTrapReceiver());

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "/trap_receiver/edit/{id}")
	public ResponseEntity<?> updateTrapReceiver(@PathVariable(value = "id") int id, @RequestBody TrapReceiver trapReceiver)
	{
		if (!isSnmpTrapReceiverValid(trapReceiver))
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		Optional<DbSnmpTrapReceiver> dbSnmpTrapReceiverOptional = dbSnmpTrapReceiverService.getDbSnmpTrapReceiver(id);

		if (dbSnmpTrapReceiverOptional.isPresent())
		{
			updateDbSnmpTrapReceiver(trapReceiver, dbSnmpTrapReceiverOptional.get());
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	@PostMapping(value = "/trap_receiver/remove")
	public ResponseEntity<?> deleteTrapReceiver(@RequestBody int id)
	{
		dbSnmpTrapReceiverService.delete(id);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "trap_receiver/test/{id}")
	public ResponseEntity<?> testTrapReceiver(@PathVariable(value = "id") int id)
	{
		Optional<DbSnmpTrapReceiver> dbSnmpTrapReceiverOptional = dbSnmpTrapReceiverService.getDbSnmpTrapReceiver(id);
		List<DbSnmpV3User> dbSnmpV3Users = dbSnmpV3UserService.getDbSnmpV3Users();

		if (dbSnmpTrapReceiverOptional.isPresent())
		{
			// Every v3 user record is handed to the sender together with the receiver, and a new
			// sender is built for each test.
			new TrapSender().sendTrap(dbSnmpTrapReceiverOptional.get(), dbSnmpV3Users);
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	private boolean isSnmpTrapReceiverValid(TrapReceiver trapReceiver)
	{
		// Name and address must be non-null and non-empty, and a version must be chosen.
		if (trapReceiver.getName() == null || trapReceiver.getName().isEmpty() || 
				trapReceiver.getIpAddress() == null || trapReceiver.getIpAddress().isEmpty() ||
				trapReceiver.getSnmpVersion() == null)
		{
			return false;
		}
		
		// Both known versions need a non-empty community or user name in the shared field.
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv1_v2)
		{
			if (trapReceiver.getCommunityOrUserName() == null || trapReceiver.getCommunityOrUserName().isEmpty())
			{
				return false;
			}
		}
		
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv3)
		{
			if (trapReceiver.getCommunityOrUserName() == null || trapReceiver.getCommunityOrUserName().isEmpty())
			{
				return false;
			}
		}
		
		return true;
	}

	private void updateDbSnmpTrapReceiver(TrapReceiver trapReceiver, DbSnmpTrapReceiver dbSnmpTrapReceiver)
	{
		dbSnmpTrapReceiver.setName(trapReceiver.getName());
		dbSnmpTrapReceiver.setEnable(trapReceiver.getEnable());
		dbSnmpTrapReceiver.setVersion(trapReceiver.getSnmpVersion().ordinal());
		dbSnmpTrapReceiver.setAddress(trapReceiver.getIpAddress());

		// Only the field that matches the version is written; the other field keeps whatever the
		// record already held.
		if (trapReceiver.getSnmpVersion() == TrapVersion.SNMPv1_v2)
		{
			dbSnmpTrapReceiver.setCommunity(trapReceiver.getCommunityOrUserName());
		}
		else
		{
			dbSnmpTrapReceiver.setUserName(trapReceiver.getCommunityOrUserName());

		}

		dbSnmpTrapReceiverService.save(dbSnmpTrapReceiver);
	}
}
