/*
 * Answers a Misc query by copying contact, location and name from the dataModel.b() chain into a
 * new Misc; the incoming request object is not read.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.d;
import com.alroza.ppbe.slave.core.l;
import com.alroza.ppbe.slave.core.xmlservice.a;
import com.alroza.ppbe.slave.core.xmlservice.b;

public class MiscPresentHandler implements b {

	@Override
	public Object a (a context, Object obj) 
		throws RequestException {
		
		Misc misc = null;
		l dataModel = null;
		
		misc = new Misc();
		dataModel = d.a().d();
		
		// MiscSetupHandler writes through these same three getters, so the pairing must match.
		misc.setContact(dataModel.b().b().value());
		misc.setLocation(dataModel.b().a().value());
		misc.setName(dataModel.b().i().value());
		
		return misc;
	}
}
