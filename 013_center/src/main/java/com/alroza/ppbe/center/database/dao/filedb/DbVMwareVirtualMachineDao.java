/*
 * Repository for DbVMwareVirtualMachine entities keyed by Long id, adding three lookups that
 * return the machines tied to a given vCenter, ESXi host or vApp id.
 */
package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareVirtualMachine;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

public interface DbVMwareVirtualMachineDao extends BaseRepository<DbVMwareVirtualMachine, Long> {

	List<DbVMwareVirtualMachine> findByvCenterId(Long vCenterId);

	List<DbVMwareVirtualMachine> findByEsxiHostId(Long esxiHostId);
	
	List<DbVMwareVirtualMachine> findByVappId(Long vappId);
}
