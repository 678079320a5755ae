package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class CenterPreferenceTest {

	static class Counting extends VaryAwarer {
		int done;
		@Override public boolean onChanged(int o, int n) { return true; }
		@Override public boolean onChanged(long o, long n) { return true; }
		@Override public boolean onChanged(boolean o, boolean n) { return true; }
		@Override public void done() { done++; }
	}

	static Node xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text))).getDocumentElement();
	}

	@Test
	void addedReceiverReportsScheduleEditsThroughTheListAwarer() throws OmitOnChangeMethodException {
		CenterPreference.NotificationSetting notification = new CenterPreference(null).getNotification();
		CenterPreference.NotificationSetting.ReceiverList list = notification.getReceivers();
		Counting awarer = new Counting();
		list.awarer = awarer;
		CenterPreference.NotificationSetting.ReceiverSetting receiver = notification.new ReceiverSetting(7);

		list.add(receiver);
		list.add(receiver); // the same receiver again: ignored, no second notification
		assertEquals(1, awarer.done);

		// every channel shares the receiver's schedule, whose times and days now tell the list
		receiver.getSmsChannel().getEvent().setStartTime(3600);
		receiver.getTimeWindow().setEndTime(7200);
		receiver.getTimeWindow().getDay(2).setValue(true);
		assertEquals(4, awarer.done);
	}

	@Test
	void versionlessFileReadsTheDeviceCredentialsInTheLegacyPlainForm() throws Exception {
		CenterPreference preference = new CenterPreference(new SystemInfo());

		// a legacy file has no version element; its credentials and SNMP strings are stored plain
		preference.persister.restore(xml("<preference><system><username>admin</username>"
				+ "<snmp_v1_access>public</snmp_v1_access></system></preference>"));

		assertEquals("admin", preference.getDevice().getUsername().value());
		assertEquals("public", preference.getDevice().getSnmpV1Access().value());
	}

	@Test
	void aSecondReceiverWithAnExistingIdIsNotAdded() {
		CenterPreference.NotificationSetting notification = new CenterPreference(null).getNotification();
		CenterPreference.NotificationSetting.ReceiverList list = notification.getReceivers();
		CenterPreference.NotificationSetting.ReceiverSetting first = notification.new ReceiverSetting(7);
		CenterPreference.NotificationSetting.ReceiverSetting second = notification.new ReceiverSetting(7);

		list.add(first);
		list.add(second);

		assertEquals(1, java.util.Collections.list(list.enumerate()).size());
	}

	@Test
	void restoredSortOrderIsPushedIntoTheSorter() throws Exception {
		CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria.LogSortOrder sort =
				new CenterPreference(null).getNotification().getLog().getLogFilter().getCriteria().sort;

		sort.restore(xml("<s><columnIdx>1</columnIdx><decendingState>1</decendingState></s>"));
		assertEquals(1, sort.getSorter().getDescriptionDescending());
		assertEquals(0, sort.getSorter().getTimeDescending());

		// a missing element keeps its value: the column stays 1, the new state is pushed
		sort.restore(xml("<s><decendingState>-1</decendingState></s>"));
		assertEquals(-1, sort.getSorter().getDescriptionDescending());
		assertEquals(1, sort.getColumnIndex().value());
	}
}
