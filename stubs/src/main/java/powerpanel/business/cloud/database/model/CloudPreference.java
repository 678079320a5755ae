/*
 * Stand-in for database.model.CloudPreference of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * The cloud settings of this agent.
 */
public class CloudPreference {
	private String account;
	private String password;
	private String email;
	private String pid;
	private Integer platform = -1; // no social login platform: an account login, as the agent reads it
	private boolean cloudEnable;
	private boolean agreePolicy;
	private boolean autoLogin;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public Integer getPlatform() {
		return platform;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public boolean isCloudEnable() {
		return cloudEnable;
	}

	public void setCloudEnable(boolean cloudEnable) {
		this.cloudEnable = cloudEnable;
	}

	public boolean isAgreePolicy() {
		return agreePolicy;
	}

	public void setAgreePolicy(boolean agreePolicy) {
		this.agreePolicy = agreePolicy;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isCloudEnableAndAgreePolicy() {
		return cloudEnable && agreePolicy;
	}
}
