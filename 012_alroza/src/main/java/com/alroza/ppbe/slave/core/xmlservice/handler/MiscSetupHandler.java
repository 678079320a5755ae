/*
 * Applies a Misc request to the stored contact, location and name values. Each is written only
 * when the request carries it, so a partial request changes just the fields it names, and a
 * Successful reply follows whether or not anything changed.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.facility.misc.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.d;
import com.alroza.ppbe.slave.core.xmlservice.a;
import com.alroza.ppbe.slave.core.xmlservice.b;

public class MiscSetupHandler implements b {

	@Override
	public Object a (a context, Object obj) 
		throws RequestException {

		Misc misc = null;

		// MiscPresentHandler reads back through the same getter chains.
		misc = (Misc) obj;

		/**
		 * set contact information
		 */
		if (misc.getContact() != null) {
			d.a()
				.d()
				.b()
				.b()
				.setValue(misc.getContact());
		}
		
		/**
		 * set location information
		 */
		if (misc.getLocation() != null) {
			d.a()
				.d()
				.b()
				.a()
				.setValue(misc.getLocation());
		}
		
		/**
		 * set name information
		 */
		if (misc.getName() != null) {
			d.a()
				.d()
				.b()
				.i()
				.setValue(misc.getName());
		}
		
		return new Successful();
	}
}
