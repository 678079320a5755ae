package com.alroza.ppbe.core.ppSoftwareService.message;

/**
 * Body of a server time request: product and version, signed in code.
 */
public class TimestampRequest {

    private String product;
    private String version;
    private String code;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
