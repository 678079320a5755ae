/*
 * Spring Data JPA repository for DbDeviceDiagnostics rows keyed by Long, with a filter by
 * diagnostic type.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDeviceDiagnosticsDao extends JpaRepository<DbDeviceDiagnostics, Long> {
    /**
     * Derived query that lists every row whose diagnosticType equals the given enum value.
     */
    List<DbDeviceDiagnostics> findByDiagnosticType(DiagnosticType diagnosticType);
}
