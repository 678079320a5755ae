/*
 * Stand-in for database.model.BatteryReplacementDateMessage of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * A battery replacement date the cloud sent: when, the date (seconds), from where, and when it was updated.
 */
public class BatteryReplacementDateMessage {
	private Long ts;
	private Long brd;
	private Integer from;
	private Long update_ts;

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}

	public Long getBrd() {
		return brd;
	}

	public void setBrd(Long brd) {
		this.brd = brd;
	}

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}

	public Long getUpdate_ts() {
		return update_ts;
	}

	public void setUpdate_ts(Long update_ts) {
		this.update_ts = update_ts;
	}
}
