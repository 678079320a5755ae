package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.b.e;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.d;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.DelayDecision;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.ShutdownSetting;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.ShutdownType;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.Successful;
import com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting.Target;
import com.alroza.ppbe.slave.core.xmlservice.a;
import com.alroza.ppbe.slave.core.xmlservice.b;

public class ShutdownHandler implements b {

	@Override
	public Object a (a context, Object obj) 
		throws RequestException {
		
		// One handler serves both the present and setup commands. Any other command is rejected
		// with code 20.
		if (context.e().getCommand().equals("facility.ups.shutdown.setting.present")) {
			/**
			 * processing present request
			 */
			Target target = (Target) obj;
			ShutdownSetting shutdownSetting = new ShutdownSetting();
			
			shutdownSetting.setFacilityId(target.getFacilityId());
			
			e ppPoints = d.a().f();
			
			// An event is reported only when l() is false for its entry. The setup branch checks
			// the same event numbers, so an event left out here is also ignored on setup, and the
			// numbers must stay in step between the two branches.
			if (!d.a().e().a(5).l()) {
				/**
				 * power failure
				 */
				DelayDecision d = new DelayDecision();

				// h().b() holds the delay time and h().a() holds the invoke flag. Setup writes the
				// same pair.
				d.setDelayTime(ppPoints.a(5).h().b().a());
				d.setInvoke(ppPoints.a(5).h().a().a());
				
				shutdownSetting.setPowerFailure(d);
			}

			if (!d.a().e().a(23).l()) {
				/**
				 * overload
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(23).h().b().a());
				d.setInvoke(ppPoints.a(23).h().a().a());
					
				shutdownSetting.setOverload(d);
			}

			if (!d.a().e().a(2).l()) {
				/**
				 * communicate lost
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(2).h().b().a());
				d.setInvoke(ppPoints.a(2).h().a().a());
					
				shutdownSetting.setCommunicateLost(d);
			}

			if (!d.a().e().a(3).l()) {
				/**
				 * communicate lost in power failure
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(3).h().b().a());
				d.setInvoke(ppPoints.a(3).h().a().a());
					
				shutdownSetting.setCommunicateLostInPowerFailure(d);
			}

			if (!d.a().e().a(12).l()) {
				/**
				 * battery not present
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(12).h().b().a());
				d.setInvoke(ppPoints.a(12).h().a().a());
					
				shutdownSetting.setBatteryNotPresent(d);
			}

			if (!d.a().e().a(26).l()) {
				/**
				 * ups faulty
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(26).h().b().a());
				d.setInvoke(ppPoints.a(26).h().a().a());
					
				shutdownSetting.setUpsFaulty(d);
			}

			if (!d.a().e().a(21).l()) {
				/**
				 * bypass
				 */
				DelayDecision d = new DelayDecision();

				d.setDelayTime(ppPoints.a(21).h().b().a());
				d.setInvoke(ppPoints.a(21).h().a().a());
					
				shutdownSetting.setBypass(d);
			}
			
			// The stored int is widened to long here. Setup narrows it back with intValue.
			shutdownSetting.setOsShutdownDuring((long) d.a().d().c().d().a().value());

			/**
			 * 0 means hibernation, anything else shutdown
			 */
			switch (d.a().d().c().d().b().value()) {
				case 0: {
					shutdownSetting.setShutdownType(
						ShutdownType.HIBERNATION);
					break;
				}

				default: {
					shutdownSetting.setShutdownType(
						ShutdownType.SHUTDOWN);
					break;
				}
			}
			
			return shutdownSetting;
		} else if (context.e().getCommand().equals("facility.ups.shutdown.setting.setup")) {
			/**
			 * processing setup request
			 */
			ShutdownSetting shutdownSetting = (ShutdownSetting) obj;
			
			e ppPoints = d.a().f();
			
			if (shutdownSetting.getPowerFailure() != null) {
				/**
				 * power failure
				 */
				if (!d.a().e().a(5).l()) {
					ppPoints.a(5).h().b().a(shutdownSetting.getPowerFailure().getDelayTime());
					ppPoints.a(5).h().a().a(shutdownSetting.getPowerFailure().isInvoke());
				}
			}
			
			if (shutdownSetting.getOverload() != null) {
				/**
				 * overload
				 */
				if (!d.a().e().a(23).l()) {
					ppPoints.a(23).h().b().a(shutdownSetting.getOverload().getDelayTime());
					ppPoints.a(23).h().a().a(shutdownSetting.getOverload().isInvoke());
				}
			}

			if (shutdownSetting.getCommunicateLost() != null) {
				/**
				 * communicate lost
				 */
				if (!d.a().e().a(2).l()) {
					ppPoints.a(2).h().b().a(shutdownSetting.getCommunicateLost().getDelayTime());
					ppPoints.a(2).h().a().a(shutdownSetting.getCommunicateLost().isInvoke());
				}
			}

			if (shutdownSetting.getCommunicateLostInPowerFailure() != null) {
				/**
				 * communicate lost in power failure
				 */
				if (!d.a().e().a(3).l()) {
					ppPoints.a(3).h().b().a(shutdownSetting.getCommunicateLostInPowerFailure().getDelayTime());
					ppPoints.a(3).h().a().a(shutdownSetting.getCommunicateLostInPowerFailure().isInvoke());
				}
			}

			if (shutdownSetting.getBatteryNotPresent() != null) {
				/**
				 * battery not present
				 */
				if (!d.a().e().a(12).l()) {
					ppPoints.a(12).h().b().a(shutdownSetting.getBatteryNotPresent().getDelayTime());
					ppPoints.a(12).h().a().a(shutdownSetting.getBatteryNotPresent().isInvoke());
				}
			}

			if (shutdownSetting.getUpsFaulty() != null) {
				/**
				 * ups faulty
				 */
				if (!d.a().e().a(26).l()) {
					ppPoints.a(26).h().b().a(shutdownSetting.getUpsFaulty().getDelayTime());
					ppPoints.a(26).h().a().a(shutdownSetting.getUpsFaulty().isInvoke());
				}
			}

			if (shutdownSetting.getBypass() != null) {
				/**
				 * bypass
				 */
				if (!d.a().e().a(21).l()) {
					ppPoints.a(21).h().b().a(shutdownSetting.getBypass().getDelayTime());
					ppPoints.a(21).h().a().a(shutdownSetting.getBypass().isInvoke());
				}
			}
			
			if (shutdownSetting.getOsShutdownDuring() != null) {
				// intValue keeps only the low 32 bits, so a long outside int range is stored as a
				// different number. For example, 4294967297 becomes 1.
				d.a().d().c().d().a().setValue(Long.valueOf(shutdownSetting.getOsShutdownDuring()).intValue());
			}

			if (shutdownSetting.getShutdownType() != null) {
				// There is no default case. A type other than these two constants leaves the
				// stored value unchanged.
				switch (shutdownSetting.getShutdownType()) {
					case HIBERNATION: {
						d.a()
							.d()
							.c()
							.d()
							.b()
							.setValue(0);
						break;
					}
					
					case SHUTDOWN: {
						d.a()
							.d()
							.c()
							.d()
							.b()
							.setValue(1);
						break;
					}
				}
			}
			
			return new Successful();
		} else {
			throw new RequestException(
				20, 
				"Can't handle unknown inquire command.");
		}
	}
}
