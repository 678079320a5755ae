/*
 * Holds license identity and quantities as Jackson reads them from PascalCase keys such as
 * "CustomerName" and "MapQty". The counts are primitive ints, so a missing key leaves 0, which
 * cannot be told apart from an explicit zero, while the String fields stay null instead. The class
 * only carries values; nothing here checks ranges or relations between the counts.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LicenseDetail {
    @JsonProperty("CustomerName")
    private String customerName;

    @JsonProperty("TemplateQty")
    private int templateQty;

    @JsonProperty("Frequency")
    private int frequency;

    /**
     * Status is kept as free text, and no values are checked here.
     */
    @JsonProperty("Status")
    private String status;

    @JsonProperty("Product")
    private String product;

    @JsonProperty("AuthorizationQty")
    private int authorizationQty;

    @JsonProperty("DataloaderQty")
    private int dataloaderQty;

    @JsonProperty("MapQty")
    private int mapQty;

    /**
     * Node is an int here, whereas LicenseParaKey carries its "Node" value as a String.
     */
    @JsonProperty("Node")
    private int node;

    @JsonProperty("AccountQty")
    private int accountQty;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getTemplateQty() {
        return templateQty;
    }

    public void setTemplateQty(int templateQty) {
        this.templateQty = templateQty;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getAuthorizationQty() {
        return authorizationQty;
    }

    public void setAuthorizationQty(int authorizationQty) {
        this.authorizationQty = authorizationQty;
    }

    public int getDataloaderQty() {
        return dataloaderQty;
    }

    public void setDataloaderQty(int dataloaderQty) {
        this.dataloaderQty = dataloaderQty;
    }

    public int getMapQty() {
        return mapQty;
    }

    public void setMapQty(int mapQty) {
        this.mapQty = mapQty;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
    }

    public int getAccountQty() {
        return accountQty;
    }

    public void setAccountQty(int accountQty) {
        this.accountQty = accountQty;
    }
}
