/*
 * Linux feature set for ESX hosts, kept as one lazily created instance, with desktop and both
 * hibernate capabilities switched off.
 */
package com.alroza.utility.os;

public class EsxFeature extends LinuxFeature {

	private static EsxFeature feature;

	public static FeatureFactory getInstance() {
		if (feature == null)
			feature = new EsxFeature();
		return feature;
	}

	@Override
	public boolean isDesktopSupport() {
		return false;
	}

	@Override
	public boolean isHibernateResumeSupport() {
		return false;
	}

	@Override
	public boolean isHibernateSupport() {
		return false;
	}

}
