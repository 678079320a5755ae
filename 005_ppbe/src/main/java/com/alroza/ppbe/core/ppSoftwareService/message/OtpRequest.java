package com.alroza.ppbe.core.ppSoftwareService.message;

/**
 * Body of an /update/getFile request. type chooses the file kind ("0" version path table, "1"
 * version properties, "2" zip) and product names the file; otp is the HMAC-SHA512 of this body
 * serialised with an empty otp.
 */
public class OtpRequest {

    private String otp;
    private String type;
    private String product;

    public OtpRequest() {
    }

    public OtpRequest(String otp, String type, String product) {
        this.otp = otp;
        this.type = type;
        this.product = product;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
