/*
 * Loads PlatformBridge implementations by class name and forwards host-activity lifecycle events
 * and social operations to them. init runs once. loadAgentConfig fills the static wxConfigs list
 * from XML entries returned by ConfigLoader. loadAgent then instantiates each listed class
 * reflectively and hands each bridge a Runnable that adds it to agents. An XML asset then selects
 * defaultAgentType. Most operations find an agent by integer type through getAgent, and several
 * are posted to TaskExecutor instead of running on the caller's thread. A separate channel holds
 * StringCallbacks until setWxAppid supplies a value.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ui.platform.PlatformBridge;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import sdk.core.callback.CallbackResult;
import sdk.core.callback.ResultCallback;
import app.lifecycle3.StringCallback;
import app.sdk.core.config.remote.ConfigProvider;
import sdk.bridge.runtime.SdkManager;
import app.util.ConfigLoader;
import app.util.DebugLog;
import app.task.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {
    // Class names of the agents to load, read from the configuration entries.
    private static final List<String> wxConfigs = new ArrayList<>();
    /**
     * Filled only by the Runnable that loadAgent passes to each bridge's runWithContext, so an
     * agent appears here only once its bridge runs that Runnable; every lifecycle forward and
     * getAgent lookup walks it in that order.
     */
    private List<PlatformBridge> agents = new ArrayList();
    /**
     * Stays 0 until init runs; init then sets it to 1, or to 2, 3 or 4 when the asset text matches
     * one of the decoded names.
     */
    private int defaultAgentType = 0;
    private static SocialAgentManager instance = null;
    /**
     * Set before any loading starts, so a later init call never repeats loading, even when the
     * first attempt threw.
     */
    private boolean initialized = false;
    /**
     * Volatile because registerWxConfigCallback reads it without holding the lock that
     * flushPendingWxCallbacks takes.
     */
    private volatile String wxAppid;
    /**
     * Stays null until the first registerWxConfigCallback call creates it; setWxAppid before that
     * finds nothing to flush.
     */
    private CopyOnWriteArrayList<StringCallback> pendingWxCallbacks;


    /**
     * Delivers the current wxAppid to every queued callback and empties the queue, under the class
     * lock; when the list was never created or is empty it only logs and returns.
     */
    private void flushPendingWxCallbacks() {
        synchronized (SocialAgentManager.class) {
            CopyOnWriteArrayList<StringCallback> callbacks = this.pendingWxCallbacks;
            if (callbacks == null || callbacks.size() == 0) {
                DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 5));
                return;
            }
            // A CopyOnWriteArrayList iterates over a snapshot, so removing cb inside the loop
            // cannot throw ConcurrentModificationException; each queued callback is called once,
            // then dropped.
            for (StringCallback cb : this.pendingWxCallbacks) {
                cb.onMessage(this.wxAppid);
                this.pendingWxCallbacks.remove(cb);
            }
        }
    }


    /**
     * Creates the shared instance on the first call and returns that same instance afterwards;
     * every other method reaches agents through it.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }


    /**
     * Loads the agent list and then the default type, both inside one synchronized block, so
     * concurrent first calls load agents only once.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                loadAgentConfig(SdkManager.instance().getCurrentContext());
                for (String config : wxConfigs) {
                    loadAgent(config);
                }
                // Type 1 is the fallback that remains when the asset is missing or fails to parse,
                // lacks the element, or holds text that matches none of the four names, because
                // the catch below leaves it unchanged.
                this.defaultAgentType = 1;
                try {
                    InputStream inputStream = SdkManager.instance().getCurrentContext().getAssets().open(StringDecoder2.decode(new byte[]{}, 59));
                    DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
                    Document agentsDoc = documentFactory.newDocumentBuilder().parse(inputStream);
                    Element root = agentsDoc.getDocumentElement();
                    if (root != null) {
                        // Only the first element with the decoded tag is read; item(0) returns
                        // null when there is none, and the next check handles that.
                        Element agentsNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 58)).item(0);
                        if (agentsNode != null) {
                            String agentStr = agentsNode.getTextContent();
                            // Matching ignores case and maps the four decoded names to types 1 to
                            // 4 in this order; for example, text equal to the second name gives
                            // type 2.
                            if (agentStr.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 122))) {
                                this.defaultAgentType = 1;
                            } else if (agentStr.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 208))) {
                                this.defaultAgentType = 2;
                            } else if (agentStr.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 203))) {
                                this.defaultAgentType = 3;
                            } else if (agentStr.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 5))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Reads a file name from ConfigProvider and loads a list of XML strings through ConfigLoader.
     * Each string is parsed as its own document, and the text of its first element with the
     * decoded tag is appended to wxConfigs. A null context leaves wxConfigs as it was.
     */
    private void loadAgentConfig(Context context) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 172));
        if (context != null) {
            // Cleared before refilling, so a repeated call replaces the earlier class names
            // instead of adding duplicates.
            wxConfigs.clear();
            try {
                String fileName = ConfigProvider.getInstance().getString(StringDecoder2.decode(new byte[]{}, 21));
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 53) + fileName);
                List<String> wxConfigArr = ConfigLoader.loadConfig(context, fileName);
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 95) + wxConfigArr);
                // A null or empty list returns early with wxConfigs empty, so init then loads no
                // agents at all.
                if (wxConfigArr != null && wxConfigArr.size() != 0) {
                    Iterator<String> it = wxConfigArr.iterator();
                    while (it.hasNext()) {
                        String configString = it.next();
                        // getBytes uses the platform default charset. A parse failure here ends
                        // the loop through the SAXException catch: entries already added stay, and
                        // later entries are not read.
                        Element configElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(configString.getBytes())).getDocumentElement();
                        if (configElement != null) {
                            DebugLog.debug(StringDecoder.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 149));
                            Element appIdNode = (Element) configElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 144)).item(0);
                            // An entry without the element is skipped and adds nothing.
                            if (appIdNode != null) {
                                wxConfigs.add(appIdNode.getTextContent());
                                DebugLog.debug(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 94) + appIdNode.getTextContent());
                            }
                        }
                    }
                } else {
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 113));
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 173));
                throw t;
            }
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 122));
        }
    }


    /**
     * Each activity* method forwards its callback to every loaded agent in list order. Only
     * activityOnCreate calls init first, so the others do nothing while agents is still empty.
     */
    public void activityOnNewIntent(Activity currentActivity, Intent intent) {
        for (PlatformBridge agent : this.agents) {
            agent.onNewIntent(currentActivity, intent);
        }
    }


    /**
     * Calling init here makes the host's onCreate the point where agents are loaded, before the
     * forwarded onActivityCreate reaches them.
     */
    public void activityOnCreate(Activity currentActivity) {
        init();
        for (PlatformBridge agent : this.agents) {
            agent.onActivityCreate(currentActivity);
        }
    }


    public void activityonStart(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityStart(currentActivity);
        }
    }


    public void activityOnResume(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityResume(currentActivity);
        }
    }


    public void activityOnConfigurationChanged(Activity currentActivity, Configuration newConfig) {
        for (PlatformBridge agent : this.agents) {
            agent.onConfigurationChanged(currentActivity, newConfig);
        }
    }


    public void activityOnPause(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityPause(currentActivity);
        }
    }


    public void activityOnDestroy(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityDestroy(currentActivity);
        }
    }


    public void activityOnActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityResult(currentActivity, requestCode, resultCode, data);
        }
    }


    public void activityOnStop(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityStop(currentActivity);
        }
    }


    public void activityOnRestart(Activity currentActivity) {
        for (PlatformBridge agent : this.agents) {
            agent.onActivityRestart(currentActivity);
        }
    }


    public void activityOnSaveInstanceState(Activity currentActivity, Bundle outState) {
        for (PlatformBridge agent : this.agents) {
            agent.onSaveInstanceState(currentActivity, outState);
        }
    }


    /**
     * Loads the named class with this class's own loader and instantiates it through its
     * no-argument constructor, but only if it implements PlatformBridge. Any exception on the way,
     * such as an unknown class or a failed constructor, leaves that agent out without a log.
     */
    private void loadAgent(final String agent) {
        String className = StringDecoder.decode(new byte[]{}, 106) + agent;
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 164), className);
        if (agent != null) {
            Class<?> cls = PlatformBridge.class;
            ClassLoader loader = getClass().getClassLoader();
            try {
                final Class<?> agentClass = loader.loadClass(agent);
                // A class that does not implement PlatformBridge is silently ignored instead of
                // being cast.
                if (cls.isAssignableFrom(agentClass)) {
                    final PlatformBridge platform = (PlatformBridge) agentClass.newInstance();
                    DebugLog.debug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 11));
                    Context currentContext = SdkManager.instance().getCurrentContext();
                    Runnable addAgent = new Runnable() {
                        @Override
                        public void run() {
                            String message = StringDecoder.decode(new byte[]{}, 209) + agent;
                            DebugLog.debug(StringDecoder.decode(new byte[]{}, 32), message);
                            agents.add(platform);
                        }
                    };
                    // The bridge decides whether and when addAgent runs, and with it whether the
                    // agent becomes visible to getAgent and the lifecycle forwards.
                    platform.runWithContext(currentContext, addAgent);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Forwards the request to the agent of agentType; when no agent has that type, nothing happens
     * and no callback fires.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, int agentType) {
        PlatformBridge agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, permissions, title, message, new ResultCallback() {
                @Override
                public void onResult(CallbackResult result) {
                    result.fillMap(new HashMap<>());
                }
            });
        }
    }


    /**
     * Linear search in load order: if two agents report the same type, the first one loaded wins;
     * returns null when none matches.
     */
    public PlatformBridge getAgent(int type) {
        for (PlatformBridge agent : this.agents) {
            if (agent.getAgentType() == type) {
                return agent;
            }
        }
        return null;
    }


    /**
     * Before init has run, this looks up type 0.
     */
    public PlatformBridge getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }


    /**
     * Copies the agent's CallbackResult into a new map; returns null both when no agent has the
     * type and when the agent has no result.
     */
    public HashMap<String, String> getLoginResult(int type) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            CallbackResult result = agent.getLoginResult();
            if (result != null) {
                HashMap<String, String> map = new HashMap<>();
                result.fillMap(map);
                return map;
            }
        }
        return null;
    }


    /**
     * Same lookup and copy as getLoginResult, using the agent's user info instead.
     */
    public HashMap<String, String> getUserInfo(int type) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            CallbackResult result = agent.getUserInfo();
            if (result != null) {
                HashMap<String, String> map = new HashMap<>();
                result.fillMap(map);
                return map;
            }
        }
        return null;
    }


    /**
     * The work runs in a TaskExecutor task. It proceeds only when params is non-null and holds the
     * first decoded key. The agent type comes from Integer.parseInt on a value in params, so a
     * missing or non-numeric value throws NumberFormatException inside that task.
     */
    public void invite(final HashMap<String, String> params) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = params;
                if (map != null && map.get(StringDecoder2.decode(new byte[]{}, 150)) != null) {
                    PlatformBridge agent = SocialAgentManager.getInstance()
                            .getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 106))));
                    if (agent != null) {
                        agent.invite(params, new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult result) {
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Runs on the caller's thread. Returns Boolean.FALSE when the map is null, the key is absent,
     * or no agent has the parsed type; a non-numeric type value throws NumberFormatException here.
     */
    public Boolean inviteEnable(HashMap<String, String> map) {
        if (map != null
                && map.get(StringDecoder.decode(new byte[]{}, 62)) != null) {
            PlatformBridge agent = getInstance()
                    .getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 95))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return Boolean.FALSE;
    }


    /**
     * Answers false when no agent has the type; otherwise returns the agent's own answer, and
     * isLogined and isSupportSocialAgent below follow the same rule.
     */
    public boolean isInited(int type) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }


    public boolean isLogined(int type) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }


    public boolean isSupportSocialAgent(int type) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }


    /**
     * Runs synchronously; does nothing when no agent has the type.
     */
    public void launchMiniProgram(int type, String programId, String path) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(programId, path);
        }
    }


    /**
     * Acts only for type 3; every other type returns without doing anything.
     */
    public void launchPage(int type, String appPage, String webPage) {
        if (type == 3) {
            try {
                // Open the page in the installed app when its package is present.
                SdkManager.instance().getCurrentContext().getPackageManager()
                        .getPackageInfo(StringDecoder.decode(new byte[]{}, 109), 0);
                // Reached only if getPackageInfo did not throw; a throw there, or from starting
                // this intent, falls through to the web page below.
                Context context = SdkManager.instance().getCurrentContext();
                String action = StringDecoder.decode(new byte[]{}, 164);
                Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 174) + appPage);
                context.startActivity(new Intent(action, uri));
                return;
            } catch (Exception e) {
            }
            // Opens webPage behind a second decoded prefix and action when the package lookup or
            // the app launch threw.
            Context context = SdkManager.instance().getCurrentContext();
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 232) + webPage);
            String action = StringDecoder.decode(new byte[]{}, 37);
            context.startActivity(new Intent(action, uri));
        }
    }


    /**
     * All login overloads post to TaskExecutor, so the agent lookup and call run there; with no
     * agent for the type, this overload and the next do nothing.
     */
    public void login(final int type) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(CallbackResult result) {
                            result.fillMap(new HashMap<>());
                        }
                    });
                }
            }
        });
    }


    /**
     * Same as login(type), but passes loginType through to loginWithType.
     */
    public void login(final int type, final int loginType) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.loginWithType(loginType, new ResultCallback() {
                        @Override
                        public void onResult(CallbackResult result) {
                            result.fillMap(new HashMap<>());
                        }
                    });
                }
            }
        });
    }


    /**
     * When no agent has the type, the callback still fires, with a null result, so callers must
     * handle null; the callback itself must not be null.
     */
    public void login(final int type, final ResultCallback callback) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * Posted to TaskExecutor; does nothing when no agent has the type, and openApplication below
     * behaves the same.
     */
    public void logout(final int type) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }


    public void openApplication(final int type) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }


    /**
     * Always uses agent type 1. As in login with a callback, a missing agent makes the callback
     * fire with null.
     */
    public void openWxCustomer(final String corpId, final String url, final ResultCallback callback) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * Runs synchronously on the caller's thread, unlike the posted operations.
     */
    public void setUserInfo(int type, HashMap<String, String> map) {
        PlatformBridge agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(map);
        }
    }


    /**
     * Uses the same gating as invite: params must be non-null and hold the checked key, and the
     * agent type is parsed from a value in params, so bad input throws NumberFormatException in
     * the posted task.
     */
    public void share(final HashMap<String, String> params) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = params;
                if (map != null && map.get(StringDecoder.decode(new byte[]{}, 217)) != null) {
                    PlatformBridge agent = SocialAgentManager.getInstance()
                            .getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 6))));
                    if (agent != null) {
                        agent.share(params, new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult result) {
                                if (result != null) {
                                    result.getStatus();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * infoType 0 calls updateUserInfo; any other value, for example 2, calls updateUserInfoByType
     * with that value.
     */
    public void updateUserInfo(final int type, final int infoType) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    if (infoType == 0) {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult result) {
                                result.fillMap(new HashMap<>());
                            }
                        });
                    } else {
                        agent.updateUserInfoByType(new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult result) {
                                result.fillMap(new HashMap<>());
                            }
                        }, infoType);
                    }
                }
            }
        });
    }


    /**
     * As with login with a callback, the callback fires with null when no agent has the type.
     */
    public void updateUserInfo(final int type, final ResultCallback callback) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                PlatformBridge agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * Stores the value before flushing, so every queued callback receives it, even when it is null
     * or empty.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        flushPendingWxCallbacks();
    }


    /**
     * Creates the queue on the first call, even for a null callback. A non-empty wxAppid is
     * delivered at once; otherwise the callback waits. For example, A registered before
     * setWxAppid("x") is queued, then receives "x" and is removed, while B registered afterwards
     * receives "x" immediately.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (this.pendingWxCallbacks == null) {
            this.pendingWxCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onMessage(this.wxAppid);
        } else {
            this.pendingWxCallbacks.add(callback);
        }
    }


}
