package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

/**
 * One EnergyWise child entry (a controlled port) as carried by the JSON service. The no-argument
 * constructor is there for the JSON reader.
 */
public class EnergywiseChild {

    int port;
    String name;
    String roles;
    String keywords;
    Integer importance;
    String type;

    public EnergywiseChild() {
    }

    public EnergywiseChild(int port, String name, String roles, String keywords, Integer importance, String type) {
        this.port = port;
        this.name = name;
        this.roles = roles;
        this.keywords = keywords;
        this.importance = importance;
        this.type = type;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Integer getImportance() {
        return importance;
    }

    public void setImportance(Integer importance) {
        this.importance = importance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
