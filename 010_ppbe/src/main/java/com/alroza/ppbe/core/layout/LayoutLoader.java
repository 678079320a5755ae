package com.alroza.ppbe.core.layout;

import com.alroza.ppbe.agent.core.SystemState;

/**
 * Loads the outlet layout of the UPS model: startLoading has the system state's outlet model
 * rebuild its banks and outlets from the model and firmware the UPS reported.
 */
public class LayoutLoader {

    public void startLoading() {
        SystemState.getInstance().getOutletModel().refreshLayout();
    }
}
