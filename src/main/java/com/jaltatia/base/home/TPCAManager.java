/*
 * Supplies the network module with an OkHttpClient whose connect, read and write timeouts are each
 * OK_HTTP_TIME_OUT seconds, whose cookies go through a TPCookieJarContainer, and whose TLS socket
 * factory comes from createSSLSocketFactory. createSSLSocketFactory can build an SSLContext from a
 * PEM certificate bundled in the app assets, but the client path passes false, so it goes straight
 * to createSocketFactoryWithoutCertificate. That method initialises TLS with a TPTrustManager, and
 * a second TPTrustManager instance is handed to OkHttp together with the factory. The hostname
 * verifier returns true for every host.
 */
package com.jaltatia.base.home;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.TPCookieJarContainer;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * RN网络请求
 */
public class TPCAManager implements OkHttpClientFactory {
    /**
     * Shared by all three OkHttp timeouts and read as seconds, so each phase of a request may take
     * up to 10 seconds.
     */
    private static final long OK_HTTP_TIME_OUT = 10;
    private static final String HTTPS_CER_NAME = "tp-link-root-CA.pem";
    private static final String TAG = "TPCAManager";

    /**
     * Each call builds a new client with its own TPCookieJarContainer instance rather than reusing
     * one.
     */
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(OK_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(OK_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(OK_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .cookieJar(new TPCookieJarContainer())
                .sslSocketFactory(createSSLSocketFactory(false), new TPTrustManager())
                .hostnameVerifier((hostname, session) -> true)
                .build();
    }

    /**
     * With useCertificate true, it reads the asset into an empty key store under alias "0", builds
     * trust managers of the default algorithm from that store, and returns a TLS socket factory
     * that uses them. Any exception is logged and leaves ssfFactory null, so the finally block
     * swaps in createSocketFactoryWithoutCertificate and callers get a factory instead of an
     * exception.
     */
    private static SSLSocketFactory createSSLSocketFactory(boolean useCertificate) {
        if (!useCertificate) {
            return createSocketFactoryWithoutCertificate();
        }
        SSLSocketFactory ssfFactory = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 创建默认的密钥仓库
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty key store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null);
            // generateCertificate reads one certificate from the stream, so only the first
            // certificate in the PEM asset is added.
            Certificate ca = cf.generateCertificate(BaseApplication.getAppContext().getAssets().open(HTTPS_CER_NAME));
            keyStore.setCertificateEntry(Integer.toString(0), ca);

            // tls是传输层安全协议
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 根据默认算法创建信任管理器工厂的对象（这个对象可以管理CA证书）
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory
                            .getDefaultAlgorithm());
            // 将密钥仓库初始化到信任管理器工厂
            trustManagerFactory.init(keyStore);
            // The null key manager array means no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (CertificateException e) {
            TPLog.e(TAG + " ---> CertificateException", e.getMessage());
        } catch (KeyStoreException e) {
            TPLog.e(TAG + " ---> KeyStoreException", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            TPLog.e(TAG + " ---> NoSuchAlgorithmException", e.getMessage());
        } catch (IOException e) {
            TPLog.e(TAG + " ---> IOException", e.getMessage());
        } catch (KeyManagementException e) {
            TPLog.e(TAG + " ---> KeyManagementException", e.getMessage());
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        } finally {
            // Runs after any of the catch blocks above, so every failure path ends with the
            // certificate-less factory.
            if (ssfFactory == null) {
                ssfFactory = createSocketFactoryWithoutCertificate();
            }
        }
        return ssfFactory;
    }

    /**
     * Logs and returns null if SSLContext setup throws; createNewNetworkModuleClient passes the
     * result straight to OkHttp.
     */
    private static SSLSocketFactory createSocketFactoryWithoutCertificate() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new TPTrustManager()
            };
            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the SSLContext use its default source of randomness.
            sslContext.init(null, trustAllCerts, null);
            // Create an ssl socket factory with our all-trusting manager
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            TPLog.e("SSLSocket Error", e.getMessage());
        }
        return ssfFactory;
    }

    /**
     * Implements X509TrustManager with check methods that return without throwing and an empty
     * accepted-issuer array.
     */
    private static class TPTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
