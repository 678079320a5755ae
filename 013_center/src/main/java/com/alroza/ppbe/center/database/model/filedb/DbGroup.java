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
 * A device group of the management centre. parentId names the parent group, -1 being the "None"
 * root that DbGroupService adds; childrenGroupList is filled by DbGroupService.getGroupMap().
 */
@Entity
@Table(name = "DB_GROUP")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Long parentId;

    @Transient
    private List<DbGroup> childrenGroupList = new ArrayList<DbGroup>();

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public List<DbGroup> getChildrenGroupList() {
        return childrenGroupList;
    }

    public void setChildrenGroupList(List<DbGroup> childrenGroupList) {
        this.childrenGroupList = childrenGroupList;
    }

    /**
     * "group(name)", as device groups are named in the event log.
     */
    public String getFormatName() {
        return "group(" + name + ")";
    }

    /**
     * Appends the i18n key of "group" to spaceList and returns the placeholder for it numbered by
     * the new list size; with an empty list the result is "%-1(name)".
     */
    public String getFormatName(ArrayList<String> spaceList) {
        spaceList.add("group" + "__system_logs");
        return "%-" + spaceList.size() + "(" + name + ")";
    }
}
