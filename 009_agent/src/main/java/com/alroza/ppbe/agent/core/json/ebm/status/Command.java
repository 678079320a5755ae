package com.alroza.ppbe.agent.core.json.ebm.status;

/**
 * The command document that CommandObject wraps for the JSON service; no caller reads or sets any of
 * its members, so it has none.
 */
public class Command {
}
