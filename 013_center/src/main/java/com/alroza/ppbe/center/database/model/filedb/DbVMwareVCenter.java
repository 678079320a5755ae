package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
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
public class DbVMwareVCenter {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private Long id;
    private String name;
    private String address;
    private Long belongGroupId;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(Long belongGroupId) {
        this.belongGroupId = belongGroupId;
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

    /**
     * The name, or "Unknown" when it is empty, with "@address" appended when containAddress is
     * set, inside the "vCenter(...)" label; for example "vCenter(name@10.0.0.1)".
     */
    public String getFormatName(boolean containAddress) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "vCenter(" + formatName + ")";
    }

    /**
     * As getFormatName(boolean), but a missing name becomes the placeholder "%-N" for the entry
     * "ViewPresent.Unknown" appended to orphans, N being its 1-based position.
     */
    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            orphans.add("ViewPresent.Unknown");
            formatName = "%-" + orphans.size();
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "vCenter(" + formatName + ")";
    }
}
