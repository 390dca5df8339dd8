/*
 * Builds the SSLSocketFactory and X509TrustManager pair for an HTTPS client. Server certificates,
 * when given, go into an in-memory key store that becomes the only trust anchor set; with null the
 * platform default trust is used. An optional BKS key store supplies client-authentication keys.
 * Any security or I/O failure is rethrown unchecked as an AssertionError.
 */
package com.zhy.http.okhttp.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 证书配置
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates 信任的服务端证书，为 null 时使用系统默认信任
     * @param bksFile      客户端证书（BKS），为 null 时不带客户端证书
     * @param password     客户端证书密码
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store; certificate entries cannot be added to a
                // store that was never loaded.
                trustStore.load(null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Aliases are the array indexes "0", "1" and so on. Each stream is parsed into
                    // one certificate and is not closed here, so closing it stays with the caller.
                    trustStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(certificates[i]));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store makes the factory fall back to the platform's default trust.
            trustManagerFactory.init(trustStore);

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                // password must be non-null whenever bksFile is given; it opens the store and also
                // unlocks the keys in it.
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            SSLParams sslParams = new SSLParams();
            // Takes the first trust manager, which the default-algorithm factory supplies as an
            // X509TrustManager; the same instance is returned so the client can pair it with the
            // factory.
            sslParams.trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null keyManagers means no client certificate is presented, and the null random
            // source selects the default one.
            sslContext.init(keyManagers, new TrustManager[]{sslParams.trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            throw new AssertionError(e);
        }
    }
}
