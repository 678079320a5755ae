/*
 * Pairs a social-login status code with a CloudVerifyResult, which CloudOperator fills only for
 * statuses 2 and -1 and otherwise leaves null.
 */
package com.alroza.ppbe.agent.web.model.cloud;

public class SocialLoginResult 
{
	private int status;
	private CloudVerifyResult cloudVerifyResult;
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public CloudVerifyResult getCloudVerifyResult() {
		return cloudVerifyResult;
	}
	
	public void setCloudVerifyResult(CloudVerifyResult cloudVerifyResult) {
		this.cloudVerifyResult = cloudVerifyResult;
	}
}
