/*
 * Maps the state number read from the configured outlet state source to an active flag and a
 * display value. When no source is configured, the state is 0.
 */
package com.alroza.ppbe.agent.core.state;

import com.alroza.ppbe.agent.core.AgentController;

public class BasicStateMapper implements OutletStateMapper {
  public BasicStateMapper() {}
  
  @Override
  public int getState() { if (AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource() == null) return 0;
    return AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource().getState();
  }
  
  @Override
  public boolean isActive()
  {
    int state = getState();
    // States 1 through 5 count as active. State 0, state 6 and any other value do not.
    switch (state) {
      case 1: case 2: case 3: case 4: case 5: 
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
      // Only state 6 changes, and it is shown as 0. For example, state 3 is shown as 3.
      case 6: 
        state = 0; break;
      default: 
        break;
    }
    return state;
  }
}
