/*
 * Reads the outlet state from the configured state source, using 0 when none is set. Only states
 * 1, 4 and 5 count as active.
 */
package com.alroza.ppbe.agent.core.state;

import com.alroza.ppbe.agent.core.AgentController;

public class LegacyStateMapper implements OutletStateMapper {
  public LegacyStateMapper() {}
  
  @Override
  public int getState() { if (AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource() == null) return 0;
    return AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource().getState();
  }
  
  @Override
  public boolean isActive()
  {
    int state = getState();
    switch (state) {
      case 1: case 4: case 5: 
        return true;
      default: 
        break;
    }
    return false;
  }
  
  @Override
  public int getDisplayState() {
    int state = getState();
    switch (state) {
      // States 2, 3 and 6 are shown as 0, and other states pass through unchanged. For example,
      // state 5 is shown as 5.
      case 2: case 3: case 6: 
        state = 0; break;
      default: 
        break;
    }
    return state;
  }
}
