/*
 * Parses a JSON response string into a result code, message and sub-code, then passes the parsed
 * object to the subclass's parseExtra for its own fields. isSuccess treats only result code 0 as
 * success, and malformed JSON throws from the constructor.
 */
package app.net.http;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
   public String message;
   public int resultCode = -1;
   public int subCode = 0;

   public BaseResponse(String response) throws JSONException {
      JSONObject jsonObject = new JSONObject(response);
      this.resultCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 135), -1);
      this.message = jsonObject.optString(StringDecoder.decode(new byte[]{}, 72), "");
      this.subCode = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 229), 0);
      // Runs inside this constructor, before subclass field initialisers, so a subclass field with
      // its own initialiser is reset after parseExtra sets it.
      this.parseExtra(jsonObject);
   }

   public abstract void parseExtra(JSONObject json);

   public final int getErrorCode() {
      return this.resultCode;
   }

   public final String getErrorMessage() {
      return this.message;
   }

   public final int getSubCode() {
      return this.subCode;
   }

   public final boolean isSuccess() {
      return this.resultCode == 0;
   }

   public abstract boolean isValid();
}
