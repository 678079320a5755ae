package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.utility.StringUtils;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Shutdown settings for DB_NUTANIX_SHUTDOWN_SETTING. Every setting is a wrapper type with no
 * constructor defaults, so a new or partly filled row reads back null rather than 0 or false.
 */
@XmlRootElement
@Entity
@Table(name = "DB_NUTANIX_SHUTDOWN_SETTING")
public class DbNutanixShutdownSetting {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Boolean enable;

    private Integer hypervisorType;

    /**
     * The shutdown times have no unit or range check here; any Integer, including null or a
     * negative value, is stored as given.
     */
    private Integer uvmShutdownTime;

    private Integer vcenterShutdownTime;

    private Integer clusterShutdownTime;

    private Integer cvmShutdownTime;

    private Integer hostShutdownTime;

    private String vcenterVmName;

    private String prismAddress;

    private String prismUserName;

    private String prismPassword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May return null. Unboxing it into a boolean throws NullPointerException, so callers need a
     * null check.
     */
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getHypervisorType() {
        return hypervisorType;
    }

    public void setHypervisorType(Integer hypervisorType) {
        this.hypervisorType = hypervisorType;
    }

    public Integer getUvmShutdownTime() {
        return uvmShutdownTime;
    }

    public void setUvmShutdownTime(Integer uvmShutdownTime) {
        this.uvmShutdownTime = uvmShutdownTime;
    }

    public Integer getVcenterShutdownTime() {
        return vcenterShutdownTime;
    }

    public void setVcenterShutdownTime(Integer vcenterShutdownTime) {
        this.vcenterShutdownTime = vcenterShutdownTime;
    }

    public Integer getClusterShutdownTime() {
        return clusterShutdownTime;
    }

    public void setClusterShutdownTime(Integer clusterShutdownTime) {
        this.clusterShutdownTime = clusterShutdownTime;
    }

    public Integer getCvmShutdownTime() {
        return cvmShutdownTime;
    }

    public void setCvmShutdownTime(Integer cvmShutdownTime) {
        this.cvmShutdownTime = cvmShutdownTime;
    }

    public Integer getHostShutdownTime() {
        return hostShutdownTime;
    }

    public void setHostShutdownTime(Integer hostShutdownTime) {
        this.hostShutdownTime = hostShutdownTime;
    }

    public String getVcenterVmName() {
        return vcenterVmName;
    }

    public void setVcenterVmName(String vcenterVmName) {
        this.vcenterVmName = vcenterVmName;
    }

    public String getPrismAddress() {
        return prismAddress;
    }

    public void setPrismAddress(String prismAddress) {
        this.prismAddress = prismAddress;
    }

    /**
     * Same scheme as the node credentials: the field holds ciphertext made with CipherKeys,
     * decrypted on each read and encrypted on each write.
     */
    public String getPrismUserName() {
        return StringUtils.decryptAdv(prismUserName);
    }

    public void setPrismUserName(String prismUserName) {
        this.prismUserName = StringUtils.encryptAdv(prismUserName);
    }

    public String getPrismPassword() {
        return StringUtils.decryptAdv(prismPassword);
    }

    public void setPrismPassword(String prismPassword) {
        this.prismPassword = StringUtils.encryptAdv(prismPassword);
    }

}
