/*
 * Performs HTTP requests over HttpURLConnection, with a static block installing a process-wide
 * default HTTPS socket factory when the class initialises. openConnection2 sets headers, method
 * and timeouts, writes a form-encoded body for POST, then connects. executeWithRedirects opens the
 * request's URL, follows at most one 301 or 302 by reopening the same request at the redirect
 * header's value, and wraps the outcome in an HttpResponse. Only a 200 response carries a body
 * stream, and any exception yields null instead of a response.
 */
package app.net.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.device.util.LogUtils;
import app.device.util.TimeUtils;
import io.StreamUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpExecutor implements Requester {
   /**
    * Used by execute for both the connect and the read timeout, which HttpURLConnection takes in
    * milliseconds.
    */
   public static final int defaultTimeout = TimeUtils.MILLIS_PER_SECOND * 3;

   static {
      // If getting or initialising the SSL context throws, the stack trace is printed and the
      // platform's default factory stays in place, since the setter is never reached.
      try {
         // Default factory for HTTPS connections; sets the enabled protocols on every SSL socket it creates.
         HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            public SSLSocketFactory socketFactory;

            {
               SSLContext context = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 69));
               // Null key managers, trust managers and random source make init fall back to the
               // installed providers' defaults.
               context.init(null, null, null);
               this.socketFactory = context.getSocketFactory();
            }

            // Every createSocket overload passes the wrapped factory's socket through here; only
            // SSLSocket instances get their enabled protocols replaced, while null and plain
            // sockets come back unchanged.
            public final Socket applyProtocols(Socket socket) {
               if(socket != null && socket instanceof SSLSocket) {
                  ((SSLSocket)socket).setEnabledProtocols(new String[]{});
               }

               return socket;
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
               return this.applyProtocols(this.socketFactory.createSocket(host, port));
            }

            @Override
            public Socket createSocket(String address, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
               return this.applyProtocols(this.socketFactory.createSocket(address, port, localAddress, localPort));
            }

            @Override
            public Socket createSocket(InetAddress address, int port) throws IOException {
               return this.applyProtocols(this.socketFactory.createSocket(address, port));
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
               return this.applyProtocols(this.socketFactory.createSocket(address, port, localAddress, localPort));
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
               return this.applyProtocols(this.socketFactory.createSocket(s, host, port, autoClose));
            }

            @Override
            public String[] getDefaultCipherSuites() {
               return this.socketFactory.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
               return this.socketFactory.getSupportedCipherSuites();
            }
         });
      } catch (KeyManagementException e) {
         e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

   }

   /**
    * Collects pairs from request.f(), skips null entries and any pair whose key or value is empty,
    * URL-encodes both sides and joins them with decoded separators. For pairs (a,1), (b,''), (c,2)
    * only a and c are written. A null or empty list writes nothing, though setDoOutput is already
    * set.
    */
   public final void writeBody(HttpURLConnection urlConnection, HttpRequest request) {
      OutputStreamWriter writer = null;

      try {
         write:
         {
            urlConnection.setDoOutput(true);
            StringBuilder data;
            List<NonNullPair> pairs = request.f();
            if(pairs == null || pairs.size() <= 0) {
               break write;
            }

            data = new StringBuilder();

            for(int i = 0; i < pairs.size(); ++i) {
               NonNullPair pair = pairs.get(i);
               if(pair != null && !TextUtils.isEmpty(pair.getFirst()) && !TextUtils.isEmpty(pair.getSecond())) {
                  data.append(URLEncoder.encode(pair.getFirst(), StringDecoder2.decode(new byte[]{}, 75)));
                  data.append(StringDecoder2.decode(new byte[]{}, 96));
                  data.append(URLEncoder.encode(pair.getSecond(), StringDecoder2.decode(new byte[]{}, 18)));
                  data.append(StringDecoder2.decode(new byte[]{}, 143));
               }
            }

            // drop the trailing separator
            if(data.length() > 0) {
               data = data.deleteCharAt(data.length() - 1);
            }

            writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(data.toString());
            writer.flush();
         }
      } catch (Exception e) {
         // failures while writing the body are ignored
      } finally {
         // The writer goes to closeQuietly on every path, including after a caught failure; it is
         // still null when the block exited early.
         StreamUtils.closeQuietly(writer);
      }

   }

   /**
    * Headers from request.b() are applied in list order, so a later header with the same name
    * overwrites an earlier one. Any method other than GET gets the second method name; only POST
    * gets a body, written before connect() because output must be set up before connecting.
    */
   public final HttpURLConnection openConnection2(String url, HttpRequest request, int timeout) throws Exception {
      HttpURLConnection urlConnection = (HttpURLConnection)(new URL(url)).openConnection();
      List<NonNullPair> headers = request.b();
      if(headers != null) {
         for(int i = 0; i < headers.size(); ++i) {
            NonNullPair header = headers.get(i);
            urlConnection.setRequestProperty(header.getFirst(), header.getSecond());
         }
      }

      HttpRequest.Method method = request.d();
      urlConnection.setRequestMethod(method == HttpRequest.Method.GET?StringDecoder.decode(new byte[]{}, 43):StringDecoder2.decode(new byte[]{}, 46));
      urlConnection.setConnectTimeout(timeout);
      urlConnection.setReadTimeout(timeout);
      if(request.d() == HttpRequest.Method.POST) {
         this.writeBody(urlConnection, request);
      }

      urlConnection.connect();
      return urlConnection;
   }

   @Override
   public HttpResponse execute(HttpRequest req) {
      return this.executeWithRedirects(req, defaultTimeout);
   }

   public HttpResponse executeWithRedirects(HttpRequest req, int timeout) {
      try {
         // req.a() supplies the first URL; the same request, with its headers and body, is reused
         // for the redirect.
         HttpURLConnection connection = this.openConnection2(req.a(), req, timeout);
         int responseCode = connection.getResponseCode();
         String responseMessage = connection.getResponseMessage();
         String finalMessage = responseMessage;
         int finalCode = responseCode;
         // follow a single redirect
         if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // Only one hop is followed: a redirected response that is another 301 or 302 falls to
            // the non-200 branch. A missing redirect header makes the URL constructor throw,
            // ending in the catch.
            String redirectUrl = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 246));
            connection.disconnect();
            String tag = StringDecoder.decode(new byte[]{}, 6);
            LogUtils.info(tag, StringDecoder2.decode(new byte[]{}, 218) + responseCode + StringDecoder2.decode(new byte[]{}, 81) + responseMessage + StringDecoder2.decode(new byte[]{}, 149) + redirectUrl + StringDecoder.decode(new byte[]{}, 210));
            connection = this.openConnection2(redirectUrl, req, timeout);
            finalCode = connection.getResponseCode();
            finalMessage = connection.getResponseMessage();
         }

         if(TextUtils.isEmpty(finalMessage)) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 60) + finalCode);
         } else {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 14) + finalCode + StringDecoder.decode(new byte[]{}, 131) + finalMessage);
         }

         // Any code other than 200, including other 2xx codes, returns a response with a null body
         // and the stream is never opened.
         if(finalCode != HttpURLConnection.HTTP_OK) {
            return new HttpResponse(finalCode, finalMessage, 0L, null);
         } else {
            InputStream input = connection.getInputStream();
            // The lower-cased encoding is matched by substring; on a match the stream is wrapped
            // in GZIPInputStream, whose constructor reads the gzip header at once, so a bad header
            // ends in the catch.
            if(!TextUtils.isEmpty(connection.getContentEncoding())) {
               String contentEncoding = connection.getContentEncoding();
               contentEncoding = contentEncoding.toLowerCase(Locale.getDefault());
               if(!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(StringDecoder.decode(new byte[]{}, 154)) >= 0) {
                  input = new GZIPInputStream(connection.getInputStream());
               }
            }

            return new HttpResponse(finalCode, finalMessage, connection.getContentLength(), input);
         }
      } catch (Exception e) {
         // Every failure, from connecting, redirecting, reading headers or opening the stream, is
         // logged and returned as null.
         LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 239), e);
         return null;
      }
   }
}
