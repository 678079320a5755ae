package com.alroza.ppbe.core.license;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.license.model.AgreementResponse;
import com.alroza.ppbe.core.license.model.AgreementTicketResponse;
import com.alroza.ppbe.core.license.model.LicenseRequest;
import com.alroza.ppbe.core.support.RestTemplateFactory;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * The licence server's ticket and agreement calls, beside LicenseApi's activation, loader and
 * unbind calls, at the same web API under the configured licence host.
 */
public class LicenseServiceClient {

	private static String url(String call) {
		return "https://" + CommonConfig.getInstance().getLicenseHost() + "/Enterprise/DCIMCommonApi/WebApi/" + call;
	}

	public static ResponseEntity<AgreementTicketResponse> getTicketByAccount(String account, String password) {
		LicenseRequest request = new LicenseRequest();
		request.setAccount(account);
		request.setPassword(password);
		request.setProduct("PowerMasterPlus");
		return post(url("GetTicketByAccount"), request, AgreementTicketResponse.class);
	}

	public static ResponseEntity<AgreementTicketResponse> getTicketByLicenseKey(String licenseKey) {
		LicenseRequest request = new LicenseRequest();
		request.setActivateKey(licenseKey);
		request.setProduct("PowerMasterPlus");
		return post(url("GetTicketByLicenseKey"), request, AgreementTicketResponse.class);
	}

	public static ResponseEntity<AgreementResponse> getAgreement() {
		LicenseRequest request = new LicenseRequest();
		request.setProduct("PowerMasterPlus");
		return post(url("GetAgreement"), request, AgreementResponse.class);
	}

	private static <T> ResponseEntity<T> post(String url, LicenseRequest request, Class<T> type) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			return restTemplate.postForEntity(url, new HttpEntity<LicenseRequest>(request, headers), type);
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}
}
