/*
 * Shared helpers for the Robolectric tests. They cover a loopback HTTP server with fixed answers,
 * storage state and permissions, WCH USB devices, and reading logs, toasts and alert dialogs. They
 * also wait on the main looper, catch System.exit and press dialog buttons. await, toasts and
 * dialogs work together, so a timeout message shows everything on screen.
 */
package jcrj.current.ews;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.wch.uartlib.WCHUARTManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: a local plant API server, the main looper run while the app's
 * requests are under way, and what the app shows.
 */
public class TestHost {

    /** Answers each path with the code and body set for it; remembers each request. */
    public static class Server {
        /**
         * The JDK's built-in HttpServer.
         */
        private final HttpServer server;
        /**
         * Maps a path, with its leading "/", to {status code, body bytes}.
         */
        private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
        /**
         * Each entry is the request URI, a space, then the body as UTF-8. The handler runs on
         * server threads, so the list must be safe for concurrent adds.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public Server() throws IOException {
            // Port 0 lets the system pick a free port, and url() reads it back. A backlog of 0
            // uses the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Only the path is matched, so any query string is ignored when choosing the
                // answer.
                String path = exchange.getRequestURI().getPath();
                // The request is recorded before it is answered, so tests can see requests that
                // got a 404.
                requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // Paths with no answer set get 404 with an empty body.
                Object[] answer = answers.getOrDefault(path, new Object[]{404, new byte[0]});
                byte[] body = (byte[]) answer[1];
                // For HttpServer, -1 means no body follows, and a positive length is sent as is.
                exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
                // Closing the stream completes the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        public String url() {
            // The trailing slash lets callers append a path directly, as in url() + "docs/a.pdf".
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        /**
         * Returns the server, so answers can be chained after the constructor.
         */
        public Server answer(String path, int code, String body) {
            // The leading "/" is added here to match what getPath returns.
            answers.put("/" + path, new Object[]{code, body.getBytes(StandardCharsets.UTF_8)});
            return this;
        }

        public Server ok(String path, String result) {
            // The result is put in verbatim as raw JSON, inside the success envelope that
            // BaseEntity reads. For example, ok("x", "1") answers "/x" with
            // {"success":true,"result":1,"error":null}.
            return answer(path, 200, "{\"success\":true,\"result\":" + result + ",\"error\":null}");
        }

        public void stop() {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** The board's storage is mounted and the app may use it. */
    public static void grantStorage() {
        // A mounted state is needed before the app can write under the external data folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A WCH USB-serial device of the given product id. */
    public static UsbDevice wchDevice(int productId) {
        // A fixed bus path serves tests that need only one device.
        return wchDevice(productId, "/dev/bus/usb/001/002");
    }

    public static UsbDevice wchDevice(int productId, String name) {
        // The vendor id comes from WCHUARTManager, so the device carries the WCH id that library
        // defines. The device has no configurations.
        return new UsbDevice.Builder(name, WCHUARTManager.WCH_VENDOR_ID, productId, 0, 0, 0, "WCH", "andon", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    public static void attach(UsbDevice device) {
        Context app = RuntimeEnvironment.getApplication();
        // The true flag grants the app permission for this device along with attaching it.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    /** What was logged under the tag, a line a message. */
    public static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Messages come in the order they were logged, one per line.
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, 10 s from the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The timeout message lists all toasts and dialogs shown, to show which screen the
                // app reached.
                throw new AssertionError("timed out waiting for " + what + "; toasts " + toasts() + ", dialogs " + dialogs());
            }
            // Advancing the looper by 100 ms runs delayed posts too. The sleep gives IO threads
            // and the server real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's text is read from the android.R.id.message view inside it.
            texts.add(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    /** "title: message" of each alert shown. */
    public static List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs count; other dialogs have no title or message to read.
            if (dialog instanceof AlertDialog) {
                texts.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return texts;
    }

    /** Runs the action, which must end the app with System.exit; gives the exit status. */
    public static int exitStatusOf(Runnable action) {
        // This security manager turns System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows every other action, including removing this manager
            // in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // The status is read back from the exception's message.
            return Integer.parseInt(e.getMessage());
        } finally {
            // The manager is removed whether the action exits, throws or returns.
            System.setSecurityManager(null);
        }
        // This is reached only when the action returned normally.
        throw new AssertionError("the app did not exit");
    }

    /** Presses a button of the latest alert, as the user would. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posts, such as dismissing the dialog or starting the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
