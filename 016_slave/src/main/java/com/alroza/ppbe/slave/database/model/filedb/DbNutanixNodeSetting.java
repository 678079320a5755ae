package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.utility.StringUtils;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Node login data for DB_NUTANIX_NODE_SETTING. The user name and password fields hold ciphertext.
 * With field access, JPA stores them encrypted, and only the accessors convert them.
 */
@XmlRootElement
@Entity
@Table(name = "DB_NUTANIX_NODE_SETTING")
public class DbNutanixNodeSetting {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Integer nodeId;

    private String hostAddress;

    private String hostUserName;

    private String hostPassword;

    private String cvmAddress;

    private String cvmUserName;

    private String cvmPassword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getHostUserName() {
        // Decrypts on every call with the current CipherKeys key and IV. Values written under
        // another key will not come back as the original text.
        return StringUtils.decryptAdv(hostUserName);
    }

    public void setHostUserName(String hostUserName) {
        // Encrypts before storing. Assign through this setter, never to the field directly, or the
        // getter will try to decrypt plain text.
        this.hostUserName = StringUtils.encryptAdv(hostUserName);
    }

    public String getHostPassword() {
        return StringUtils.decryptAdv(hostPassword);
    }

    public void setHostPassword(String hostPassword) {
        this.hostPassword = StringUtils.encryptAdv(hostPassword);
    }

    public String getCvmAddress() {
        return cvmAddress;
    }

    public void setCvmAddress(String cvmAddress) {
        this.cvmAddress = cvmAddress;
    }

    public String getCvmUserName() {
        return StringUtils.decryptAdv(cvmUserName);
    }

    public void setCvmUserName(String cvmUserName) {
        this.cvmUserName = StringUtils.encryptAdv(cvmUserName);
    }

    public String getCvmPassword() {
        return StringUtils.decryptAdv(cvmPassword);
    }

    public void setCvmPassword(String cvmPassword) {
        this.cvmPassword = StringUtils.encryptAdv(cvmPassword);
    }

}
