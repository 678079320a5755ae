package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The centre's stored licence (one row): what the licence server answered when it was activated
 * (account or key, licence code of this machine, node quantity, dates) and whether it validated.
 */
@Entity
@Table(name = "DB_LICENSE")
public class DbLicense {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String account;
    private String activateType;
    private Long editTime;
    private Long activationDate;
    private String licenseCode;
    private String licenseKey;
    private String licenseType;
    private String nodeParamKey;
    private int nodeQty;
    private String product;
    private boolean validation;
    private String userName;
    private String licenseLevel;

    public Long getId() { return id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getActivateType() { return activateType; }
    public void setActivateType(String activateType) { this.activateType = activateType; }
    public Long getEditTime() { return editTime; }
    public void setEditTime(Long editTime) { this.editTime = editTime; }
    public Long getActivationDate() { return activationDate; }
    public void setActivationDate(Long activationDate) { this.activationDate = activationDate; }
    public String getLicenseCode() { return licenseCode; }
    public void setLicenseCode(String licenseCode) { this.licenseCode = licenseCode; }
    public String getLicenseKey() { return licenseKey; }
    public void setLicenseKey(String licenseKey) { this.licenseKey = licenseKey; }
    public String getLicenseType() { return licenseType; }
    public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
    public String getNodeParamKey() { return nodeParamKey; }
    public void setNodeParamKey(String nodeParamKey) { this.nodeParamKey = nodeParamKey; }
    public int getNodeQty() { return nodeQty; }
    public void setNodeQty(int nodeQty) { this.nodeQty = nodeQty; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public boolean getValidation() { return validation; }
    public void setValidation(boolean validation) { this.validation = validation; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getLicenseLevel() { return licenseLevel; }
    public void setLicenseLevel(String licenseLevel) { this.licenseLevel = licenseLevel; }
}
