/*
 * Performs blocking HTTP requests with HttpURLConnection, storing the status in responseCode and
 * the body text in responseString, both fields of NetConnect. The three public request methods all
 * pass through request(), which resets both fields, attaches the current login token as a
 * ClientToken header, streams any body and then reads the reply. Errors are printed, not thrown,
 * so callers inspect the fields after each call returns. A separate builder makes an Apache client
 * whose https sockets go through a TLS factory that checks host names.
 */
package com.belvezo.vetrax2.network;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;

import org.apache.http.HttpHost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpURLConnection implementation of NetConnect. Requests are blocking; BaseApi runs them on
 * its own threads.
 */
public class HttpConnect extends NetConnect {

    @Override
    public void requestPostData(String url, String data) {
        // A null data string sends a POST with no body; otherwise the text is encoded as UTF-8
        // bytes.
        request(url, "POST", "application/json; charset=utf-8",
                data == null ? null : new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void requestPostFileData(String url, File file) {
        // A file that cannot be opened is caught here before request runs, so responseCode and
        // responseString keep the previous call's values.
        try (InputStream in = new FileInputStream(file)) {
            request(url, "POST", "application/octet-stream", in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestGetData(String url) {
        // A GET sends no body, and so no Content-Type.
        request(url, "GET", null, null);
    }

    private void request(String url, String method, String contentType, InputStream body) {
        // Reset first so that a failure before any reply reads as code 0 and a null body rather
        // than the last request's results.
        responseCode = 0;
        responseString = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(Consts.HTTP_REQUEST_TIMEOUT);
            conn.setReadTimeout(Consts.HTTP_REQUEST_TIMEOUT);
            conn.setRequestProperty("Accept", "application/json");
            // The token is read on every request, so a new login applies to the next call; a null
            // or empty token leaves the header out.
            String token = DataMgr.getToken();
            if (token != null && token.length() > 0) {
                conn.setRequestProperty("ClientToken", token);
            }
            // Output is enabled only when there is a body to write.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                copy(body, out);
                out.close();
            }
            responseCode = conn.getResponseCode();
            // A status of 400 or more is read from the error stream, because getInputStream throws
            // for those codes; getErrorStream may return null, which the next check guards.
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                copy(in, buf);
                in.close();
                // Decoded as UTF-8 whatever charset the reply declares.
                responseString = buf.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on both success and failure, so the connection is released either way.
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads at most 4096 bytes at a time, so a 10000-byte body takes at least three reads
        // (4096, 4096, 1808).
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
    }

    /**
     * Apache client with an explicit socket factory registry: http plain, https through the
     * platform's default TLS socket factory with host name checking.
     */
    public CloseableHttpClient buildSSLCloseableHttpClient() {
        // The registry maps each URL scheme to its socket factory; a scheme other than http or
        // https has no entry.
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build());
        return HttpClients.custom().setConnectionManager(cm).build();
    }

    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Reuses the socket the pool supplies when there is one, and creates a fresh
            // unconnected socket otherwise.
            Socket s = sock != null ? sock : createSocket(context);
            if (localAddress != null) {
                s.bind(localAddress);
            }
            s.connect(remoteAddress, connectTimeout);
            // Passes the host name, not the resolved address, so the TLS layer can send it and
            // verify the certificate against it.
            return createLayeredSocket(s, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose set to true makes closing the TLS socket also close the plain socket
            // beneath it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            // HTTPS endpoint identification makes the handshake reject a certificate whose names
            // do not match target.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            // Starting the handshake here makes certificate or protocol failures surface at
            // connect time, not on the first write.
            ssl.startHandshake();
            return ssl;
        }
    }
}
