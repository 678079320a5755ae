/*
 * Jackson-mapped bean for the license record inside a license server response. Upper-case JSON
 * names such as "ACCOUNT" or "ISACTIVE" are bound to camelCase fields through @JsonProperty on
 * each field. Date fields are parsed by whatever date handling the calling ObjectMapper is
 * configured with. Object-typed fields stay null when the JSON omits them, while primitive fields
 * fall back to false or 0. The getters and setters only read and write the fields.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * DCIM返回的License信息（LicenseInfo）
 */
public class LicenseInfo {

    /** 用户账号 */
    @JsonProperty("ACCOUNT")
    private String account;

    /** 账号密码 */
    @JsonProperty("PASSWORD")
    private String password;

    /** 审核人 */
    @JsonProperty("APPROVED_BY")
    private String approvedBy;

    /** 审核来源 */
    @JsonProperty("APPROVED_FROM")
    private String approvedFrom;

    /** 审核时间 */
    @JsonProperty("APPROVED_DATE")
    private Date approvedDate;

    /** 产品名称 */
    @JsonProperty("PRODUCT")
    private String product;

    /** License类型 */
    @JsonProperty("LICENSE_TYPE")
    private String licenseType;

    /** 激活日期 */
    @JsonProperty("ACTIVATION_DATE")
    private Date activationDate;

    /** 维护开始日期 */
    @JsonProperty("MAINTENANCE_START_DATE")
    private Date maintenanceStartDate;

    /** 维护结束日期 */
    @JsonProperty("MAINTENANCE_END_DATE")
    private Date maintenanceEndDate;

    /** 是否活跃 */
    @JsonProperty("ISACTIVE")
    public boolean active;

    /** 是否已激活 */
    @JsonProperty("ISACTIVATE")
    public boolean activate;

    /** 创建用户 */
    @JsonProperty("CREATE_USER")
    private String createUser;

    /** 创建时间 */
    @JsonProperty("CREATE_TIME")
    private Date createTime;

    /** 编辑用户 */
    @JsonProperty("EDIT_USER")
    private String editUser;

    /** 编辑时间 */
    @JsonProperty("EDIT_TIME")
    private Date editTime;

    /** 可调整的节点数 */
    @JsonProperty("ADJUST_NODE")
    public int adjustNode;

    /** 可调整的账号数 */
    @JsonProperty("ADJUST_ACCOUNT_QTY")
    public int adjustAccountQty;

    /** 可调整的授权数 */
    @JsonProperty("ADJUST_AUTHORIZATION_QTY")
    public int adjustAuthorizationQty;

    /** 可调整的Map数 */
    @JsonProperty("ADJUST_MAP_QTY")
    public int adjustMapQty;

    /** 可调整的模板数 */
    @JsonProperty("ADJUST_TEMPLATE_QTY")
    public int adjustTemplateQty;

    /** 可调整的Dataloader数 */
    @JsonProperty("ADJUST_DATALOADER_QTY")
    public int adjustDataloaderQty;

    /** 价格 */
    @JsonProperty("ADJUST_PRISE")
    private Double adjustPrise;

    /** License激活方式 */
    @JsonProperty("ACTIVATE_TYPE")
    private String activateType;

    /** 最后的LicenseKey */
    @JsonProperty("LAST_LICENSE_KEY")
    private String lastLicenseKey;

	/**
	 * This is the same account value that LicenseClient sends when it asks for license info.
	 */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Holds the password as the server sent it in "PASSWORD". Nothing in this class changes it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovedFrom() {
		return approvedFrom;
	}

	public void setApprovedFrom(String approvedFrom) {
		this.approvedFrom = approvedFrom;
	}

	public Date getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(Date approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	/**
	 * Set from "ACTIVATION_DATE". It is null when the key is absent or null in the JSON.
	 */
	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public Date getMaintenanceStartDate() {
		return maintenanceStartDate;
	}

	public void setMaintenanceStartDate(Date maintenanceStartDate) {
		this.maintenanceStartDate = maintenanceStartDate;
	}

	/**
	 * Together with getMaintenanceStartDate, this gives the maintenance period. No method here
	 * checks it against the current time.
	 */
	public Date getMaintenanceEndDate() {
		return maintenanceEndDate;
	}

	public void setMaintenanceEndDate(Date maintenanceEndDate) {
		this.maintenanceEndDate = maintenanceEndDate;
	}

	/**
	 * Backed by "ISACTIVE". As a primitive boolean it reads false when the key is missing, so
	 * "absent" and "false" look the same.
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Backed by the separate "ISACTIVATE" key, which is independent of isActive, so the two flags
	 * can differ.
	 */
	public boolean isActivate() {
		return activate;
	}

	public void setActivate(boolean activate) {
		this.activate = activate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getEditUser() {
		return editUser;
	}

	public void setEditUser(String editUser) {
		this.editUser = editUser;
	}

	public Date getEditTime() {
		return editTime;
	}

	public void setEditTime(Date editTime) {
		this.editTime = editTime;
	}

	/**
	 * Each ADJUST_ quantity is a primitive int, so a missing key yields 0, and a caller cannot
	 * tell it apart from an explicit zero.
	 */
	public int getAdjustNode() {
		return adjustNode;
	}

	public void setAdjustNode(int adjustNode) {
		this.adjustNode = adjustNode;
	}

	public int getAdjustAccountQty() {
		return adjustAccountQty;
	}

	public void setAdjustAccountQty(int adjustAccountQty) {
		this.adjustAccountQty = adjustAccountQty;
	}

	public int getAdjustAuthorizationQty() {
		return adjustAuthorizationQty;
	}

	public void setAdjustAuthorizationQty(int adjustAuthorizationQty) {
		this.adjustAuthorizationQty = adjustAuthorizationQty;
	}

	public int getAdjustMapQty() {
		return adjustMapQty;
	}

	public void setAdjustMapQty(int adjustMapQty) {
		this.adjustMapQty = adjustMapQty;
	}

	public int getAdjustTemplateQty() {
		return adjustTemplateQty;
	}

	public void setAdjustTemplateQty(int adjustTemplateQty) {
		this.adjustTemplateQty = adjustTemplateQty;
	}

	public int getAdjustDataloaderQty() {
		return adjustDataloaderQty;
	}

	public void setAdjustDataloaderQty(int adjustDataloaderQty) {
		this.adjustDataloaderQty = adjustDataloaderQty;
	}

	/**
	 * Unlike the int quantities, this is a Double and stays null when "ADJUST_PRISE" is absent.
	 * Unboxing it without a check throws NullPointerException.
	 */
	public Double getAdjustPrise() {
		return adjustPrise;
	}

	public void setAdjustPrise(Double adjustPrise) {
		this.adjustPrise = adjustPrise;
	}

	/**
	 * Holds the server's activation type string, comparable to the activateType that
	 * LicenseClient.activateLicense sends, such as "ByAccount".
	 */
	public String getActivateType() {
		return activateType;
	}

	public void setActivateType(String activateType) {
		this.activateType = activateType;
	}

	/**
	 * Read from "LAST_LICENSE_KEY". It is null if the server omits it.
	 */
	public String getLastLicenseKey() {
		return lastLicenseKey;
	}

	public void setLastLicenseKey(String lastLicenseKey) {
		this.lastLicenseKey = lastLicenseKey;
	}
}
