/*
 * Reads the outlet state from the configured state source, using 0 when none is set. Only states
 * 1, 4 and 5 are treated as active.
 */
package com.alroza.ppbe.agent.core.state;

import com.alroza.ppbe.agent.core.AgentController;

public class ExtendedStateMapper implements OutletStateMapper
{
  @Override
  public int getState()
  {
    if (AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource() == null) return 0;
    return AgentController.getInstance().getDeviceContext().getSettings().getOutletConfig().getStateSource().getState();
  }
  
  @Override
  public boolean isActive()
  {
    int state = getState();
    switch (state) {
      case 1: case 4: case 5: return true;
      case 2: case 3: case 0: default: return false;
    }
  }
  
  @Override
  public int getDisplayState() {
    int state = getState();
    switch (state) {
      // States 2, 3 and 6 are shown as 0, and any other state is shown unchanged. For example,
      // state 4 is shown as 4.
      case 2: case 3: case 6: 
        state = 0; break;
      default: 
        break;
      }
    return state;
  }
}
