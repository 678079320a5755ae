/*
 * Stand-in for SocialLoginResponse of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

/**
 * The answer to a social login trigger: the request and the login page URL.
 */
public class SocialLoginResponse {
	private CloudRequest request;
	private Integer result;
	private String url;

	public CloudRequest getRequest() {
		return request;
	}

	public void setRequest(CloudRequest request) {
		this.request = request;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
