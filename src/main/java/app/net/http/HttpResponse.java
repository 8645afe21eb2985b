/*
 * Holds the status code, message and body stream built by HttpExecutor; isOk tests for 200, and
 * the contentLength constructor argument is not stored.
 */
package app.net.http;

import java.io.InputStream;

public class HttpResponse {
   /**
    * Null unless the status was 200.
    */
   public InputStream body;
   public String statusMessage;
   public int statusCode;

   public HttpResponse(int code, String message, long contentLength, InputStream body) {
      this.statusCode = code;
      this.statusMessage = message;
      this.body = body;
   }

   public boolean isOk() {
      return this.statusCode == 200;
   }

   public String getStatusMessage() {
      return this.statusMessage;
   }

   public InputStream getBody() {
      return this.body;
   }

   public int getStatusCode() {
      return this.statusCode;
   }
}
