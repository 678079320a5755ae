/*
 * Wraps SslCertificates as an Inquiry; getObject returns the stored instance, the same one
 * getSslCertificates gives, and null until setSslCertificates runs.
 */
package com.alroza.ppbe.slave.core.json.ssl.certificates;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class SslCertificatesObject implements Inquiry {
    private SslCertificates sslCertificates;

    public SslCertificates getSslCertificates() {
        return sslCertificates;
    }

    public void setSslCertificates(SslCertificates sslCertificates) {
        this.sslCertificates = sslCertificates;
    }


    @Override
    public Object getObject() {
        return sslCertificates;
    }
}
