/*
 * Stand-in for database.model.WebsiteSetting of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * The publishing settings the cloud website sets: routine and app-active frequencies (seconds),
 * the lost-status and lost-app durations, and the event log send settings.
 */
public class WebsiteSetting {
	public Integer freq_constant;
	public Integer freq_app_act;
	public Integer dur_stat_lost;
	public Integer dur_apn_lost;
	public Integer evt_log_send;
	public Integer evt_log_dur;

	public Integer getFreq_constant() {
		return freq_constant;
	}

	public Integer getFreq_app_act() {
		return freq_app_act;
	}

	public Integer getDur_stat_lost() {
		return dur_stat_lost;
	}

	public Integer getDur_apn_lost() {
		return dur_apn_lost;
	}

	public Integer getEvt_log_send() {
		return evt_log_send;
	}

	public Integer getEvt_log_dur() {
		return evt_log_dur;
	}
}
