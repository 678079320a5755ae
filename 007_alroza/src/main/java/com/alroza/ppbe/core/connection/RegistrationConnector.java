/*
 * Tests a device by logging in to it over HTTPS, then registering this host over HTTP. accepts
 * builds a login request from the device credential, and a register request from Settings, local
 * network data and the pending flag. It POSTs the login to port 7226, and only on a parsed OK
 * result POSTs the register request with the login cookie to port 7225. It returns true only for a
 * SUCCESS register result; every failure path returns false after closing the handlers it opened.
 */
package com.alroza.ppbe.core.connection;

import com.alroza.ppbe.jaxb.login.Login;
import com.alroza.ppbe.jaxb.login.LoginFactory;
import com.alroza.ppbe.jaxb.register.Register;
import com.alroza.ppbe.jaxb.register.RegisterFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.HttpConnectHandler;
import com.alroza.utility.net.HttpsConnectHandler;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

/**
 * 註冊連線器: 透過http, https對裝置進行註冊
 */
class RegistrationConnector implements DeviceFilter {
	static final int DEFAULT_MODE = 1;
    Settings settings;

    public RegistrationConnector(Settings settings) {
        this.settings = settings;
    }

	@Override
	public boolean accepts(Device device) {
		// locals/parameters
		RegisterFactory regFactory = RegisterFactory.getInstance();
		Register regObj;
		String regStr;
		LoginFactory logFactory = LoginFactory.getInstance();
		Login logObj;
		String logStr;
		URI httpUri;
		URI httpsUri;
		HttpConnectHandler httpConnect = new HttpConnectHandler();
		HttpsConnectHandler httpsConnect = new HttpsConnectHandler();
		int mode;
		InputStream response;
		StringBuffer result = null;
		String cookieStr;

        // Get retries
        int retries = settings.getRetries();
        // Negative retry counts are sent as 0.
        if (retries < 0) {
            retries = 0;
        }

		// Create register request xml
		regStr = regFactory.createRegister(device.getDeviceName(),
				LocalNetworkInfo.getInstance().getLocalhostIpContent(),
                settings.getVersion(),settings.getSerial(),
				settings.getModel(),
				LocalNetworkInfo.getInstance().getSubnetMaskContent(), settings.getChannel(), retries,
				device.isPending());

		// Create login request xml
		logStr = logFactory.createLogin(device.getCredential());

		// Register http URI
		try {
			// URI.create throws IllegalArgumentException on a malformed name, such as one
			// containing a space, which ends the attempt with false.
			httpUri = URI.create("http" + "://" + device.getDeviceName() + ":"
					+ 7225 + "/" + "agent" + "/" + "xml" + "/" + "register.xml");
			httpsUri = URI.create("https" + "://" + device.getDeviceName() + ":"
					+ 7226 + "/" + "agent" + "/" + "xml" + "/" + "login.xml");
		} catch (Exception e) {
			Logger.println(4, "URI syntax error exception");
			return false;
		}

		// Login via https first
		mode = HttpConnectHandler.REQUEST_METHOD_POST;
		// A failed login connect stops here, so the HTTP request is never sent.
		if (!httpsConnect.connect(httpsUri.toString(), mode, logStr)) {
			httpsConnect.disConnect();
			return false;
		}

		// Get response
		response = httpsConnect.getResponse();
		// A missing response counts as a failed login.
		if (response == null) {
			httpsConnect.disConnect();
			return false;
		}

		// Translate to string
		result = readStream(response);

		// Process login xml
		logObj = logFactory.factory(result.toString());
		// Unparsable login XML and any result other than RESULT_OK both reject the device.
		if (null == logObj) {
			httpsConnect.disConnect();
			return false;
		}
		if (logObj.getResult() != LoginFactory.RESULT_OK) {
			httpsConnect.disConnect();
			return false;
		}

		// Extract cookie from https connect
		cookieStr = httpsConnect.getCookie();

		// Try sending register xml to http URI
		mode = HttpConnectHandler.REQUEST_METHOD_POST;
		// The cookie taken from the HTTPS login is sent with the register request; both handlers
		// are closed on failure.
		if (!httpConnect.connect(httpUri.toString(), mode, regStr, cookieStr)) {
			httpsConnect.disConnect();
			httpConnect.disConnect();
			return false;
		}

		// Get response
		response = httpConnect.getResponse();
		if (response == null) {
			httpsConnect.disConnect();
			httpConnect.disConnect();
			return false;
		}

		// Translate to string
		result = readStream(response);

		// Process register object
		regObj = regFactory.factory(result.toString());
		// Process result string
		if (null != regObj) {
			// Only the exact strings SUCCESS and FAILURE are recognised; any other result, or a
			// null parse, falls through to the false return below.
			regStr = regObj.getResult();
			if (regStr.equals("SUCCESS")) {
				httpsConnect.disConnect();
				httpConnect.disConnect();
				return true;
			} else if (regStr.equals("FAILURE")) {
				httpsConnect.disConnect();
				httpConnect.disConnect();
				return false;
			}
		}

		httpsConnect.disConnect();
		httpConnect.disConnect();
		return false;
	}

	private StringBuffer readStream(InputStream is) {
		// Decodes with the platform default charset, one character at a time.
		InputStreamReader streamReader = new InputStreamReader(is);
		StringBuffer content = new StringBuffer();
		int c;
		try {
			while ((c = streamReader.read()) != -1) {
				content.append((char) c);
			}
			streamReader.close();
		} catch (IOException e) {
			// On a read error the text read so far is still returned, so a truncated reply goes on
			// to the parser.
			Logger.println(4, e.getMessage());
			try {
				streamReader.close();
			} catch (IOException closeError) {
				Logger.println(4, closeError.getMessage());
			}
		}
		return content;
	}
}
