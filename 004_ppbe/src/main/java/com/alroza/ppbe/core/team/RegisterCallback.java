/*
 * Completes a RegisterRequest from SNMP results by recording success with its response, or
 * failure, and then waking every thread waiting on the request object, such as
 * PmuRegisterInvoker.invoke during its 10-second wait.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.comm.snmp.Callback;
import com.alroza.ppbe.core.comm.snmp.SnmpResponse;

public class RegisterCallback extends Callback<RegisterRequest>
{
	public RegisterCallback(RegisterRequest request)
	{
		super(request);
	}

	@Override
	public void onSuccess(SnmpResponse snmpResponse)
	{
		// The outcome and response are recorded before notifyAll, so a woken waiter finds them
		// already set.
		this.context.markSucceeded();
		this.context.setResponse(snmpResponse);
		synchronized (this.context)
		{
			this.context.notifyAll();
		}
	}

	@Override
	public void onFailure(SnmpResponse snmpResponse)
	{
		this.context.markFailed();
		synchronized (this.context)
		{
			this.context.notifyAll();
		}
	}
}
