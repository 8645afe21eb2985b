package org.telrorix.w;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.config.parser.SplashConfig;

import com.xiaomi.gamecenter.sdk.service.GameCenterSdkService;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part of the game under Robolectric: launches AppActivity as Android does, then makes the game's calls,
 * one per line of the file named by -Dcalls ("name arg arg ..."; a HashMap argument is a JSON object), on the running
 * activity, with the game's server stand-in running. After each call it runs the main looper, then prints the return
 * value and each UnitySendMessage.
 * Run: mvn -B -q test -Dtest=GameHost -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private int unitySeen;

    @Test
    public void run() throws Exception {
        // Android binds the app's own services when asked; Robolectric has to be handed the game-center service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GameCenterSdkService.class),
                Robolectric.setupService(GameCenterSdkService.class).onBind(null));
        // Android draws the app's icon from the manifest; Robolectric's package manager has to be handed it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.ss.qxds.mi",
                RuntimeEnvironment.getApplication().getDrawable(com.ss.qxds.mi.R.drawable.app_icon));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class));
        // the game's own server runs beside the app, at the address of the app's setting, with its data folder
        try (GameServer server = GameServer.start(SplashConfig.getInstance().getValue("game_server.url"),
                Paths.get("stubs/gameserver/data"))) {
            play(Robolectric.buildActivity(AppActivity.class, launch).setup().get());
        }
    }

    private void play(AppActivity activity) throws Exception {
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            try {
                Object result = call(activity, words.remove(0), words);
                settle();
                System.out.println("< " + result);
            } catch (InvocationTargetException e) {
                settle();
                System.out.println("! " + e.getCause());
            } catch (NoSuchMethodException e) {
                System.out.println("! " + e);
            }
        }
    }

    private void settle() throws InterruptedException {
        // calls to servers and the game-center service answer from background threads: let them finish before the looper runs
        ThreadPoolExecutor[] pools = {
                (ThreadPoolExecutor) app.http.client.HttpClientManager.getInstance().client.dispatcher().executorService(),
                (ThreadPoolExecutor) com.xiaomi.gamecenter.sdk.thread.AppExecutors.getInstance().getBackgroundExecutor(),
                (ThreadPoolExecutor) app.task.TaskExecutor.executor};
        Thread.sleep(50);
        for (ThreadPoolExecutor pool : pools) {
            for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            try {
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
                break;
            } catch (RuntimeException e) {
                // a task on the main thread threw: Android would end the app; the host reports it and goes on
                System.out.println("! " + e);
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < logs.size(); unitySeen++) System.out.println("  " + logs.get(unitySeen).msg);
    }

    private static Object call(Object target, String name, List<String> args) throws Exception {
        List<Method> candidates = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) candidates.add(method);
        }
        candidates.sort(Comparator.comparingLong(m -> Arrays.stream(m.getParameterTypes()).filter(t -> t == String.class).count()));
        for (Method method : candidates) {
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) values[i] = convert(method.getParameterTypes()[i], args.get(i));
            } catch (Exception e) {
                continue;
            }
            return method.invoke(target, values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String text) throws Exception {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.parseBoolean(text);
        }
        if (type == HashMap.class) {
            JSONObject json = new JSONObject(text);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        if (type == String.class) return text;
        throw new IllegalArgumentException(type.getName());
    }
}
