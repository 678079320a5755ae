/*
 * Carries a single success flag, which stays false until setSuccess(true) runs.
 */
package com.alroza.ppbe.agent.core.json.energy.settings.setting;

public class Result
{

	private boolean success;

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(final boolean success)
	{
		this.success = success;
	}

}
