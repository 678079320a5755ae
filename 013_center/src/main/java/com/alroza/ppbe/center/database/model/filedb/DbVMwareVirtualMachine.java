package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A virtual machine of a vCenter, on an ESXi host and optionally in a vApp.
 */
@Entity
@Table(name = "DB_VMWARE_VIRTUAL_MACHINE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareVirtualMachine {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Long vCenterId;
    private Long esxiHostId;
    private Long vappId;

    @Transient
    @JsonIgnore
    private DbVMwareVApp vapp;

    @Transient
    @JsonIgnore
    private DbVMwareESXiHost esxiHost;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getvCenterId() {
        return vCenterId;
    }

    public void setvCenterId(Long vCenterId) {
        this.vCenterId = vCenterId;
    }

    public Long getEsxiHostId() {
        return esxiHostId;
    }

    public void setEsxiHostId(Long esxiHostId) {
        this.esxiHostId = esxiHostId;
    }

    public Long getVappId() {
        return vappId;
    }

    public void setVappId(Long vappId) {
        this.vappId = vappId;
    }

    public DbVMwareVApp getVapp() {
        return vapp;
    }

    public void setVapp(DbVMwareVApp vapp) {
        this.vapp = vapp;
    }

    public DbVMwareESXiHost getEsxiHost() {
        return esxiHost;
    }

    public void setEsxiHost(DbVMwareESXiHost esxiHost) {
        this.esxiHost = esxiHost;
    }
}
