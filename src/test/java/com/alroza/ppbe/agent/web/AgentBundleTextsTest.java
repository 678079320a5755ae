package com.alroza.ppbe.agent.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink.EventNotice;
import com.alroza.ppbe.core.event.NotificationBuilder;
import com.alroza.ppbe.core.event.ScheduledAction;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The agent's mails, as its notifier builds them (event 5, on battery), and the texts its event log and data log
 * exports, energy use history and bank choice, its setting pages and summary ask for by name, read through the
 * agent's LocalMessages.
 */
class AgentBundleTextsTest {

	@Test
	void theAgentsMailsAndExportsReadTextsOfItsBundle() {
		EventCatalog2 catalog = new EventCatalog2();
		EventDefinition onBattery = catalog.getEvent(5);
		EventRecord record = new EventRecord(onBattery, null, new EventActionSet(catalog, null, DeviceType.NONE), 123456789000L,
				null, 0, 0, 0, "", "", false);
		EventNotice notice = new EventNotice(new ScheduledAction(null, 0, record, record.getTime()), record, null, onBattery);
		NotificationBuilder html = new NotificationBuilder("local", "html", notice, LocalMessages.createLocalMessages());
		String subject = html.buildSubject("en", false);
		assertTrue(subject.endsWith(": Utility power failure") && !subject.contains("???"), subject);
		String body = html.buildMessage("en", false, "ups-host", "Server room", "admin");
		assertFalse(body.contains("???"), body);
		assertTrue(body.contains("Event:") && body.contains("Level:") && body.contains("Warning") && body.contains("Device"), body);
		NotificationBuilder text = new NotificationBuilder("local", "text", notice, LocalMessages.createLocalMessages());
		String broadcast = text.buildMessage("en", true, "", "", "") + text.buildSms("en", true, "", "", "");
		assertFalse(broadcast.contains("???"), broadcast);

		i18nMessages texts = LocalMessages.createLocalMessages();
		assertEquals("Date and time|Level|Event|Critical", texts.getString("date_and_time__web_logs") + "|"
				+ texts.getString("level__notification") + "|" + texts.getString("event__web_logs") + "|" + texts.getString("critical__web_logs"));
		for (String key : List.of("warning__web_logs", "information__web_logs", "all_events", "input_voltage__web_logs",
				"bypass_voltage__web_logs", "output_voltage__web_logs", "input_frequency__web_logs", "bypass_frequency__web_logs",
				"output_frequency__web_logs", "load__web_logs", "capacity__web_logs", "runtime__web_logs", "today__web_energy_use",
				"through__web_energy_use", "all__web_schedule_shutdown", "enabled__config", "boost_charge__config",
				"never__web_config", "never_bypass", "medeium__config", "standby__config", "followup__config", "utility_failure",
				"relay_state_close__config", "v1_access_type_read_write", "none__web_snmp", "verify_failed_cloud_port__web_cloud",
				"verify_failed_social_login_timeout__web_cloud", "communication_type_send_cancel__web_connection_check",
				"eqStatus_active_success__web_ebm", "multi_ncl_off", "computer_hibernate", "cloud_need_login",
				"inverter_extended_overload", "offline__status")) {
			assertFalse(texts.getString("en", key).contains("???"), key);
		}
	}
}
