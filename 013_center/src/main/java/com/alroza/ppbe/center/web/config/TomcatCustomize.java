/*
 * Configures the embedded Tomcat server from the HTTPS settings stored in row 1 of
 * DB_SYSTEM_PREFERENCE. When Spring builds the tomcatRedirect bean, it reads that row over its own
 * HSQLDB connection and fills the mode, port and keystore fields. customize then applies those
 * fields to the factory. With HTTPS on, an extra plain HTTP connector on port 3052 redirects to
 * the HTTPS port, and a security constraint requires confidential transport for every path. Any
 * failure while reading the row falls back to plain HTTP.
 */
package com.alroza.ppbe.center.web.config;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.utility.Logger;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.Ssl;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class TomcatCustomize implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {


    @Autowired
    private FileStorageProperties fileStorageProperties;

    final int DEFAULT_HTTP_PORT = 3052;
    final int DEFAULT_HTTPS_PORT = 53568;


    private HttpsMode httpsMode = HttpsMode.DISABLE;
    private int httpsPort = DEFAULT_HTTPS_PORT;
    private String keyStore;
    private String KeyStorePassword;
    private String KeyPassword;


    @Override
    public void customize(ConfigurableServletWebServerFactory server) {
        Logger.println("Tomcat customize ...");
        Ssl ssl = new Ssl();
        // With HTTPS disabled, the main connector listens on 3052 without TLS. Otherwise it
        // listens on the stored HTTPS port and uses the keystore fields filled by
        // queryHttpsOptionUsingJdbc, so that query must run before this method.
        if(httpsMode == httpsMode.DISABLE) {
            server.setPort(DEFAULT_HTTP_PORT);
            ssl.setEnabled(false);
        } else {

            server.setPort(httpsPort);

            ssl.setEnabled(true);
            ssl.setKeyStore(keyStore);
            ssl.setKeyStorePassword(KeyStorePassword);
            ssl.setKeyPassword(KeyPassword);
            ssl.setProtocol("TLS");
        }
        
        server.setSsl(ssl);
    }

    private void queryHttpsOptionUsingJdbc() {

        DriverManagerDataSource dataSource = new DriverManagerDataSource();

        dataSource.setDriverClassName("org.hsqldb.jdbcDriver");
        dataSource.setUrl("jdbc:hsqldb:file:./db_management/filedb");

        // The account of FileDbConfig's data source, which opens the same database.
        dataSource.setUsername(AppConstants.getSecretA());
        dataSource.setPassword(AppConstants.getSecretB());

        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

        try {
            String sql = "SELECT * FROM DB_SYSTEM_PREFERENCE WHERE id = 1";
            SqlRowSet rs = jdbcTemplate.queryForRowSet(sql);

            // With no matching row, every field keeps its default: HTTPS disabled and port 53568.
            while (rs.next()) {

                // HTTPSMODE is used as an index into HttpsMode.values(), so a stored value outside
                // that range throws ArrayIndexOutOfBoundsException, which the generic catch turns
                // into DISABLE.
                httpsMode = HttpsMode.values()[rs.getInt("HTTPSMODE")];
                if (httpsMode != httpsMode.DISABLE) {
                    httpsPort = rs.getInt("HTTPSPORT");

                    // After a successful import, the keystore path is the cert directory plus the
                    // stored certificate name; for example, "/data/cert" and "site.jks" give
                    // "/data/cert/site.jks". Both passwords are stored encrypted and are decoded
                    // with CryptoUtil.desDecrypt.
                    if (rs.getBoolean("LASTSSlIMPORTRESULT")) {

                        keyStore = fileStorageProperties.getCertDir() + "/" + rs.getString("LASTSSLCERTIFICATENAME");
                        KeyStorePassword = CryptoUtil.desDecrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD"));
                        KeyPassword = CryptoUtil.desDecrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE"));

                        File ksFile = new File(keyStore);
                        // A missing file also clears the import flag in the database, so later
                        // startups go straight to the fallback keystore at ./cert/keystore.
                        if (!ksFile.exists()) {
                            //  if keystore file not exist, revert
                            jdbcTemplate.update("update DB_SYSTEM_PREFERENCE set LASTSSlIMPORTRESULT = false where id = 1");
                            keyStore = this.getKs();
                            KeyStorePassword = this.getSpw();
                            KeyPassword = this.getPw();
                        }
                    } else {
                        keyStore = this.getKs();
                        KeyStorePassword = this.getSpw();
                        KeyPassword = this.getPw();
                    }
                    // getKs returns null when ./cert/keystore is absent, and HTTPS is then
                    // switched off instead of starting TLS without a keystore.
                    if (keyStore == null) {
                        Logger.println("Load keyStore failed");
                        httpsMode = httpsMode.DISABLE;
                    }
                }
            }

        } catch (DataAccessException ex) {
            httpsMode = HttpsMode.DISABLE;
        } catch (Exception ex) {
            
            httpsMode = HttpsMode.DISABLE;
        }

    }

    /**
     * getSpw and getPw both return the same CipherKeys password, so the fallback keystore's store
     * and key passwords are equal.
     */
    private String getSpw() {
        return CipherKeys.getKeystorePassword();
    }
    private String getPw() {
        return CipherKeys.getKeystorePassword();
    }
    private String getKs() {
        File file = new File("./cert/keystore");
        if(file.exists())
            return file.getAbsolutePath();
        Logger.println("keyStore not exists");
        return null;
    }

    @Bean
    public TomcatServletWebServerFactory tomcatRedirect() {
        queryHttpsOptionUsingJdbc();
        // Held in a final local so the anonymous factory subclass sees the mode that was read just
        // above.
        final boolean enableHttps = httpsMode != httpsMode.DISABLE;
        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory() {
            @Override
            protected void postProcessContext(Context context) {
                Logger.println("tomcatRedirect ...");
                if(enableHttps) {
                    SecurityConstraint securityConstraint = new SecurityConstraint();
                    securityConstraint.setUserConstraint("CONFIDENTIAL");
                    SecurityCollection collection = new SecurityCollection();
                    collection.addPattern("/*");
                    securityConstraint.addCollection(collection);
                    context.addConstraint(securityConstraint);
                }
            }
        };
        if(enableHttps)
            tomcat.addAdditionalTomcatConnectors(getHttpConnector());
        return tomcat;
    }

    /**
     * Plain HTTP connector on 3052 whose redirect port is the configured HTTPS port; for example,
     * with a stored port of 53568, a request on 3052 is redirected to 53568.
     */
    private Connector getHttpConnector() {
        Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
        connector.setScheme("http");
        connector.setPort(DEFAULT_HTTP_PORT);
        connector.setSecure(false);
        connector.setRedirectPort(httpsPort);
        return connector;
    }
}
