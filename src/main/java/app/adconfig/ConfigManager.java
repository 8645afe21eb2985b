package app.adconfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

// The ad switches: which ad infos are known, which actions open a web view, which ad infos take the download receiver.
public class ConfigManager {
    public final Set<String> adInfos = new CopyOnWriteArraySet<>();
    public final Set<String> webViewActions = new CopyOnWriteArraySet<>();
    public final Set<String> downloadReceivers = new CopyOnWriteArraySet<>();

    public boolean isAdInfo(String ai) {
        return ai != null && adInfos.contains(ai);
    }

    public boolean isOpenWebView(String action) {
        return action != null && webViewActions.contains(action);
    }

    public boolean isDownloadReceiver(String ai) {
        return ai != null && downloadReceivers.contains(ai);
    }
}
