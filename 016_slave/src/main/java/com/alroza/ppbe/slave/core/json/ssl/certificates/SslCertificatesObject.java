/*
 * Wraps SslCertificates for InquireHolder; getObject returns the same reference as
 * getSslCertificates, null until the setter runs.
 */
package com.alroza.ppbe.slave.core.json.ssl.certificates;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class SslCertificatesObject implements InquireHolder {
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
