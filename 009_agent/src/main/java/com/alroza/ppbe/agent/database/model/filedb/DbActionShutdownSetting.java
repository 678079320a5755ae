/*
 * JPA entity holding the settings of a shutdown action, serialized to JSON with unknown incoming
 * properties ignored. Every setting is marked with the ProfileJsonView.Normal view. Each accessor
 * reads or writes its field directly, except the authentication password, which is held encrypted
 * through StringUtils and handed back decrypted. Because @Id sits on a field, JPA reads and writes
 * the fields themselves rather than the accessors, so the stored column holds whatever the field
 * holds, which is the encrypted password whenever it was set through the setter.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_SHUTDOWN_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionShutdownSetting
{
    /**
     * Filled in by the database identity column on insert; it stays null on a new instance until
     * the row is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
    @JsonView(ProfileJsonView.Normal.class)
	private int delayBeforeOSDied;
    @JsonView(ProfileJsonView.Normal.class)
	private int osShutdownTime;
    @JsonView(ProfileJsonView.Normal.class)  
	private int osShutdownType;
    @JsonView(ProfileJsonView.Normal.class)
	private boolean allowOSReboot;
    @JsonView(ProfileJsonView.Normal.class)
	private boolean allowOffDevice;
    /**
     * Jackson derives the JSON property name from the accessor, which has the same spelling, so
     * payloads must use retoreRemainingCapacity as written here.
     */
    @JsonView(ProfileJsonView.Normal.class)
	private int retoreRemainingCapacity;
    @JsonView(ProfileJsonView.Normal.class)
	private int restoreRemainingRuntime;
    @JsonView(ProfileJsonView.Normal.class)
	private String shutdownAuthenticationAddress;
    @JsonView(ProfileJsonView.Normal.class)
	private String shutdownAuthenticationUsername;
    /**
     * Holds the encrypted form after any call to the setter; read it only through the getter to
     * get the usable value.
     */
    @JsonView(ProfileJsonView.Normal.class)
	private String shutdownAuthenticationPassword;
    @JsonView(ProfileJsonView.Normal.class)
    private boolean saveFileOnShutdown;
    @JsonView(ProfileJsonView.Normal.class)
    private boolean shutdownVm;
    @JsonView(ProfileJsonView.Normal.class)
    private int shutdownVmDuration;
    @JsonView(ProfileJsonView.Normal.class)
    private int shutdownHostDuration;
    
    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }

    public int getDelayBeforeOSDied()
    {
		return delayBeforeOSDied;
	}

	public void setDelayBeforeOSDied(int delayBeforeOSDied)
	{
		this.delayBeforeOSDied = delayBeforeOSDied;
	}

	public int getOsShutdownTime()
	{
		return osShutdownTime;
	}

	public void setOsShutdownTime(int osShutdownTime)
	{
		this.osShutdownTime = osShutdownTime;
	}

	public int getOsShutdownType()
	{
		return osShutdownType;
	}

	public void setOsShutdownType(int osShutdownType)
	{
		this.osShutdownType = osShutdownType;
	}

	public boolean isAllowOSReboot()
	{
		return allowOSReboot;
	}

	public void setAllowOSReboot(boolean allowOSReboot)
	{
		this.allowOSReboot = allowOSReboot;
	}

	public boolean isAllowOffDevice()
	{
		return allowOffDevice;
	}

	public void setAllowOffDevice(boolean allowOffDevice)
	{
		this.allowOffDevice = allowOffDevice;
	}

	public int getRetoreRemainingCapacity()
	{
		return retoreRemainingCapacity;
	}

	public void setRetoreRemainingCapacity(int retoreRemainingCapacity)
	{
		this.retoreRemainingCapacity = retoreRemainingCapacity;
	}

	public int getRestoreRemainingRuntime()
	{
		return restoreRemainingRuntime;
	}

	public void setRestoreRemainingRuntime(int restoreRemainingRuntime)
	{
		this.restoreRemainingRuntime = restoreRemainingRuntime;
	}

	public String getShutdownAuthenticationAddress()
	{
		return shutdownAuthenticationAddress;
	}

	public void setShutdownAuthenticationAddress(String shutdownAuthenticationAddress)
	{
		this.shutdownAuthenticationAddress = shutdownAuthenticationAddress;
	}

	public String getShutdownAuthenticationUsername()
	{
		return shutdownAuthenticationUsername;
	}

	public void setShutdownAuthenticationUsername(String shutdownAuthenticationUsername)
	{
		this.shutdownAuthenticationUsername = shutdownAuthenticationUsername;
	}

	public String getShutdownAuthenticationPassword()
	{
		// Values that StringUtils recognizes as encrypted are decrypted. Anything else, such as a
		// plain value written straight into the field or column, is returned unchanged, so both
		// forms read back the same way.
		if (StringUtils.isEncryptedAdv(shutdownAuthenticationPassword)) {
			return StringUtils.decryptAdv(shutdownAuthenticationPassword);
		} else {
			return shutdownAuthenticationPassword;
		}
	}

	public void setShutdownAuthenticationPassword(String shutdownAuthenticationPassword)
	{
		// An input that is already encrypted is kept as it is, so the value is never encrypted
		// twice. Any other input is encrypted before it is stored, which keeps the field in
		// encrypted form after every call.
		if (StringUtils.isEncryptedAdv(shutdownAuthenticationPassword)) {
			this.shutdownAuthenticationPassword = shutdownAuthenticationPassword;
		} else {
			this.shutdownAuthenticationPassword = StringUtils.encryptAdv(shutdownAuthenticationPassword);
		}
	}

    public boolean isSaveFileOnShutdown()
    {
        return saveFileOnShutdown;
    }

    public void setSaveFileOnShutdown(boolean saveFileOnShutdown)
    {
        this.saveFileOnShutdown = saveFileOnShutdown;
    }

    public boolean isShutdownVm()
    {
        return shutdownVm;
    }

    public void setShutdownVm(boolean shutdownVm)
    {
        this.shutdownVm = shutdownVm;
    }

    public int getShutdownVmDuration()
    {
        return shutdownVmDuration;
    }

    public void setShutdownVmDuration(int shutdownVmDuration)
    {
        this.shutdownVmDuration = shutdownVmDuration;
    }

    public int getShutdownHostDuration()
    {
        return shutdownHostDuration;
    }

    public void setShutdownHostDuration(int shutdownHostDuration)
    {
        this.shutdownHostDuration = shutdownHostDuration;
    }
}
