/*
 * Holds one bridge reply as plain public fields and turns it into a JSON string. The constructor
 * sets the page and session context, and populate later fills in the action, token, payload and
 * result code. Fields not yet set go into toJson as null.
 */
package ad.mediation.manager;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BridgeResponse {
    public String action;
    public String token;
    public String payload;
    public int resultCode;
    public String sessionId;
    public String pageUrl;
    public String extra;
    public String callbackName;

    /**
     * url is stored as pageUrl; the other three arguments keep their names.
     */
    public BridgeResponse(String url, String sessionId, String extra, String callback){
        pageUrl = url;
        this.sessionId = sessionId;
        this.extra = extra;
        this.callbackName = callback;
    }

    /**
     * Overwrites all four result fields on each call, so calling it again replaces an earlier
     * result.
     */
    public void populate(String action, String token, String payload, int resultCode){
        this.action = action;
        this.token = token;
        this.payload = payload;
        this.resultCode = resultCode;
    }

    public String getSessionId(){
        return sessionId;
    }

    /**
     * Puts all eight fields under fixed keys; if a put throws JSONException the trace is printed
     * and an empty string is returned instead of partial JSON.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, 54), resultCode);
            json.put(StringDecoder2.decode(new byte[]{}, 182), action);
            json.put(StringDecoder2.decode(new byte[]{}, 22), token);
            json.put(StringDecoder2.decode(new byte[]{}, 52), payload);
            json.put(StringDecoder.decode(new byte[]{}, 35), pageUrl);
            json.put(StringDecoder2.decode(new byte[]{}, 111), sessionId);
            json.put(StringDecoder.decode(new byte[]{}, 145), extra);
            json.put(StringDecoder.decode(new byte[]{}, 54), callbackName);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
