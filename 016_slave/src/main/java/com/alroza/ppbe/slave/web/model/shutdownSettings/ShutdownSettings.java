package com.alroza.ppbe.slave.web.model.shutdownSettings;

public class ShutdownSettings {
	/** The necessary shutdown time. */
    private Integer necessaryShutdownTime;

    /** The os shutdown type. */
    private ShutdownType osShutdownType;

    /** The save file. */
    private Boolean saveFile;

    /** The prevent outlet early off. */
    private Boolean preventOutletEarlyOff;

	/** The Windows OS */
	private Boolean windowsOS;
	private Boolean vaMachine;    

    private Integer esxiShutdownTime;

	/** The ESXi Address */
	private String esxiAddress;

    /** The ESXi Account */
    private String esxiAccount;

    /** The ESXi Password */
    private String esxiPassword;
    
    private Boolean vmShutdownEnable;
    
    private Integer vmShutdownTime;
    
    private Boolean esxiVerifyResult;
	
	/**
	 * Gets the necessary shutdown time.
	 * 
	 * @return the necessary shutdown time
	 */
	public Integer getNecessaryShutdownTime() {
		return necessaryShutdownTime;
	}

	/**
	 * Sets the necessary shutdown time.
	 * 
	 * @param necessaryShutdownTime
	 *            the necessary shutdown time to set
	 */
	public void setNecessaryShutdownTime(Integer necessaryShutdownTime) {
		this.necessaryShutdownTime = necessaryShutdownTime;
	}

	/**
	 * Gets the os shutdown type.
	 * 
	 * @return the osShutdownType
	 */
	public ShutdownType getOsShutdownType() {
		return osShutdownType;
	}

	/**
	 * Sets the os shutdown type.
	 * 
	 * @param osShutdownType
	 *            the osShutdownType to set
	 */
	public void setOsShutdownType(ShutdownType osShutdownType) {
		this.osShutdownType = osShutdownType;
	}

	/**
	 * Gets the save file.
	 * 
	 * @return the saveFile
	 */
	public Boolean getSaveFile() {
		return saveFile;
	}

	/**
	 * Sets the save file.
	 * 
	 * @param saveFile
	 *            the saveFile to set
	 */
	public void setSaveFile(Boolean saveFile) {
		this.saveFile = saveFile;
	}

	/**
	 * Gets the prevent outlet early off.
	 * 
	 * @return the preventOutletEarlyOff
	 */
	public Boolean getPreventOutletEarlyOff() {
		return preventOutletEarlyOff;
	}

	/**
	 * Sets the prevent outlet early off.
	 * 
	 * @param preventOutletEarlyOff
	 *            the preventOutletEarlyOff to set
	 */
	public void setPreventOutletEarlyOff(Boolean preventOutletEarlyOff) {
		this.preventOutletEarlyOff = preventOutletEarlyOff;
	}
	
	/**
	 * Checks if is windows os version.
	 * 
	 * @return true if the OS is a Windows, false for others
	 */
	public Boolean isWindowsOS() {
		return windowsOS;
	}
	
	/**
	 * Sets the windows OS flag.
	 * 
	 * @param windowsOS
	 */
	public void setWindowsOS(Boolean windowsOS) {
		this.windowsOS = windowsOS;
	}
	
	/**
	 * Checks if is a VA machine.
	 *
	 * @return the VA machine flag
	 */
	public Boolean isVaMachine() {
		return vaMachine;
	}
	
	/**
	 * Sets Va Machine.
	 *
	 * @param vaMachine
	 */
	public void setVaMachine(Boolean vaMachine) {
		this.vaMachine = vaMachine;
	}

	/**
	 * Gets the esxi shutdown time.
	 * 
	 * @return the esxiShutdownTime
	 */
	public Integer getEsxiShutdownTime() {
		return esxiShutdownTime;
	}

	/**
	 * Sets the esxi shutdown time.
	 * 
	 * @param esxiShutdownTime
	 *            the esxi shutdown time to set
	 */
	public void setEsxiShutdownTime(Integer esxiShutdownTime) {
		this.esxiShutdownTime = esxiShutdownTime;
	}
	
	/**
	 * Gets the Esxi Address
	 * 
	 * @return the esxi address.
	 */
    public String getEsxiAddress(){
        return esxiAddress;
    }

	/**
     * Sets the Esxi Address
     * 
     * @param esxiAddress
     *            The esxi address.
     */
    public void setEsxiAddress(String esxiAddress){
        this.esxiAddress = esxiAddress;     
    }
	
	/**
     * Gets the Esxi Account
     * 
     * @return the esxi account.
     */
    public String getEsxiAccount(){
        return esxiAccount;
    }

    /**
     * Sets the Esxi Account
     * 
     * @param esxiAccount
     *            The esxi account.
     */
    public void setEsxiAccount(String esxiAccount){
        this.esxiAccount= esxiAccount;     
    }

	/**
     * Gets the Esxi Password
     * 
     * @return the esxi password.
     */
    public String getEsxiPassword(){
        return esxiPassword;
    }

    /**
     * Sets the Esxi Password
     * 
     * @param esxiPassword
     *            The esxi password.
     */
    public void setEsxiPassword(String esxiPassword){
        this.esxiPassword= esxiPassword;     
    }
   
    /**
     * Gets the VmShutdownEnable
     * 
     * @return the Vm Shutdown Enable
     */
    
    public Boolean getVmShutdownEnable() {
		return vmShutdownEnable;
	}

	public void setVmShutdownEnable(Boolean vmShutdownEnable) {
		this.vmShutdownEnable = vmShutdownEnable;
	}
	
    /**
     * Gets the VmShutdownTime
     * 
     * @return the Vm Shutdown Time
     */

	public Integer getVmShutdownTime() {
		return vmShutdownTime;
	}

	public void setVmShutdownTime(Integer vmShutdownTime) {
		this.vmShutdownTime = vmShutdownTime;
	}
	
    /**
     * Gets the EsxiVerifyResult
     * 
     * @return the Esxi Verify Result
     */

    public Boolean esxiVerifyResult() {
        return esxiVerifyResult;
    }
    
    /**
     * Sets the EsxiVerifyResult
     * 
     * @param esxiVerifyResult
     *            the EsxiVerifyResult to set
     */

    public void setEsxiVerifyResult(Boolean esxiVerifyResult) {
        this.esxiVerifyResult = esxiVerifyResult;
    }
}
