/*
 * Stand-in for database.model.BatteryTestMessage of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * A battery test the cloud asked for: when, after what delay (seconds) and from where.
 */
public class BatteryTestMessage {
	private Long ts;
	private Integer dtime;
	private Integer from;

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}

	public Integer getDtime() {
		return dtime;
	}

	public void setDtime(Integer dtime) {
		this.dtime = dtime;
	}

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}
}
