/*
 * Loads pduInformations.xml from the classpath through PduInformationsFactory and indexes its
 * Layout entries by model name. Call load() before the getters, which return null until a load
 * succeeds.
 */
package com.alroza.ppbe.core.pdu;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.jaxb.pduInformations.PduInformations.Layout;
import com.alroza.ppbe.jaxb.pduInformations.PduInformationsFactory;

import java.util.HashMap;

public class PduInfoCache {
	private Object lock = new Object();
	
	HashMap<String, Layout> layouts;
	
	PduInformations pduInfo;
	
	public void load() {
		synchronized (lock) {
			pduInfo = PduInformationsFactory.getInstance().factory(this.getClass().getClassLoader().getResource("pduInformations.xml"));
			
			// If the factory returns null, pduInfo becomes null but layouts keeps whatever an
			// earlier load built.
			if (pduInfo == null) {
				return;
			}
			
			layouts = new HashMap<String, Layout>();
			for (Layout layout : pduInfo.getLayout()) {
				// A repeated model name keeps the layout that comes last in the list.
				layouts.put(layout.getModelName(), layout);
			}
			
		}
	}
	
	public HashMap<String, Layout> getLayouts() {
		return layouts;
	}
	
	public PduInformations getPduInfo() {
		return pduInfo;
	}
}
