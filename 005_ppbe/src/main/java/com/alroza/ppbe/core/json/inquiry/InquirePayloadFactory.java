/*
 * Holds one InquirePayload reference under the ppbe property and creates nothing itself.
 */
package com.alroza.ppbe.core.json.inquiry;

public class InquirePayloadFactory {
    private InquirePayload ppbe;

    public void setPpbe(InquirePayload ppbe) {
        this.ppbe = ppbe;
    }
    public InquirePayload getPpbe() {
        return ppbe;
    }
}
