package com.alroza.utility.os.power;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class ShutdownVma implements Shutdown {
	private static ShutdownVma shutdown;

	public static ShutdownVma getInstance( ) {
		if( shutdown == null ) {
			shutdown = new ShutdownVma( );
		}
		return shutdown;
	}

	private ShutdownVma( ) {
		//singleton
	}

	@Override
	public boolean invoke(Map<String, String> params) {
		// A missing key fails at once, before any connection is made.
		if( !params.containsKey( "HOST_ADDRESS" ) ||
			!params.containsKey( "HOST_USERNAME" ) ||
			!params.containsKey( "HOST_PASSWORD" ) ) {
			return false;
		}

		String host = params.get( "HOST_ADDRESS" );
		String user = params.get( "HOST_USERNAME" );
		String password = params.get( "HOST_PASSWORD" );

		SOAPConnection soapConnection = null;
		try {
			soapConnection = SOAPConnectionFactory.newInstance( ).createConnection( );

			URL url = avoidCheckCert( "https://" + host + "/sdk" );
			SOAPMessage login = createSOAPLogin( user, password );
			// The login has to come first, because the shutdown request relies on the session
			// cookie from this reply.
			SOAPMessage loginResponse = soapConnection.call( login, url );

			MimeHeaders headers = loginResponse.getMimeHeaders( );
			String[] headerValue = headers.getHeader( "Set-Cookie" );
			// If the reply carries no Set-Cookie header, this line throws and invoke returns
			// false.
			String cookie = headerValue[ 0 ];

			SOAPMessage shutdown = createSOAPShutdown( cookie );
			// The reply to the shutdown is not read, so true means only that both calls returned
			// without an exception.
			soapConnection.call( shutdown, url );
		} catch ( Exception e ) {
			e.printStackTrace( );
			return false;
		} finally {
			if( soapConnection != null ) {
				try {
					// A failure to close is logged and does not change the result.
					soapConnection.close( );
				} catch ( Exception e ) {
					e.printStackTrace( );
				}
			}
		}
		return true;
	}

	/**
	 * Builds the login request. The envelope declares the xsd and xsi namespaces, and its body
	 * holds a Login element in the urn:internalvim25 namespace. Its _this child names the session
	 * manager object, followed by the user name, password and locale. The returned message is
	 * ready to send.
	 */
	private static SOAPMessage createSOAPLogin( String user, String password ) throws Exception {
		MessageFactory messageFactory = MessageFactory.newInstance( );
		SOAPMessage soapMessage = messageFactory.createMessage( );
		SOAPPart soapPart = soapMessage.getSOAPPart( );

		SOAPEnvelope envelop = soapPart.getEnvelope( );
		envelop.addNamespaceDeclaration( "xsd", "http://www.w3.org/2001/XMLSchema" );
		envelop.addNamespaceDeclaration( "xsi", "http://www.w3.org/2001/XMLSchema-instance" );
		SOAPBody soapBody = envelop.getBody( );

		Name loginName = envelop.createName( "Login", "", "urn:internalvim25" );
		SOAPElement login = soapBody.addBodyElement( loginName );

		SOAPElement _this = login.addChildElement( "_this" );
		_this.setAttribute( "xsi:type", "SessionManager" );
		_this.setAttribute( "type", "SessionManager" );
		_this.setAttribute( "serverGuid", "" );
		_this.addTextNode( "ha-sessionmgr" );

		login.addChildElement( "userName" ).addTextNode( user );
		login.addChildElement( "password" ).addTextNode( password );
		login.addChildElement( "locale" ).addTextNode( "en_US" );

		MimeHeaders mimeHeaders = soapMessage.getMimeHeaders( );
		mimeHeaders.addHeader( "Content-Type", "text/xml; charset=\"utf-8\"" );
		mimeHeaders.addHeader( "User-Agent", "VMware VI Client/4.0.0" );
		mimeHeaders.addHeader( "SOAPAction", "\"urn:internalvim25/4.0\"" );

		// Must come after all edits so that the body and the MIME headers are written into the
		// message before it is sent.
		soapMessage.saveChanges( );
		return soapMessage;
	}

	/**
	 * Builds the shutdown request for the host object, with force set to true. It sends the same
	 * headers as the login message and adds the session cookie from the login as the Cookie
	 * header.
	 */
	private static SOAPMessage createSOAPShutdown( String cookie ) throws Exception {
		MessageFactory messageFactory = MessageFactory.newInstance( );
		SOAPMessage soapMessage = messageFactory.createMessage( );
		SOAPPart soapPart = soapMessage.getSOAPPart( );

		SOAPEnvelope envelop = soapPart.getEnvelope( );
		envelop.addNamespaceDeclaration( "xsd", "http://www.w3.org/2001/XMLSchema" );
		envelop.addNamespaceDeclaration( "xsi", "http://www.w3.org/2001/XMLSchema-instance" );
		SOAPBody soapBody = envelop.getBody( );

		Name hostName = envelop.createName( "ShutdownHost_Task", "", "urn:internalvim25" );
		SOAPElement host = soapBody.addBodyElement( hostName );

		SOAPElement _this = host.addChildElement( "_this" );
		_this.setAttribute( "xsi:type", "HostSystem" );
		_this.setAttribute( "type", "HostSystem" );
		_this.setAttribute( "serverGuid", "" );
		_this.addTextNode( "ha-host" );

		host.addChildElement( "force" ).addTextNode( "true" );

		MimeHeaders mimeHeaders = soapMessage.getMimeHeaders( );
		mimeHeaders.addHeader( "Content-Type", "text/xml; charset=\"utf-8\"" );
		mimeHeaders.addHeader( "User-Agent", "VMware VI Client/4.0.0" );
		mimeHeaders.addHeader( "SOAPAction", "\"urn:internalvim25/4.0\"" );
		// Without this header the request is not tied to the session opened by the login.
		mimeHeaders.addHeader( "Cookie", cookie );

		soapMessage.saveChanges( );
		return soapMessage;
	}

	/**
	 * Returns a URL whose custom handler configures every connection opened from it, so
	 * SOAPConnection.call uses these TLS settings without changing any global defaults.
	 */
	private static URL avoidCheckCert( String address ) throws Exception {
		// this part is used when we don't check the https certificate of this connection
		TrustManager[ ] trustAll = new TrustManager[ ] {
			new X509TrustManager() {
				@Override
				public X509Certificate[ ] getAcceptedIssuers( ) {
					return null;
				}
				@Override
				public void checkClientTrusted( X509Certificate[ ] certs, String authType ) { }
				@Override
				public void checkServerTrusted( X509Certificate[ ] certs, String authType ) { }
			} };

		SSLContext sc = SSLContext.getInstance( "SSL" );
		// Null key managers mean no client certificate is offered; the trust managers above decide
		// which server certificates are accepted.
		sc.init( null, trustAll, new SecureRandom( ) );

		HostnameVerifier hostnameVerifier = new HostnameVerifier( ) {
			@Override
			public boolean verify( String urlHostName, SSLSession session ) {
				// Prints the requested and the peer host names before returning the verdict.
				System.out.println( "Warning: URL Host: " + urlHostName + " vs. " + session.getPeerHost( ) );
				return true;
			}
		};

		return new URL( null, address, new URLStreamHandler( ) {
			@Override
			protected URLConnection openConnection( URL u ) throws IOException {
				// Rebuilding the URL from its text uses the default handler, so this handler is
				// not entered again. The cast requires an https address.
				HttpsURLConnection connection = ( HttpsURLConnection ) new URL( u.toExternalForm( ) ).openConnection( );
				connection.setSSLSocketFactory( sc.getSocketFactory( ) );
				connection.setHostnameVerifier( hostnameVerifier );
				return connection;
			}
		} );
	}
}
