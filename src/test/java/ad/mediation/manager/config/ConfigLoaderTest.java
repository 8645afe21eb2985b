package ad.mediation.manager.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.parser.ConfigStore;
import sdk.bridge.runtime.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    @Test
    public void aValidAdConfigTextBecomesTheAdConfigAndNoTextIsRefused() {
        SdkManager.instance().deviceConfig = null;
        assertFalse(ConfigLoader.obtain().applyToken());
        ConfigStore given = new ConfigStore();
        given.configText = "{\"\":[{\"\":[{\"\":\"x\"}]}]}";
        SdkManager.instance().deviceConfig = given;
        assertTrue(ConfigLoader.obtain().applyToken());
        assertNotSame(given, SdkManager.instance().deviceConfig);
    }
}
