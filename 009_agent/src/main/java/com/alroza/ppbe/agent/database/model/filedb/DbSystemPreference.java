/*
 * Holds the system settings kept in table DB_SYSTEM_PREFERENCE, with a getter and setter for each
 * instance field so that JPA, Jackson and JAXB can use it. JPA maps the fields directly, while
 * Jackson goes through the accessors, so the two SSL secret properties differ from their columns.
 * Their setters store an encryptAdv form, and their getters hand back the decryptAdv result. All
 * other accessors store and return values as given, with no validation, conversion or side
 * effects. When ProfileJsonView.Normal is active, Jackson writes only the properties tagged with
 * that view.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_SYSTEM_PREFERENCE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSystemPreference implements Serializable {

    /**
     * Fixed so that Java serialization of this class stays compatible; changing it makes earlier
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4781816952555095279L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Marked NOT NULL for schema generation, but as a primitive int it can never be null anyway:
     * an instance whose setter was never called persists 0.
     */
    @Column(name = "deviceId", nullable = false)
    private int deviceId;

    private String uid;

    /**
     * Fields tagged with the Normal view are written when Jackson serializes with
     * ProfileJsonView.Normal active. Whether untagged fields also appear depends on the mapper's
     * default view inclusion setting.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String location;

    @JsonView(ProfileJsonView.Normal.class)
    private String contact;

    private boolean boradcastByServer;

    private boolean emailByServer;

    /**
     * Unlike the two SSL secrets further down, no accessor transforms this value, so it is
     * persisted and serialized in exactly the form passed to setEncryptionKey.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String encryptionKey;

    @JsonView(ProfileJsonView.Normal.class)
    private String name;

    /**
     * Like the other primitive int and long fields, this reads 0 on a new instance until it is
     * set, and no setter here rejects negative or out-of-range values.
     */
    private int powerByOutletId;

    private int powerByDeviceId;

    private boolean assignedCLOutlet;

    /**
     * Kept as plain ints with only get and set, so any increment is a read-then-set done by the
     * caller.
     */
    private int bootCount;

    private int loadListChangedCount;

    @JsonView(ProfileJsonView.Normal.class)
    private long sesstionAliveTime;

    /**
     * Seven independent flags named Sun through Sat, each with its own accessor pair; nothing here
     * links them to one another or to the duty times below.
     */
    private boolean workingDaySun;

    private boolean workingDayMon;

    private boolean workingDayTue;

    private boolean workingDayWed;

    private boolean workingDayThu;

    private boolean workingDayFri;

    private boolean workingDaySat;

    private int dutyOnTime;

    private int dutyOffTime;

    private boolean needResetLoad;

    private String specificHostIp;

    private String turnAutoSelfTest;

    private boolean quickConfigurationDone;

    private boolean customScan;

    /**
     * Kept as free-form strings; no accessor parses or validates them or compares startIp with
     * endIp.
     */
    private String startIp;

    private String endIp;

    private int configAccessLevel;

    private boolean inhibitBypassPowerFailure;

    private boolean virtualApplianceSetting;

    private long setupTime;

    private int temperatureWarnThreshold;

    private int temperatureCriticalThreshold;

    private long batteryModuleUpdateTime;

    private long bootTime;

    /**
     * Stored with EnumType.ORDINAL, that is, as the constant's position in HttpsMode, so inserting
     * or reordering constants there changes what existing rows decode to.
     */
    @JsonView(ProfileJsonView.Normal.class)
    @Enumerated(EnumType.ORDINAL)
    private HttpsMode httpsMode;

    @JsonView(ProfileJsonView.Normal.class)
    private int httpsPort;
    
    /**
     * Shares the ordinal mapping of httpsMode but has no JsonView, so it is left out of Normal
     * view output. The two are set independently, and no accessor copies one into the other.
     */
    @Enumerated(EnumType.ORDINAL)
    private HttpsMode lastHttpsMode;

    private LoggerStatus loggerStatus;

    private boolean hideStartupLog;

    private long connectionCheckNumber;
    private int lastHttpsPort;
    
    @JsonView(ProfileJsonView.Normal.class)
    private boolean lastSslImportResult;
    
    @JsonView(ProfileJsonView.Normal.class)
    private long lastSslImportDate;
    
    @JsonView(ProfileJsonView.Normal.class)
    private String lastSslCertificateName;
    
    /**
     * Holds whatever setLastSslCertificateKeyPassphrase stored, which is the encryptAdv form
     * unless the argument already passed isEncryptedAdv. Because JPA uses field access, that
     * stored form is what reaches the database column.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String lastSslCertificateKeyPassphrase;
    
    /**
     * Same storage rule as the passphrase above, applied by setLastSslCertificateKeystorePassword.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String lastSslCertificateKeystorePassword;
    

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isBoradcastByServer() {
        return boradcastByServer;
    }

    public void setBoradcastByServer(boolean boradcastByServer) {
        this.boradcastByServer = boradcastByServer;
    }

    public boolean isEmailByServer() {
        return emailByServer;
    }

    public void setEmailByServer(boolean emailByServer) {
        this.emailByServer = emailByServer;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPowerByOutletId() {
        return powerByOutletId;
    }

    public void setPowerByOutletId(int powerByOutletId) {
        this.powerByOutletId = powerByOutletId;
    }

    public int getPowerByDeviceId() {
        return powerByDeviceId;
    }

    public void setPowerByDeviceId(int powerByDeviceId) {
        this.powerByDeviceId = powerByDeviceId;
    }

    public boolean isAssignedCLOutlet() {
        return assignedCLOutlet;
    }

    public void setAssignedCLOutlet(boolean assignedCLOutlet) {
        this.assignedCLOutlet = assignedCLOutlet;
    }

    public int getBootCount() {
        return bootCount;
    }

    public void setBootCount(int bootCount) {
        this.bootCount = bootCount;
    }

    public int getLoadListChangedCount() {
        return loadListChangedCount;
    }

    public void setLoadListChangedCount(int loadListChangedCount) {
        this.loadListChangedCount = loadListChangedCount;
    }

    public long getSesstionAliveTime() {
        return sesstionAliveTime;
    }

    public void setSesstionAliveTime(long sesstionAliveTime) {
        this.sesstionAliveTime = sesstionAliveTime;
    }

    public boolean isWorkingDaySun() {
        return workingDaySun;
    }

    public void setWorkingDaySun(boolean workingDaySun) {
        this.workingDaySun = workingDaySun;
    }

    public boolean isWorkingDayMon() {
        return workingDayMon;
    }

    public void setWorkingDayMon(boolean workingDayMon) {
        this.workingDayMon = workingDayMon;
    }

    public boolean isWorkingDayTue() {
        return workingDayTue;
    }

    public void setWorkingDayTue(boolean workingDayTue) {
        this.workingDayTue = workingDayTue;
    }

    public boolean isWorkingDayWed() {
        return workingDayWed;
    }

    public void setWorkingDayWed(boolean workingDayWed) {
        this.workingDayWed = workingDayWed;
    }

    public boolean isWorkingDayThu() {
        return workingDayThu;
    }

    public void setWorkingDayThu(boolean workingDayThu) {
        this.workingDayThu = workingDayThu;
    }

    public boolean isWorkingDayFri() {
        return workingDayFri;
    }

    public void setWorkingDayFri(boolean workingDayFri) {
        this.workingDayFri = workingDayFri;
    }

    public boolean isWorkingDaySat() {
        return workingDaySat;
    }

    public void setWorkingDaySat(boolean workingDaySat) {
        this.workingDaySat = workingDaySat;
    }

    public int getDutyOnTime() {
        return dutyOnTime;
    }

    public void setDutyOnTime(int dutyOnTime) {
        this.dutyOnTime = dutyOnTime;
    }

    public int getDutyOffTime() {
        return dutyOffTime;
    }

    public void setDutyOffTime(int dutyOffTime) {
        this.dutyOffTime = dutyOffTime;
    }

    public boolean isNeedResetLoad() {
        return needResetLoad;
    }

    public void setNeedResetLoad(boolean needResetLoad) {
        this.needResetLoad = needResetLoad;
    }

    public String getSpecificHostIp() {
        return specificHostIp;
    }

    public void setSpecificHostIp(String specificHostIp) {
        this.specificHostIp = specificHostIp;
    }

    public String getTurnAutoSelfTest() {
        return turnAutoSelfTest;
    }

    public void setTurnAutoSelfTest(String turnAutoSelfTest) {
        this.turnAutoSelfTest = turnAutoSelfTest;
    }

    public boolean isQuickConfigurationDone() {
        return quickConfigurationDone;
    }

    public void setQuickConfigurationDone(boolean quickConfigurationDone) {
        this.quickConfigurationDone = quickConfigurationDone;
    }

    public boolean isCustomScan() {
        return customScan;
    }

    public void setCustomScan(boolean customScan) {
        this.customScan = customScan;
    }

    public String getStartIp() {
        return startIp;
    }

    public void setStartIp(String startIp) {
        this.startIp = startIp;
    }

    public String getEndIp() {
        return endIp;
    }

    public void setEndIp(String endIp) {
        this.endIp = endIp;
    }

    public int getConfigAccessLevel() {
        return configAccessLevel;
    }

    public void setConfigAccessLevel(int configAccessLevel) {
        this.configAccessLevel = configAccessLevel;
    }

    public boolean isInhibitBypassPowerFailure() {
        return inhibitBypassPowerFailure;
    }

    public void setInhibitBypassPowerFailure(boolean inhibitBypassPowerFailure) {
        this.inhibitBypassPowerFailure = inhibitBypassPowerFailure;
    }

    public boolean isVirtualApplianceSetting() {
        return virtualApplianceSetting;
    }

    public void setVirtualApplianceSetting(boolean virtualApplianceSetting) {
        this.virtualApplianceSetting = virtualApplianceSetting;
    }

    public long getSetupTime() {
        return setupTime;
    }

    public void setSetupTime(long setupTime) {
        this.setupTime = setupTime;
    }

    public int getTemperatureWarnThreshold() {
        return temperatureWarnThreshold;
    }

    public void setTemperatureWarnThreshold(int temperatureWarnThreshold) {
        this.temperatureWarnThreshold = temperatureWarnThreshold;
    }

    public int getTemperatureCriticalThreshold() {
        return temperatureCriticalThreshold;
    }

    public void setTemperatureCriticalThreshold(int temperatureCriticalThreshold) {
        this.temperatureCriticalThreshold = temperatureCriticalThreshold;
    }

    public long getBatteryModuleUpdateTime() {
        return batteryModuleUpdateTime;
    }

    public void setBatteryModuleUpdateTime(long batteryModuleUpdateTime) {
        this.batteryModuleUpdateTime = batteryModuleUpdateTime;
    }

    public long getBootTime() {
        return bootTime;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    /**
     * May return null: httpsMode is an object field with no default, unlike the primitive fields.
     */
    public HttpsMode getHttpsMode() {
        return httpsMode;
    }

    public void setHttpsMode(HttpsMode httpsMode) {
        this.httpsMode = httpsMode;
    }

    public HttpsMode getLastHttpsMode() {
        return lastHttpsMode;
    }

    public void setLastHttpsMode(HttpsMode lastHttpsMode) {
        this.lastHttpsMode = lastHttpsMode;
    }

    public int getLastHttpsPort() {
        return lastHttpsPort;
    }

    public void setLastHttpsPort(int lastHttpsPort) {
        this.lastHttpsPort = lastHttpsPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

	public boolean isLastSslImportResult() {
		return lastSslImportResult;
	}

	public void setLastSslImportResult(boolean lastSslImportResult) {
		this.lastSslImportResult = lastSslImportResult;
	}

	public long getLastSslImportDate() {
		return lastSslImportDate;
	}

	public void setLastSslImportDate(long lastSslImportDate) {
		this.lastSslImportDate = lastSslImportDate;
	}

	public String getLastSslCertificateName() {
		return lastSslCertificateName;
	}

	public void setLastSslCertificateName(String lastSslCertificateName) {
		this.lastSslCertificateName = lastSslCertificateName;
	}

    /**
     * Decrypts only when isEncryptedAdv accepts the stored value; any other stored value is
     * returned unchanged. Jackson serializes through this getter, so Normal view output carries
     * the decryptAdv result rather than the stored form.
     */
    public String getLastSslCertificateKeyPassphrase() {
        if (StringUtils.isEncryptedAdv(lastSslCertificateKeyPassphrase)) {
            return StringUtils.decryptAdv(lastSslCertificateKeyPassphrase);
        } else {
            return lastSslCertificateKeyPassphrase;
        }
    }

    /**
     * An argument that isEncryptedAdv already accepts is stored as is; anything else goes through
     * encryptAdv first. Example: setting "secret" stores encryptAdv("secret"), and passing that
     * stored string back in keeps it unchanged instead of encrypting it a second time, as long as
     * isEncryptedAdv accepts encryptAdv output.
     */
    public void setLastSslCertificateKeyPassphrase(String lastSslCertificateKeyPassphrase) {
        if (StringUtils.isEncryptedAdv(lastSslCertificateKeyPassphrase)) {
            this.lastSslCertificateKeyPassphrase = lastSslCertificateKeyPassphrase;
        } else {
            this.lastSslCertificateKeyPassphrase = StringUtils.encryptAdv(lastSslCertificateKeyPassphrase);
        }
	}

	/**
	 * Mirrors getLastSslCertificateKeyPassphrase: it decrypts only values that isEncryptedAdv
	 * accepts and returns others unchanged.
	 */
	public String getLastSslCertificateKeystorePassword() {
        if (StringUtils.isEncryptedAdv(lastSslCertificateKeystorePassword)) {
            return StringUtils.decryptAdv(lastSslCertificateKeystorePassword);
        } else {
            return lastSslCertificateKeystorePassword;
        }
    }

	/**
	 * Mirrors setLastSslCertificateKeyPassphrase, so a value already in the accepted encrypted
	 * form is not wrapped twice.
	 */
	public void setLastSslCertificateKeystorePassword(String lastSslCertificateKeystorePassword) {
        if (StringUtils.isEncryptedAdv(lastSslCertificateKeystorePassword)) {
            this.lastSslCertificateKeystorePassword = lastSslCertificateKeystorePassword;
        } else {
            this.lastSslCertificateKeystorePassword = StringUtils.encryptAdv(lastSslCertificateKeystorePassword);
        }
	}
    

    public LoggerStatus getLoggerStatus() {
        return loggerStatus;
    }

    public void setLoggerStatus(LoggerStatus loggerStatus) {
        this.loggerStatus = loggerStatus;
    }

    /**
     * Set before a restart that the agent itself starts, so the next startup logs no startup event.
     */
    public boolean isHideStartupLog() {
        return hideStartupLog;
    }

    /**
     * Plain store with no side effects; the flag keeps its value, in memory and in its column,
     * until a caller sets it again.
     */
    public void setHideStartupLog(boolean hideStartupLog) {
        this.hideStartupLog = hideStartupLog;
    }

    public long getConnectionCheckNumber() {
        return connectionCheckNumber;
    }

    /**
     * Plain store; nothing here increments or bounds the number, so any counting is done by
     * callers.
     */
    public void setConnectionCheckNumber(long connectionCheckNumber) {
        this.connectionCheckNumber = connectionCheckNumber;
    }
}
