package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A vCenter server of the shutdown orchestration. Its ids share the "default" table sequence with
 * the ESXi hosts; the hosts, clusters and storages it manages are wired in by DbVMwareVCenterService.
 */
@Entity
@Table(name = "DB_VMWARE_VCENTER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareVCenter extends DbVMwareNode {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private Long id;
    private Long belongGroupId;
    /** The HTTPS port of its web service. */
    private Integer port;

    @Transient
    private List<DbVMwareESXiHost> esxiHosts;

    @Transient
    private List<DbVMwareCluster> clusters;

    @Transient
    private List<DbVMwareStorage> storeages;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(Long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public List<DbVMwareESXiHost> getEsxiHosts() {
        return esxiHosts;
    }

    public void setEsxiHosts(List<DbVMwareESXiHost> esxiHosts) {
        this.esxiHosts = esxiHosts;
    }

    public List<DbVMwareCluster> getClusters() {
        return clusters;
    }

    public void setClusters(List<DbVMwareCluster> clusters) {
        this.clusters = clusters;
    }

    public List<DbVMwareStorage> getStoreages() {
        return storeages;
    }

    public void setStoreages(List<DbVMwareStorage> storeages) {
        this.storeages = storeages;
    }

    @Override
    protected String getFormatLabel() {
        return "vCenter";
    }
}
