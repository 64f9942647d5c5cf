/*
 * Wraps another SSLSocketFactory so that each of the five createSocket overloads returns sockets
 * limited to a fixed single-entry protocol list. Cipher suite queries go straight to the delegate.
 * createTrustManagers builds a trust manager that logs each certificate check and then passes it
 * to the platform default X509TrustManager.
 */
package com.tencent.rfix.loader.net;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Description SSLSocketFactory wrapper that sets the enabled protocols on every created socket
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Set on each SSLSocket the factory returns; a name the socket does not support makes
     * setEnabledProtocols throw IllegalArgumentException.
     */
    private static final String[] enabledProtocols = new String[]{
            H9b2be54f._se_v1("")
                    .intern()
    };
    /**
     * Performs the actual socket creation; this class only adjusts the result.
     */
    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Sockets that are not SSLSocket instances are returned unchanged.
     */
    private Socket applyProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; with autoClose true, closing the returned socket
        // also closes s.
        return applyProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    public static void configureConnection(HttpURLConnection connection) {

    }

    /**
     * Trust managers that log each check and delegate it to the platform's default X509TrustManager.
     */
    public static TrustManager[] createTrustManagers() {
        String msg = H9b2be54f._se_v1("")
                .intern();
        String tag = H9b2be54f._se_v1("")
                .intern();
        RFixLog.i(tag, msg);
        try {
            // Initialising with a null KeyStore makes the factory use the system's default trusted
            // certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager defaultTrustManager = null;
            // The first X509TrustManager found is used; any others are ignored.
            for (TrustManager candidate : factory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) candidate;
                    break;
                }
            }
            if (defaultTrustManager == null) {
                // This exception is caught below, logged, and turned into a null return.
                throw new IllegalStateException("No default X509TrustManager");
            }
            final X509TrustManager platformTrustManager = defaultTrustManager;
            TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    RFixLog.i(H9b2be54f._se_v1("")
                            .intern(), H9b2be54f._se_v1("")
                            .intern());
                    // A rejected chain surfaces as the platform's CertificateException, after the
                    // log line.
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    RFixLog.i(H9b2be54f._se_v1("")
                            .intern(), H9b2be54f._se_v1("")
                            .intern());
                    // The same pattern as the client check: log, then let the platform decide.
                    platformTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager.getAcceptedIssuers();
                }
            };
            return new TrustManager[]{trustManager};
        } catch (Exception ex) {
            RFixLog.e(tag, H9b2be54f._se_v1("")
                    .intern(), ex);
        }
        // Reached only after a failure, so callers must handle null.
        return null;
    }

}
