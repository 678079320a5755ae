/*
 * Decides whether an item keyed by an integer id may be used under the access level set in the
 * stored system preference, and checks a password against that configured level. A map from item
 * id to required level is filled by setAccessLevel or initDefaultLevels. isAllowed compares an
 * item's required level with the configured level on every call. checkPassword hashes the input
 * with MD5, upper-cases the result and compares it only with the expected hash for the configured
 * level.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.EncryptMD5;
import com.alroza.utility.Encryption;

import java.util.HashMap;
import java.util.Map;

public class AccessLevelChecker {
	/**
	 * The preference service is looked up once, when the checker is built. isAllowed and
	 * checkPassword read the configured level through it on every call, so a changed preference
	 * takes effect without a new checker.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);

	public static final int ACCESS_LEVEL_0 = 0;
	public static final int ACCESS_LEVEL_1 = 1;
	public static final int ACCESS_LEVEL_2 = 2;
	public static final int ACCESS_LEVEL_3 = 3;
	public static final int ACCESS_LEVEL_4 = 4;
	public static final int ACCESS_LEVEL_5 = 5;
	/**
	 * Maps an item id to its required access level; getAccessLevel treats an id with no entry as
	 * level 0.
	 */
	Map<Integer, Integer> accessLevels = new HashMap<Integer, Integer>();

	// Expected upper-case MD5 hashes of the password for each access level.
	private String expectedHashLevel1() {
		// Each expected-hash method builds its string again on every call, and checkPassword calls
		// only the one for the configured level.
		return "9AFFC9A" + String.valueOf(8132539) + "E7FE" + String.valueOf(973375915) + "47EED";
	}

	private String expectedHashLevel2() {
		return "76AFAB5" + "32C68A0" + String.valueOf(6420) + "E9B" + String.valueOf(3966) + "D" + String.valueOf(936)
				+ "B46";
	}

	private String expectedHashLevel3() {
		return "06C2FAAEBE" + "5BFB7DA" + String.valueOf(88) + "B80EEDA" + String.valueOf(392) + "CE7";
	}

	private String expectedHashLevel4() {
		return "FC1E491" + "10256E9C" + String.valueOf(4739) + "C" + String.valueOf(7117) + "F2126753";
	}

	private String expectedHashLevel5() {
		return "2CF0378" + "C89EE2C46ED" + String.valueOf(842071) + "FD" + String.valueOf(98703) + "D";
	}

	public void setAccessLevel(int level, int accessLevel) {
		this.accessLevels.put(level, accessLevel);
	}

	/**
	 * With the defaults loaded, getAccessLevel(66) gives 3 and getAccessLevel(1) gives 0, because
	 * 1 has no entry.
	 */
	public int getAccessLevel(int level) {
		int accessLevel = ACCESS_LEVEL_0;
		if (accessLevels.containsKey(level)) {
			accessLevel = accessLevels.get(level);
		}
		return accessLevel;
	}

	/**
	 * Registering an id that is already in the map replaces its level, since the map keeps one
	 * value per key.
	 */
	public void initDefaultLevels() {
		setAccessLevel(66, ACCESS_LEVEL_3);
		setAccessLevel(318, ACCESS_LEVEL_2);
		setAccessLevel(67, ACCESS_LEVEL_3);
		setAccessLevel(197, ACCESS_LEVEL_2);
		setAccessLevel(198, ACCESS_LEVEL_2);
		setAccessLevel(265, ACCESS_LEVEL_2);
		setAccessLevel(266, ACCESS_LEVEL_2);
		setAccessLevel(268, ACCESS_LEVEL_2);
		setAccessLevel(269, ACCESS_LEVEL_2);
		setAccessLevel(270, ACCESS_LEVEL_2);
		setAccessLevel(271, ACCESS_LEVEL_2);
		setAccessLevel(272, ACCESS_LEVEL_2);
		setAccessLevel(274, ACCESS_LEVEL_2);
		setAccessLevel(275, ACCESS_LEVEL_2);
		setAccessLevel(276, ACCESS_LEVEL_2);
		setAccessLevel(277, ACCESS_LEVEL_2);
		setAccessLevel(279, ACCESS_LEVEL_2);
		setAccessLevel(280, ACCESS_LEVEL_2);
		setAccessLevel(47, ACCESS_LEVEL_2);
	}

	/**
	 * This is true for any registered id, even one registered with level 0, so it differs from
	 * getAccessLevel(level) != 0.
	 */
	public boolean hasLevel(int level) {
		return accessLevels.containsKey(level);
	}

	public boolean isAllowed(int level) {
		int configAccessLevel = dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel();
		int requiredLevel = getAccessLevel(level);
		// Access needs an exact match, not a minimum. With level 3 configured, item 66 (level 3)
		// passes, item 318 (level 2) is refused, and an unmapped id passes as level 0.
		if (requiredLevel == ACCESS_LEVEL_0 || requiredLevel == configAccessLevel) {
			return true;
		}
		return false;
	}

	public boolean checkPassword(String password) {
		boolean isOk = false;
		// password must not be null. getBytes uses the platform default charset, and the
		// upper-casing matches the case of the expected hashes.
		String compareHash = ((Encryption) new EncryptMD5()).encode(password.getBytes()).toUpperCase();
		int levelToCheck = dbSystemPreferenceService.getDbSystemPreference().getConfigAccessLevel();

		// A configured level of 0, or any value outside 1 to 5, reaches default, so no password is
		// accepted.
		switch (levelToCheck) {
		case ACCESS_LEVEL_1:
			if (expectedHashLevel1().equals(compareHash))
				isOk = true;
			break;
		case ACCESS_LEVEL_2:
			if (expectedHashLevel2().equals(compareHash))
				isOk = true;
			break;
		case ACCESS_LEVEL_3:
			if (expectedHashLevel3().equals(compareHash))
				isOk = true;
			break;
		case ACCESS_LEVEL_4:
			if (expectedHashLevel4().equals(compareHash))
				isOk = true;
			break;
		case ACCESS_LEVEL_5:
			if (expectedHashLevel5().equals(compareHash))
				isOk = true;
			break;
		default:
			isOk = false;
			break;
		}
		return isOk;
	}

}
