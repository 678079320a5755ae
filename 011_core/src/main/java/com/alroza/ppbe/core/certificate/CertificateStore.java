package com.alroza.ppbe.core.certificate;

/**
 * The agent's certificate store, which AgentContext.getCertificates() hands out. No caller uses a
 * member of it.
 */
public class CertificateStore {
}
