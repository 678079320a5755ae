package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;

import java.util.Optional;

/** One stored status record as the status log reads it: each phase's reading, empty when the UPS gave none. */
public class RecordEntry {
	private final DbStatusRecord record;

	public RecordEntry(DbStatusRecord record) {
		this.record = record;
	}

	public Optional<Integer> getUtilityVoltP2() { return Optional.ofNullable(record.getUtilityVoltP2()); }
	public Optional<Integer> getUtilityVoltP3() { return Optional.ofNullable(record.getUtilityVoltP3()); }
	public Optional<Integer> getBypassVolt() { return Optional.ofNullable(record.getBypassVolt()); }
	public Optional<Integer> getBypassVoltP2() { return Optional.ofNullable(record.getBypassVoltP2()); }
	public Optional<Integer> getBypassVoltP3() { return Optional.ofNullable(record.getBypassVoltP3()); }
	public Optional<Integer> getOutputVoltP2() { return Optional.ofNullable(record.getOutputVoltP2()); }
	public Optional<Integer> getOutputVoltP3() { return Optional.ofNullable(record.getOutputVoltP3()); }
	public Optional<Integer> getUtilityFreqP2() { return Optional.ofNullable(record.getUtilityFreqP2()); }
	public Optional<Integer> getUtilityFreqP3() { return Optional.ofNullable(record.getUtilityFreqP3()); }
	public Optional<Integer> getBypassFreq() { return Optional.ofNullable(record.getBypassFreq()); }
	public Optional<Integer> getBypassFreqP2() { return Optional.ofNullable(record.getBypassFreqP2()); }
	public Optional<Integer> getBypassFreqP3() { return Optional.ofNullable(record.getBypassFreqP3()); }
	public Optional<Integer> getOutputFreqP2() { return Optional.ofNullable(record.getOutputFreqP2()); }
	public Optional<Integer> getOutputFreqP3() { return Optional.ofNullable(record.getOutputFreqP3()); }
	public Optional<Integer> getLoadP2() { return Optional.ofNullable(record.getOutputLoadP2()); }
	public Optional<Integer> getLoadP3() { return Optional.ofNullable(record.getOutputLoadP3()); }
}
