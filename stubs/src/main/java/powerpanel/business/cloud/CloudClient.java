/*
 * Stand-in for CloudClient of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

import java.util.ArrayList;
import java.util.List;

import powerpanel.business.cloud.CloudWebsiteEvent.WebsiteEventId;
import powerpanel.business.cloud.database.model.ActiveMessage;
import powerpanel.business.cloud.database.model.BatteryReplacementDateInformation;
import powerpanel.business.cloud.database.model.BatteryReplacementDateMessage;
import powerpanel.business.cloud.database.model.BatteryTestMessage;
import powerpanel.business.cloud.database.model.CloudPreference;
import powerpanel.business.cloud.database.model.DeviceInformation;
import powerpanel.business.cloud.database.model.NotifyMessage;
import powerpanel.business.cloud.database.model.UpsBHIinfo;
import powerpanel.business.cloud.database.model.UpsStatusRecord;
import powerpanel.business.cloud.database.model.WebsiteSetting;

/**
 * The agent's link to the vendor cloud. This stand-in has no server: it is never connected,
 * registered, bound or linked, every publish and verification answers false, and the cloud sends
 * no settings, messages, tokens or accounts. What the agent stores in it (its cloud preference,
 * the UPS custom name, the status records) is kept in memory.
 */
public class CloudClient {
	/** The most status records kept; the oldest go first. */
	private static final int MAX_RECORDS = 1000;

	private static CloudClient instance;

	private CloudPreference cloudPreference = new CloudPreference();
	private String upsCustomName = "";
	private String localIp = "";
	private final List<UpsStatusRecord> records = new ArrayList<UpsStatusRecord>();

	protected CloudClient() {
	}

	public static synchronized CloudClient getInstance() {
		if (instance == null) {
			instance = new CloudClient();
		}
		return instance;
	}

	/** The connection settings are not used by this stand-in. */
	public static CloudClient getInstance(String host, String dataPath, String mqttUser, String mqttPassword,
			String cipherKey, String cipherSalt, String apiHost, String apiKey, String apiSecret, String appId) {
		return getInstance();
	}

	/** The connection settings are not used by this stand-in. */
	public static CloudClient create(String server, String productVersion, String user, String password,
			String appId, String appKey, String appSecret, String aesKey, String aesIv, String apiServer) {
		return getInstance();
	}

	public void stop() {
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public boolean isCloudConnected() {
		return false;
	}

	public boolean isCloudRegistered() {
		return false;
	}

	public boolean isCloudBound() {
		return false;
	}

	public boolean isUpsBound() {
		return false;
	}

	public boolean isUpsLinked() {
		return false;
	}

	public boolean isOtpExpired() {
		return false;
	}

	public String getStatusText() {
		return "offline";
	}

	public boolean publish(PublishData data) {
		return false;
	}

	public boolean publishDeviceInformation(DeviceInformation information) {
		return false;
	}

	public boolean publishBatteryReplacementDateInformation(BatteryReplacementDateInformation information) {
		return false;
	}

	public boolean publishWebsiteEvent(WebsiteEventId eventId) {
		return false;
	}

	public synchronized void addUpsStatusRecord(UpsStatusRecord record) {
		records.add(record);
		if (records.size() > MAX_RECORDS) {
			records.remove(0);
		}
	}

	public synchronized CloudPreference getCloudPreference() {
		return cloudPreference;
	}

	public synchronized boolean saveCloudPreference(CloudPreference preference) {
		if (preference == null) {
			return false;
		}
		cloudPreference = preference;
		return true;
	}

	public synchronized String getUPSCustomName() {
		return upsCustomName;
	}

	public synchronized boolean setUPSCustomName(String name) {
		upsCustomName = (name == null) ? "" : name;
		return true;
	}

	/** No health index is known: -1, disabled. */
	public UpsBHIinfo getUpsBhiInfo(boolean getLatest) {
		UpsBHIinfo info = new UpsBHIinfo();
		info.setBHI(-1);
		info.setBHI_Enable(false);
		return info;
	}

	public WebsiteSetting getWebsiteSetting() {
		return null;
	}

	public ActiveMessage getActiveMessage() {
		return null;
	}

	public BatteryTestMessage getBatteryTestMessage() {
		return null;
	}

	public BatteryReplacementDateMessage getBatteryReplacementDateMessage() {
		return null;
	}

	public NotifyMessage getNotifyMessage() {
		return null;
	}

	public String getBatteryTestToken() {
		return null;
	}

	public String getBatteryReplacementDateToken() {
		return null;
	}

	public boolean verifyControl(String token, int cmd, Long timestamp) {
		return false;
	}

	public boolean verifyCloudLogin(String email, String password) {
		return false;
	}

	public boolean verifyPlatformLogin(String email, Integer platform, String pid) {
		return false;
	}

	public boolean verifyAccount(String account) {
		return false;
	}

	/** The social login page of the given platform; there is none without a server. */
	public String getCloudValue(int platform, CloudRequest request) {
		return "";
	}

	/** The account a social login request found; none without a server. */
	public CloudAccount getCloudAccount(CloudRequest request) {
		return null;
	}

	public CloudAccount getCloudResponse(CloudRequest request) {
		return getCloudAccount(request);
	}
}
