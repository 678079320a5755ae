/*
 * Stand-in for PublishSetting of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

/**
 * The publishing settings and pending cloud requests (app active, battery test, battery
 * replacement date, command) the agent acts on.
 */
public class PublishSetting {
	public Integer freq_constant;
	public Integer freq_app_act;
	public Integer dur_stat_lost;
	public Integer dur_apn_lost;
	public Integer evt_log_send;
	public Integer evt_log_dur;
	public boolean isAppActive;
	public Integer appMessageTimes;
	public Long appMessageTimestamp;
	public Long batteryTestTimestamp;
	public Integer batteryTestDelayTime;
	public Integer batteryTestFrom;
	public String btToken;
	public Long batteryReplacementDate;
	public Integer batteryReplacementDateFrom;
	public Long batteryReplacementDateTimestamp;
	public Long batteryReplacementDateUpdateTimestamp;
	public String brdToken;
	public Long ts;
	public Integer cmd;
	public String tkn;
}
