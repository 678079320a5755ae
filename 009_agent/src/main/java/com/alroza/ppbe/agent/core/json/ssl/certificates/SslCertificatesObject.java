/*
 * Wraps an SslCertificates value for JsonWrapper; getObject returns the same field as
 * getSslCertificates, so callers reading through the interface see whatever setSslCertificates
 * last stored.
 */
package com.alroza.ppbe.agent.core.json.ssl.certificates;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SslCertificatesObject implements JsonWrapper {
	private SslCertificates sslCertificates;

	/**
	 * @return the sslCertificates
	 */
	public SslCertificates getSslCertificates() {
		return sslCertificates;
	}

	/**
	 * @param sslCertificates
	 *            the sslCertificates to set
	 */
	public void setSslCertificates(SslCertificates sslCertificates) {
		this.sslCertificates = sslCertificates;
	}

	@Override
	public Object getObject() {
		return sslCertificates;
	}
}
