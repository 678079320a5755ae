/*
 * Callback pair for when an ActionBinding is added or removed. ActionBinding holds three final
 * references, set once by its package-private constructor.
 */
package com.alroza.ppbe.core.event;

public interface ActionListener {
    void onAdded(ActionBinding binding);

    void onRemoved(ActionBinding binding);

    public class ActionBinding {
        public final ListenerTask events;
        public final EventRecord actions;
        public final EventDefinition category;

        ActionBinding(ListenerTask events, EventRecord actions, EventDefinition category) {
            this.events = events;
            this.actions = actions;
            this.category = category;
        }
    }
}
