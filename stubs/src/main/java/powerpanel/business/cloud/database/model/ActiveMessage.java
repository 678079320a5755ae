/*
 * Stand-in for database.model.ActiveMessage of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * The cloud app's "active" message: whether the app is watching, how many fast publishes it asks for, and when.
 */
public class ActiveMessage {
	private Boolean active;
	private Integer times;
	private Long ts;

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}
}
