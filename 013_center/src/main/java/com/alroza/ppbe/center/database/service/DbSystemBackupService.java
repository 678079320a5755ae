package com.alroza.ppbe.center.database.service;

import org.springframework.stereotype.Service;

/**
 * Keeps the system backup settings. The start seeds it after its neighbours; no source describes its rows, so it has
 * no default rows to write.
 */
@Service
public class DbSystemBackupService {

	public void initDefaultData() {
	}
}
