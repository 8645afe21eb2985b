/*
 * Checks how the application start treats SdkManager's device config. A config without text is
 * kept as the same object, and once that config is given a text that parses, the next start
 * replaces it with a new object.
 */
package ad.mediation.manager.config;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.config.parser.ConfigStore;
import app.sdk.base.common.registry.ServiceRegistry;
import sdk.bridge.runtime.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    // The ad start takes a valid ad config text as the ad config; without one the config stays.
    @Test
    public void theAdStartTakesAValidAdConfigText() {
        ConfigStore given = new ConfigStore();
        SdkManager.instance().deviceConfig = given;
        // The start is reached through the service registry, as the app reaches it, and runs twice
        // against the same given config.
        ServiceRegistry.get(ApplicationLifecycle.class).onApplicationCreate(RuntimeEnvironment.getApplication());
        assertSame(given, SdkManager.instance().deviceConfig);
        given.configText = "{\"\":[{\"\":[{\"\":\"x\"}]}]}";
        ServiceRegistry.get(ApplicationLifecycle.class).onApplicationCreate(RuntimeEnvironment.getApplication());
        assertNotSame(given, SdkManager.instance().deviceConfig);
    }
}
