/*
 * Forwards cache change notifications to the owner's node push manager: a plain change marks the
 * node as changed, and a change with a value marks it as moved by that value.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.EventSink;

class CenterCore$12
extends EventSink {
    final CenterCore owner;

    CenterCore$12(CenterCore core) {
        this.owner = core;
    }

    @Override
    public void onChange(int id) {
        this.owner.nodePushManager.markNodeChanged(id);
    }

    @Override
    public void onChangeValue(int id, int value) {
        this.owner.nodePushManager.markNodeMoved(id, value);
    }
}
