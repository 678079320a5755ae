package com.alroza.ppbe.agent.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.agent.ui.web.i18n.i18nMessageResources;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The Struts pages' messages come from the agent's own bundle; a key it lacks is shown marked, not dropped. */
class AgentMessageResourcesTest {

	@Test
	void aKeyTheAgentBundleLacksIsShownMarked() {
		i18nMessageResources resources = new i18nMessageResources(null, "agent");
		assertEquals("???no_such_key__page???", resources.getMessage(Locale.GERMAN, "no_such_key__page"));
	}
}
