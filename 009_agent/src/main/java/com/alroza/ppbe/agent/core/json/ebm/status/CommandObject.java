/*
 * Wraps a Command so code that works through JsonWrapper can reach it via getObject without
 * knowing this type.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class CommandObject implements JsonWrapper {
    Command command;

    /**
     * Starting with a fresh Command means getCommand and getObject return non-null until
     * setCommand is passed null.
     */
    public CommandObject() {
        command = new Command();
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command cmd) {
        command = cmd;
    }

    @Override
    public Object getObject() {
        return command;
    }
}
