/*
 * JPA entity for the DB_DEVICE table, also annotated for JAXB XML binding and as a Spring
 * component. Every field except the id carries the Normal JSON view, so Jackson writes them when
 * serializing under that view. Unknown properties in incoming JSON are ignored rather than failing
 * the read. Each accessor only reads or writes its own field, with no checks or derived values.
 */
package com.alroza.ppbe.slave.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_DEVICE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbDevice {

    /**
     * The database identity column assigns this on insert, so it stays null until the entity is
     * persisted. It is the only field without a JsonView, so whether it appears under the Normal
     * view depends on the mapper's default view inclusion setting.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    @JsonView(ProfileJsonView.Normal.class)
    private String address;
    /**
     * Primitive int fields like this one cannot be null and start at 0, so an unset value or a
     * property missing from the JSON reads as 0.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private int powerSupplyId;
    @JsonView(ProfileJsonView.Normal.class)
    private boolean available;
    @JsonView(ProfileJsonView.Normal.class)
    private int deviceRole;
    /** 設備所接主電儲整備所接的插孔號碼 */
    @JsonView(ProfileJsonView.Normal.class)
    private int connectOutlet;
    
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public int getPowerSupplyId() {
        return powerSupplyId;
    }
    public void setPowerSupplyId(int powerSupplyId) {
        this.powerSupplyId = powerSupplyId;
    }
    public boolean isAvailable() {
        return available;
    }
    public void setAvailable(boolean available) {
        this.available = available;
    }
    public int getDeviceRole() {
        return deviceRole;
    }
    public void setDeviceRole(int deviceRole) {
        this.deviceRole = deviceRole;
    }
    
    public int getConnectOutlet() {
        return connectOutlet;
    }
    public void setConnectOutlet(int connectOutlet) {
        this.connectOutlet = connectOutlet;
    }

    @JsonView(ProfileJsonView.Normal.class)
    private String deviceType;
    @JsonView(ProfileJsonView.Normal.class)
    private int connectType;
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public int getConnectType() {
        return connectType;
    }
    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
    public int getPowerSystemType() {
        return powerSystemType;
    }
    public void setPowerSystemType(int powerSystemType) {
        this.powerSystemType = powerSystemType;
    }

    /**
     * Declared after its accessors, which Java allows; its JSON view and column mapping work as
     * for the earlier fields.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private int powerSystemType;
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    
    @JsonView(ProfileJsonView.Normal.class)
    private int pduId;
    public int getPduId() {
        return pduId;
    }
    public void setPduId(int pduId) {
        this.pduId = pduId;
    }
}
