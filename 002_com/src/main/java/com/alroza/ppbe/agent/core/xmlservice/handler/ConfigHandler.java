/*
 * Answers two UPS configuration commands, chosen by the request's command string. For "present" it
 * builds a Config tree of input, output, battery and system sections from the settings object
 * returned by q.a().c(), and includes only the fields whose settings entry passes its check. For
 * "setup" it takes a Config and passes each non-null field to the writer from q.a().d(), but only
 * when the matching settings entry passes checker.b. Once the individual writes are done it calls
 * writer.S() and returns Successful if the request carried any field. Any other outcome ends in
 * the RequestException with code 20.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.aa;
import com.alroza.ppbe.agent.core.q;
import com.alroza.ppbe.agent.core.xmlservice.a;
import com.alroza.ppbe.agent.core.xmlservice.d;
import com.alroza.ppbe.agent.core.y;
import com.alroza.ppbe.agent.core.z;
import com.alroza.ppbe.core.xml.facility.ups.config.Battery;
import com.alroza.ppbe.core.xml.facility.ups.config.Config;
import com.alroza.ppbe.core.xml.facility.ups.config.FrequencyMode;
import com.alroza.ppbe.core.xml.facility.ups.config.Input;
import com.alroza.ppbe.core.xml.facility.ups.config.OutletThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.Output;
import com.alroza.ppbe.core.xml.facility.ups.config.Successful;
import com.alroza.ppbe.core.xml.facility.ups.config.Target;
import com.alroza.ppbe.core.xml.facility.ups.config.TransferThreshold;
import com.alroza.ppbe.core.xml.facility.ups.config.WorkingFrequency;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

/**
 * 系统配置<br>
 * 命令：facility.ups.config.setup / facility.ups.config.present
 * @see com.alroza.ppbe.core.xml.facility.ups.config.Config
 */
public class ConfigHandler implements d {
	/**
	 * 创建 ConfigHandler
	 */
	public ConfigHandler() {}

	/**
	 * 查询或设置系统配置
	 * @see com.alroza.ppbe.agent.core.xmlservice.d#a(com.alroza.ppbe.agent.core.xmlservice.a, Object)
	 */
	public Object a(final a request, final Object data) throws RequestException {
		// Only the command string picks the branch. data is cast to Target for present and to
		// Config for setup, so a payload of the wrong type fails with ClassCastException.
		if (request.e().getCommand().equals("facility.ups.config.present")) {
			final Target target = (Target) data;
			final Config config = new Config();
			config.setFacilityId(target.getFacilityId());
			final Input input = new Input();
			final Output output = new Output();
			final Battery battery = new Battery();
			final com.alroza.ppbe.core.xml.facility.ups.config.System system = new com.alroza.ppbe.core.xml.facility.ups.config.System();
			config.setInput(input);
			config.setOutput(output);
			config.setBattery(battery);
			config.setSystem(system);
			
			// Each settings entry below is read the same way: e() or checker.b(...) decides
			// whether the field is filled at all, and a() supplies the value. An entry that fails
			// its check leaves the matching element null in the reply.
			final z settings = q.a().c();
			final aa checker = new aa();
			//input
			if (settings.O().e()) {
				// This threshold pattern repeats for every ranged value. The value and
				// configurable flag come from the main entry. The accept list comes from the
				// paired list entry when its e() holds, and otherwise holds just the current
				// value; for example, a current value of 264 with no paired list gives an accept
				// list of [264].
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.O().a());
				threshold.setConfigurable(settings.O().d());
				if (settings.x().e()) {
					for (Integer integer : settings.x().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.O().a());
				}
				input.setHighTransferVoltage(threshold);
			}
			if (settings.P().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.P().a());
				threshold.setConfigurable(settings.P().d());
				if (settings.y().e()) {
					for (Integer integer : settings.y().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.P().a());
				}
				input.setLowTransferVoltage(threshold);
			}
			if (settings.ai().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.ai().a());
				threshold.setConfigurable(settings.ai().d());
				if (settings.B().e()) {
					for (Integer integer : settings.B().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.ai().a());
				}
				input.setHighTransferFrequency(threshold);
			}
			if (settings.ah().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.ah().a());
				threshold.setConfigurable(settings.ah().d());
				if (settings.A().e()) {
					for (Integer integer : settings.A().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.ah().a());
				}
				input.setLowTransferFrequency(threshold);
			}
			if (settings.ak().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.ak().a());
				threshold.setConfigurable(settings.ak().d());
				if (settings.D().e()) {
					for (Integer integer : settings.D().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.ak().a());
				}
				input.setHighBypassVoltage(threshold);
			}
			if (settings.aj().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.aj().a());
				threshold.setConfigurable(settings.aj().d());
				if (settings.C().e()) {
					for (Integer integer : settings.C().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.aj().a());
				}
				input.setLowBypassVoltage(threshold);
			}
			//output
			if (settings.K().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.K().a());
				threshold.setConfigurable(settings.K().d());
				if (settings.w().e()) {
					for (Integer integer : settings.w().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.K().a());
				}
				output.setVoltage(threshold);
			}
			if (settings.N().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.N().a());
				threshold.setConfigurable(settings.N().d());
				if (settings.E().e()) {
					for (Integer integer : settings.E().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.N().a());
				}
				output.setOfflineVoltage(threshold);
			}
			if (settings.am().e()) {
				// Index 0 is skipped because the loop runs while length >= i + 1, so an array of
				// length 4 yields outlet ids 1, 2 and 3. Only entries whose h() holds are
				// reported.
				for (int i = 1; settings.am().a().length >= (i + 1); i++) {
					if (settings.am().a(i).h()) {
						final OutletThreshold outletThreshold = new OutletThreshold();
						outletThreshold.setId(i);
						// Each of the three outlet values is optional on its own, and both times
						// are widened from Integer to long for the XML model.
						if (checker.b(settings.am().a(i).d()))
							outletThreshold.setOnTime(Integer.valueOf(settings.am().a(i).d().a()).longValue());
						if (checker.b(settings.am().a(i).b()))
							outletThreshold.setOffTime(Integer.valueOf(settings.am().a(i).b().a()).longValue());
						if (checker.b(settings.am().a(i).c()))
							outletThreshold.setOffCapacity(settings.am().a(i).c().a());
						output.getOutletThreshold().add(outletThreshold);
					}
				}
			}
			if (checker.b(settings.af()))
				output.setOverloadBypass(settings.af().a());
			if (checker.b(settings.al()))
				output.setBypassInShut(settings.al().a());
			if (checker.b(settings.ag()))
				output.setForceBypass(settings.ag().a());
			if (checker.b(settings.aa()))
				output.setAutoRestart(settings.aa().a());
			if (checker.b(settings.Z()))
				output.setColdStart(settings.Z().a());
			if (checker.b(settings.ae()))
				output.setShortRecover(settings.ae().a());
			if (checker.b(settings.Y()))
				output.setForceReboot(settings.Y().a());
			// Only the value is set here, so this threshold has no configurable flag and an empty
			// accept list, unlike the others.
			if (checker.b(settings.S())) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.S().a());
				output.setRestoreRechargeTime(threshold);
			}
			if (checker.b(settings.R()))
				output.setRestoreRechargeCapacity(settings.R().a());
			// Whichever of the three checks passes first creates the frequency element, and it is
			// attached only if at least one passed. With only the tolerance entry passing, it
			// carries a tolerance but no mode.
			WorkingFrequency frequency = null;
			if (checker.b(settings.ad())) {
				frequency = new WorkingFrequency();
				// a() true maps to FOLLOW_UP and false maps to FIXED; the setup branch writes the
				// same mapping back through h(boolean).
				if (settings.ad().a())
					frequency.setMode(FrequencyMode.FOLLOW_UP);
				else
					frequency.setMode(FrequencyMode.FIXED);
			}
			if (checker.b(settings.U())) {
				if (frequency == null) frequency = new WorkingFrequency();
				frequency.setTolerance(settings.U().a());
			}
			if (checker.b(settings.M())) {
				if (frequency == null) frequency = new WorkingFrequency();
				frequency.setFrequency(settings.M().a());
			}
			if (frequency != null) output.setWorkingFrequency(frequency);
			//battery
			if (checker.b(settings.ab()))
				battery.setPreventOverDischarge(settings.ab().a());
			if (checker.b(settings.ac()))
				battery.setEnergySave(settings.ac().a());
			if (settings.Q().e()) {
				final TransferThreshold threshold = new TransferThreshold();
				threshold.setValue(settings.Q().a());
				threshold.setConfigurable(settings.Q().d());
				if (settings.z().e()) {
					for (Integer integer : settings.z().a()) threshold.getAcceptList().add(integer);
				} else {
					threshold.getAcceptList().add(settings.Q().a());
				}
				battery.setCriticalCapacity(threshold);
			}
			if (checker.b(settings.J()))
				battery.setTestPeriod(Integer.valueOf(settings.J().a()).longValue());
			if (checker.b(settings.o()))
				battery.setExternalBatteryCabinet(settings.o().a());
			//system
			if (checker.b(settings.X()))
				system.setEnableAlarm(settings.X().a());
			if (checker.b(settings.V()))
				system.setOverload(settings.V().a());
			
			return config;
		} else if (request.e().getCommand().equals("facility.ups.config.setup")) {
			// Setup checks against the same settings object that present reads from, so a field is
			// written only when the request carries it and its settings entry passes checker.b.
			final y writer = q.a().d();
			final z settings = q.a().c();
			final aa checker = new aa();
			
			final Config config = (Config) data;
			if (config.getInput() != null) {
				final Input input = config.getInput();
				// The writer receives only the threshold's int value. A client-sent configurable
				// flag or accept list is ignored, and the value is not compared with the accept
				// list here.
				if (input.getHighTransferVoltage() != null && checker.b(settings.O()))
					writer.f(input.getHighTransferVoltage().getValue().intValue());
				if (input.getLowTransferVoltage() != null && checker.b(settings.P()))
					writer.g(input.getLowTransferVoltage().getValue().intValue());
				if (input.getHighTransferFrequency() != null && checker.b(settings.ai()))
					writer.u(input.getHighTransferFrequency().getValue().intValue());
				if (input.getLowTransferFrequency() != null && checker.b(settings.ah()))
					writer.t(input.getLowTransferFrequency().getValue().intValue());
				if (input.getHighBypassVoltage() != null && checker.b(settings.ak()))
					writer.w(input.getHighBypassVoltage().getValue().intValue());
				if (input.getLowBypassVoltage() != null && checker.b(settings.aj()))
					writer.v(input.getLowBypassVoltage().getValue().intValue());
			}
			if (config.getOutput() != null) {
				final Output output = config.getOutput();
				if (output.getVoltage() != null && checker.b(settings.K()))
					writer.b(output.getVoltage().getValue().intValue());
				if (output.getOfflineVoltage() != null && checker.b(settings.N()))
					writer.d(output.getOfflineVoltage().getValue().intValue());
				if (output.getOutletThreshold() != null) {
					// The cast through a raw List lets the elements be read as OutletThreshold
					// whatever getOutletThreshold() declares.
					for (OutletThreshold ot : (List<OutletThreshold>) (List) output.getOutletThreshold()) {
						int id = ot.getId();
						// The id is checked only against the array length, so id 3 needs a length
						// of at least 4. Unlike the present loop, this test does not exclude id 0.
						if (settings.am().e() && (settings.am().a().length >= (id + 1))) {
							if (settings.am().a(id).h()) {
								if (ot.getOffCapacity() != null)
									writer.b(id, ot.getOffCapacity().intValue() > 0, ot.getOffCapacity().intValue());
								if (ot.getOffTime() != null)
									writer.a(id, ot.getOffTime().longValue() > 0, Long.valueOf(ot.getOffTime().longValue()).intValue());
								if (ot.getOnTime() != null)
									writer.c(id, ot.getOnTime().longValue() > 0, Long.valueOf(ot.getOnTime().longValue()).intValue());
							}
						}
					}
				}
				if (output.isOverloadBypass() != null && checker.b(settings.af()))
					writer.j(output.isOverloadBypass().booleanValue());
				if (output.isBypassInShut() != null && checker.b(settings.al()))
					writer.l(output.isBypassInShut().booleanValue());
				if (output.isForceBypass() != null && checker.b(settings.ag()))
					writer.k(output.isForceBypass().booleanValue());
				if (output.isAutoRestart() != null && checker.b(settings.aa()))
					writer.e(output.isAutoRestart().booleanValue());
				if (output.isColdStart() != null && checker.b(settings.Z()))
					writer.d(output.isColdStart().booleanValue());
				if (output.isShortRecover() != null && checker.b(settings.ae()))
					writer.i(output.isShortRecover().booleanValue());
				if (output.isForceReboot() != null && checker.b(settings.Y()))
					writer.c(output.isForceReboot().booleanValue());
				if (output.getRestoreRechargeTime() != null && checker.b(settings.S()))
					writer.j(output.getRestoreRechargeTime().getValue().intValue());
				if (output.getRestoreRechargeCapacity() != null && checker.b(settings.R()))
					writer.i(output.getRestoreRechargeCapacity().intValue());
				// A working frequency without a mode is skipped entirely, even if it carries a
				// frequency or tolerance.
				if (output.getWorkingFrequency() != null && output.getWorkingFrequency().getMode() != null && checker.b(settings.ad())) {
					switch (output.getWorkingFrequency().getMode()) {
						case FIXED:
							// In FIXED mode only the frequency is written and any tolerance is
							// dropped; FOLLOW_UP below does the reverse.
							writer.h(false);
							if (checker.b(settings.M()) && output.getWorkingFrequency().getFrequency() != null)
								writer.e(output.getWorkingFrequency().getFrequency().intValue());
							break;
						case FOLLOW_UP:
							writer.h(true);
							if (checker.b(settings.U()) && output.getWorkingFrequency().getTolerance() != null)
								writer.m(output.getWorkingFrequency().getTolerance().intValue());
							break;
					}
				}
			}
			if (config.getBattery() != null) {
				final Battery battery = config.getBattery();
				if (battery.isPreventOverDischarge() != null && checker.b(settings.ab()))
					writer.f(battery.isPreventOverDischarge().booleanValue());
				if (battery.isEnergySave() != null && checker.b(settings.ac()))
					writer.g(battery.isEnergySave().booleanValue());
				if (battery.getCriticalCapacity() != null && checker.b(settings.Q()))
					writer.h(battery.getCriticalCapacity().getValue().intValue());
				if (battery.getTestPeriod() != null && checker.b(settings.J()))
					writer.a(battery.getTestPeriod().intValue());
				if (battery.getExternalBatteryCabinet() != null && checker.b(settings.o()))
					writer.x(battery.getExternalBatteryCabinet().intValue());
			}
			if (config.getSystem() != null) {
				final com.alroza.ppbe.core.xml.facility.ups.config.System system = config.getSystem();
				if (system.isEnableAlarm() != null && checker.b(settings.X()))
					writer.b(system.isEnableAlarm().booleanValue());
				if (system.getOverload() != null && checker.b(settings.V()))
					writer.n(system.getOverload().intValue());
			}
			
			// effect depends on which fields the request carried, not on whether any write above
			// passed its check. A request whose fields were all rejected by checker.b still
			// reaches writer.S().
			boolean effect = false;
			if (config.getInput() != null) {
				final Input input = config.getInput();
				if (input.getHighTransferVoltage() != null ||
					input.getLowTransferVoltage() != null ||
					input.getHighTransferFrequency() != null ||
					input.getLowTransferFrequency() != null ||
					input.getHighBypassVoltage() != null ||
					input.getLowBypassVoltage() != null)
					effect = true;
			}
			// Each later group is examined only while no earlier group has set effect. An outlet
			// list counts only when it is non-empty, while a working frequency counts even without
			// a mode.
			if (!effect && (config.getOutput() != null)) {
				final Output output = config.getOutput();
				if (output.getVoltage() != null ||
					output.getOfflineVoltage() != null ||
					(output.getOutletThreshold() != null && !output.getOutletThreshold().isEmpty()) ||
					output.isOverloadBypass() != null ||
					output.isBypassInShut() != null ||
					output.isForceBypass() != null ||
					output.isAutoRestart() != null ||
					output.isColdStart() != null ||
					output.isShortRecover() != null ||
					output.isForceReboot() != null ||
					output.getRestoreRechargeTime() != null ||
					output.getRestoreRechargeCapacity() != null ||
					output.getWorkingFrequency() != null)
					effect = true;
			}
			if (!effect && (config.getBattery() != null)) {
				final Battery battery = config.getBattery();
				if (battery.isPreventOverDischarge() != null ||
					battery.isEnergySave() != null ||
					battery.getCriticalCapacity() != null ||
					battery.getTestPeriod() != null ||
					battery.getExternalBatteryCabinet() != null)
					effect = true;
			}
			if (!effect && (config.getSystem() != null)) {
				final com.alroza.ppbe.core.xml.facility.ups.config.System system = config.getSystem();
				if (system.isEnableAlarm() != null || system.getOverload() != null) effect = true;
			}
			if (effect) {
				// S() runs once after all the individual writes, and only when at least one field
				// was supplied.
				writer.S();
				return new Successful();
			}
		}
		// This is reached both for an unrecognised command and for a setup request whose fields
		// are all null, so an empty setup is also answered with error code 20.
		throw new RequestException(20, "Can't handle unknown inquire command.");
	}

}
