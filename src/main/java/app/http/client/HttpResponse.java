/*
 * Mutable result that HttpClientManager's calls fill in; any field a failed call never sets keeps
 * its default of status 500, empty strings or a null body.
 */
package app.http.client;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HttpResponse {
    /**
     * Set only by the byte-reading GET; the text calls leave it null and fill message instead.
     */
    public byte[] body;
    public int statusCode = 500;
    // holds the response's status message, or the error message when the call failed
    public String contentType = "";
    /**
     * Text body from the string-reading calls, left empty by failures and by the byte-reading GET.
     */
    public String message = "";
    public long elapsedTime = 0;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 35) + this.message + "'" + StringDecoder.decrypt(new byte[]{}, 240) + this.statusCode + StringDecoder.decrypt(new byte[]{}, 97) + this.elapsedTime + StringDecoder.decrypt(new byte[]{}, 39) + this.contentType + "'}";
    }
}
