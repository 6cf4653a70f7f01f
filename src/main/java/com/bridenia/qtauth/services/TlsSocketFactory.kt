/*
 * An SSLSocketFactory that wraps a TLS context using the platform default trust manager and
 * restricts every socket it creates to TLS 1.2. Each createSocket overload forwards to the
 * delegate and passes the result through enableTls. Cipher suite queries go straight to the
 * delegate.
 */
package com.bridenia.qtauth.services

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TlsSocketFactory : SSLSocketFactory() {

    /**
     * Set in init from the context built there, and used by every override below.
     */
    private val delegate: SSLSocketFactory

    /**
     * The platform's default trust manager; OkHttp is handed it together with this factory.
     */
    val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.first { it is X509TrustManager } as X509TrustManager

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so trustManager is
     * already set when this block uses it.
     */
    init {
        val context = SSLContext.getInstance("TLS")
        // Null key managers and random source make the context use the platform default keys and
        // randomness; trust comes from the platform default trust manager above.
        context.init(null, arrayOf(trustManager), null)
        delegate = context.socketFactory
    }

     // Limits SSL sockets to TLS 1.2
     private fun enableTls(socket:Socket?):Socket? {
        if (socket != null && socket is SSLSocket) {
            // With only TLSv1.2 enabled, every other version is switched off, TLS 1.3 included
            // where the platform offers it.
            socket.enabledProtocols = arrayOf("TLSv1.2")
        }
         return socket
    }

    /**
     * Wraps a socket that is already connected. With autoClose true, closing the TLS socket also
     * closes the underlying one.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
        return enableTls(delegate.createSocket(s, host, port, autoClose))
    }

    /**
     * Returns an unconnected socket that the caller connects later. It is still limited to TLS
     * 1.2.
     */
    override fun createSocket(): Socket? {
        return enableTls(delegate.createSocket())
    }

    /**
     * Cipher suites keep the delegate's defaults; only the protocol version is narrowed.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites

    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return enableTls(delegate.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort))
    }

    override fun createSocket(host: String, port: Int): Socket? {
        return enableTls(delegate.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        return enableTls(delegate.createSocket(host, port, localHost, localPort))
    }
}
