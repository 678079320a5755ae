package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One host shutdown of a VMware configuration: when a shutdown event of the configuration occurs,
 * the ESXi host esxiHostId is shut down.
 */
@Entity
@Table(name = "DB_VMWARE_SHUTDOWN_COMMAND_CONFIGURATION")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareShutdownCommandConfiguration {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long vmwareConfigurationId;
    private Long esxiHostId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVmwareConfigurationId() {
        return vmwareConfigurationId;
    }

    public void setVmwareConfigurationId(Long vmwareConfigurationId) {
        this.vmwareConfigurationId = vmwareConfigurationId;
    }

    public Long getEsxiHostId() {
        return esxiHostId;
    }

    public void setEsxiHostId(Long esxiHostId) {
        this.esxiHostId = esxiHostId;
    }
}
