/*
 * Stand-in for SocialLoginStatus of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

import java.util.List;

/**
 * The state of a social login: -1 timed out, 1 pending, 2 account found; with messages.
 */
public class SocialLoginStatus {
	private int status;
	private List<String> verifyMsgs;
	private CloudAccount account;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getVerifyMsgs() {
		return verifyMsgs;
	}

	public void setVerifyMsgs(List<String> verifyMsgs) {
		this.verifyMsgs = verifyMsgs;
	}

	public CloudAccount getAccount() {
		return account;
	}

	public void setAccount(CloudAccount account) {
		this.account = account;
	}
}
