/*
 * Routes bridge events for a request to listeners and handlers kept in three maps on one shared
 * instance. Session events (result, close) go to a SessionListener found by the request's name,
 * while action events (result, pause, stop, detach) go to an ActionHandler found first by the
 * request's id and then by its name. Every dispatch method looks the target up at call time and
 * does nothing if none is found, so events for unregistered requests are silently dropped. The
 * maps are public and are read here.
 */
package ad.mediation.manager;

import android.text.TextUtils;

import app.base.SingletonManager;
import app.util.DebugLog;
import ads.core.ad.feed.AdResult;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

public class BridgeManager extends SingletonManager{


    public interface SessionListener {
        void onSessionResult(NtpClient request, BridgeResponse response);
        void onClose(NtpClient request);
        void onReset();
    }

    public interface ActionHandler {
        void onResume(NtpClient request);
        void onPause(NtpClient request);
        void onStop(NtpClient request);
        void onResult(NtpClient request, BridgeResponse response);
        void onDetach(NtpClient request);

    }

    /**
     * Keyed by request name; findSessionListener never looks up an empty or null name.
     */
    public final HashMap<String, SessionListener> sessionListeners = new HashMap<>();
    public final HashMap<String, ActionHandler> handlersByName = new HashMap<>();
    /**
     * Keyed by request id and checked before handlersByName in findHandler.
     */
    public final HashMap<Integer, ActionHandler> handlersById = new HashMap<>();
    /**
     * Returns the one instance held by SingletonManager, created on first use.
     */
    public static BridgeManager shared(){
        return (BridgeManager) getInstance(BridgeManager.class);
    }

    /**
     * Delegates to AdManager2; the key is passed through unchanged.
     */
    public AdResult lookupResponse(String key) {
        return AdManager2.getManager().requestAdSimple(key);
    }

    /**
     * Removes only the id-keyed entry, so a handler also registered under the request's name stays
     * reachable through findHandler.
     */
    public final void removeHandlerById(NtpClient request){
        if (null != request) {
            if(handlersById.size() > 0){
                handlersById.remove(Integer.valueOf(request.getId()));
            }
        }
    }

    /**
     * Calls onDetach before dropping the id mapping, so the handler still sees the request while
     * detaching; if no handler is found nothing is removed.
     */
    public void unregisterHandler(NtpClient request){
        String debug0 = StringDecoder.decode(new byte[]{}, 103) + (handlersByName.size());
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 222), debug0);
        ActionHandler handler = findHandler(request);
        if (null != handler) {
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 205));
            handler.onDetach(request);
            removeHandlerById(request);
        }
    }

    /**
     * Returns null for a null request or an empty name rather than querying the map.
     */
    public final SessionListener findSessionListener(NtpClient request){
        SessionListener listener = null;
        if (null != request) {
            if(!TextUtils.isEmpty(request.getName())) {
                listener = sessionListeners.get(request.getName());
            }
        }
        return listener;
    }

    // Handlers registered by id take precedence over those registered by name.
    public final ActionHandler findHandler(NtpClient request) {
        // Example: with id 7 absent from handlersById and name "a" in handlersByName, the id check
        // fails, so the name branch returns the handler for "a"; with id 7 present, the name map
        // is never read.
        ActionHandler handler = null;
        if (null != request) {
            if(handlersById.size() > 0){
                if(handlersById.containsKey(request.getId())) {
                    handler = handlersById.get(request.getId());
                }else {
                    if (handlersByName.size() > 0) {
                        if(!TextUtils.isEmpty(request.getName())) {
                            handler = handlersByName.get(request.getName());
                        }
                    }
                }
            }else if (handlersByName.size() > 0) {
                if(!TextUtils.isEmpty(request.getName())) {
                    handler = handlersByName.get(request.getName());
                }
            }
        }
        return handler;
    }

    /**
     * Unlike findSessionListener this looks the name up directly, with no empty-name check, and
     * calls onReset instead of onClose.
     */
    public void closeSessionByName(String sessionName){
        SessionListener listener = sessionListeners.get(sessionName);
        if(listener != null){
            listener.onReset();
        }
    }

    public void dispatchSessionResult(NtpClient request, BridgeResponse response){
        SessionListener listener = findSessionListener(request);
        if(listener != null){
            listener.onSessionResult(request, response);
        }
    }

    public void closeSession(NtpClient request){
        SessionListener listener = findSessionListener(request);
        if(listener != null){
            listener.onClose(request);
        }
    }

    /**
     * Results, pause and stop share findHandler's id-then-name order, so one request reaches one
     * handler.
     */
    public void dispatchResult(NtpClient request, BridgeResponse response) {
        ActionHandler handler = findHandler(request);
        if (null != handler) {
            handler.onResult(request, response);
        }
    }

    public void dispatchPause(NtpClient request){
        ActionHandler handler = findHandler(request);
        if(handler != null){
            handler.onPause(request);
        }
    }

    public void dispatchStop(NtpClient request){
        ActionHandler handler = findHandler(request);
        if(handler != null){
            handler.onStop(request);
        }

    }

    /**
     * Unlike unregisterHandler this only notifies the handler and leaves the id mapping in place.
     */
    public void dispatchDetach(NtpClient request){
        ActionHandler handler = findHandler(request);
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 217));
        if(handler != null){
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 159));
            handler.onDetach(request);
        }
    }
}
