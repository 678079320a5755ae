/*
 * Jackson model of the LicenseInfo object inside a DcimResponse. Each field is bound by its
 * @JsonProperty to an upper-case key from the server, and the getters and setters only read and
 * write those fields. The types matter when a key is missing: strings, Dates and the boxed Double
 * stay null, while the primitive booleans and ints keep false or 0. A missing key therefore cannot
 * be told apart from a real false or zero for those primitive fields.
 */
package com.alroza.ppbe.core.dcim.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LicenseInfo {
	
	@JsonProperty("ACCOUNT")
	private String account;

	@JsonProperty("PASSWORD")
	private String password;
	
	@JsonProperty("APPROVED_BY")
	private String approvedBy;
	
	@JsonProperty("APPROVED_FROM")
	private String approvedFrom;
	
	/**
	 * Date fields are converted by the ObjectMapper inside the RestTemplate. If a value in the
	 * reply is in a format that mapper does not accept, the whole reply fails to deserialize, not
	 * just this field.
	 */
	@JsonProperty("APPROVED_DATE")
	private Date approvedDate;
	
	@JsonProperty("PRODUCT")
	private String product;
	
	@JsonProperty("LICENSE_TYPE")
	private String licenseType;
	
	@JsonProperty("ACTIVATION_DATE")
	private Date activationDate;
	
	@JsonProperty("MAINTENANCE_START_DATE")
	private Date maintenanceStartDate;
	
	@JsonProperty("MAINTENANCE_END_DATE")
	private Date maintenanceEndDate;
	
	/**
	 * Public primitive field: a reply without ISACTIVE leaves it false, the same value as an
	 * explicit false.
	 */
	@JsonProperty("ISACTIVE")
	public boolean active;
	
	/**
	 * Also a primitive boolean, so a missing ISACTIVATE reads as false.
	 */
	@JsonProperty("ISACTIVATE")
	public boolean activate;
	
	@JsonProperty("CREATE_USER")
	private String createUser;
	
	@JsonProperty("CREATE_TIME")
	private Date createTime;
	
	@JsonProperty("EDIT_USER")
	private String editUser;
	
	@JsonProperty("EDIT_TIME")
	private Date editTime;
	
	/**
	 * The ADJUST_* counts are primitive ints, so a missing key reads as 0 rather than null.
	 */
	@JsonProperty("ADJUST_NODE")
	public int adjustNode;
	
	@JsonProperty("ADJUST_ACCOUNT_QTY")
	public int adjustAccountQty;
	
	@JsonProperty("ADJUST_AUTHORIZATION_QTY")
	public int adjustAuthorizationQty;
	
	@JsonProperty("ADJUST_MAP_QTY")
	public int adjustMapQty;
	
	@JsonProperty("ADJUST_TEMPLATE_QTY")
	public int adjustTemplateQty;
	
	@JsonProperty("ADJUST_DATALOADER_QTY")
	public int adjustDataloaderQty;
	
	/**
	 * Boxed Double, so unlike the int counts above it stays null when the key is absent. Unboxing
	 * it without a null check would throw NullPointerException.
	 */
	@JsonProperty("ADJUST_PRISE")
	private Double adjustPrise;
	
	@JsonProperty("ACTIVATE_TYPE")
	private String activateType;
	
	@JsonProperty("LAST_LICENSE_KEY")
	private String lastLicenseKey;
	
	/**
	 * No-argument constructor that Jackson uses to create the object before it fills the fields.
	 */
	public LicenseInfo(){
		
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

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

	public Date getMaintenanceEndDate() {
		return maintenanceEndDate;
	}

	public void setMaintenanceEndDate(Date maintenanceEndDate) {
		this.maintenanceEndDate = maintenanceEndDate;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * The parameter name has no effect on the JSON key; the field's ISACTIVE annotation decides
	 * it.
	 */
	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	public boolean isActivate() {
		return activate;
	}

	public void setActivate(boolean isActivate) {
		this.activate = isActivate;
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

	public Double getAdjustPrise() {
		return adjustPrise;
	}

	public void setAdjustPrise(Double adjustPrise) {
		this.adjustPrise = adjustPrise;
	}

	public String getActivateType() {
		return activateType;
	}

	public void setActivateType(String activateType) {
		this.activateType = activateType;
	}

	public String getLastLicenseKey() {
		return lastLicenseKey;
	}

	public void setLastLicenseKey(String lastLicenseKey) {
		this.lastLicenseKey = lastLicenseKey;
	}
	
	
}
