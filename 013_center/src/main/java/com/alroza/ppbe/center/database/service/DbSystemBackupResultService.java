package com.alroza.ppbe.center.database.service;

import org.springframework.stereotype.Service;

/**
 * Keeps the results of system backups. The start seeds it after its neighbours; no source describes its rows, so it has
 * no default rows to write.
 */
@Service
public class DbSystemBackupResultService {

	public void initDefaultData() {
	}
}
