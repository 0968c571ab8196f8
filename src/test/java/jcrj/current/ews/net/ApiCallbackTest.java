/*
 * Checks the failure text that ApiCallback and ApiUpdateCallback give for each kind of error,
 * always followed by one finish. It also covers a result that reports failure inside a successful
 * response, a base URL that cannot be parsed, and a PDF download saved under its own name.
 */
package jcrj.current.ews.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import jcrj.current.ews.TestHost;
import jcrj.current.ews.entity.BaseEntity;
import jcrj.current.ews.mvp.BaseView;
import jcrj.current.ews.mvp.presenter.PDFPresenter;
import jcrj.current.ews.mvp.view.PDFView;
import jcrj.current.ews.net.api.ApiCenter;
import jcrj.current.ews.utils.Constant;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * A view with no-op loading calls. Passing null instead shows what the callbacks do without a
     * view.
     */
    private static final BaseView VIEW = new BaseView() {
        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }
    };

    /**
     * Records success, each failure text and finish in the order they happen.
     */
    private static ApiCallback<Object> apiCallback(List<String> events, BaseView view) {
        return new ApiCallback<Object>(view) {
            public void onSuccess(Object result) {
                events.add("success");
            }

            public void onFailure(String error) {
                events.add(error);
            }

            public void onFinish() {
                events.add("finish");
            }
        };
    }

    /** What ApiCallback reports for the error; ApiUpdateCallback must report the same. */
    private static List<String> onError(Supplier<Throwable> e, BaseView view) {
        // The Supplier gives each callback its own new throwable, so neither sees an object the
        // other has used.
        List<String> events = new ArrayList<>();
        apiCallback(events, view).onError(e.get());
        List<String> update = new ArrayList<>();
        new ApiUpdateCallback<Object>(view) {
            public void onSuccess(Object result) {
                update.add("success");
            }

            public void onFailure(String error) {
                update.add(error);
            }

            public void onFinish() {
                update.add("finish");
            }
        }.onError(e.get());
        // Both callback types must produce exactly the same events for the same error.
        assertEquals(events, update);
        return events;
    }

    private static HttpException http(int code, String body) {
        // The response is a real HTTP error whose body is the given JSON or text.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), body)));
    }

    /** An HTTP error whose response has no error body. */
    private static HttpException bare(int code) {
        // response() is overridden to give a successful response with no error body, so the text
        // can only come from the status code.
        return new HttpException(Response.error(code, ResponseBody.create(null, ""))) {
            @Override
            public Response<?> response() {
                return Response.success(null);
            }
        };
    }

    @Test
    public void errorBodyGivesMessageAndDetails() {
        // Message and details are joined with nothing between them, so "Unknown tenant" and "
        // (t2)" give "Unknown tenant (t2)".
        assertEquals(Arrays.asList("Unknown tenant (t2)", "finish"),
                onError(() -> http(403, "{\"error\":{\"message\":\"Unknown tenant\",\"details\":\" (t2)\"}}"), VIEW));
        // Without details, the message stands alone.
        assertEquals(Arrays.asList("Unknown tenant", "finish"), onError(() -> http(403, "{\"error\":{\"message\":\"Unknown tenant\"}}"), VIEW));
        // A body that is not JSON falls back to the exception's own message.
        assertEquals(Arrays.asList("HTTP 500 Response.error()", "finish"), onError(() -> http(500, "not json"), VIEW));
    }

    @Test
    public void codesWithoutBodyGiveTheirTexts() {
        // Without a body, 504 gets one fixed text.
        assertEquals(Arrays.asList("网络不给力", "finish"), onError(() -> bare(504), VIEW));
        // 502 and 404 share one fixed text.
        assertEquals(Arrays.asList("服务器异常", "finish"), onError(() -> bare(502), VIEW));
        assertEquals(Arrays.asList("服务器异常", "finish"), onError(() -> bare(404), VIEW));
        assertEquals(Arrays.asList("无权限", "finish"), onError(() -> bare(401), VIEW));
        // A code with no fixed text falls back to the exception's message.
        assertEquals(Arrays.asList("HTTP 418 Response.error()", "finish"), onError(() -> bare(418), VIEW));
        // Without a view, a bare 504 reports no failure text at all, only finish.
        assertEquals(Arrays.asList("finish"), onError(() -> bare(504), null));
    }

    @Test
    public void timeoutAndOtherErrors() {
        // A socket timeout gets its own fixed text, whatever its message.
        assertEquals(Arrays.asList("请求超时", "finish"), onError(() -> new SocketTimeoutException(), VIEW));
        // With a view, any other exception is reported as its toString.
        assertEquals(Arrays.asList("java.io.IOException: reset", "finish"), onError(() -> new IOException("reset"), VIEW));
        // Without a view, the same IOException gives the text that 502 and 404 get.
        assertEquals(Arrays.asList("服务器异常", "finish"), onError(() -> new IOException("reset"), null));
    }

    @Test
    public void failedResultInSuccessfulResponse() {
        List<String> events = new ArrayList<>();
        ApiCallback<Object> callback = apiCallback(events, VIEW);
        // With success false, message and details are joined and reported as a failure.
        callback.onNext(GsonUtils.fromJson("{\"success\":false,\"error\":{\"message\":\"Busy\",\"details\":\", retry\"}}", BaseEntity.class));
        // With success true, onSuccess is called.
        callback.onNext(GsonUtils.fromJson("{\"success\":true,\"result\":1}", BaseEntity.class));
        // onComplete gives the single finish after both results.
        callback.onComplete();
        assertEquals(Arrays.asList("Busy, retry", "success", "finish"), events);
    }

    @Test
    public void badBaseUrlFallsBackWithToast() {
        TestHost.grantStorage();
        // The unparsable host makes the client fall back to another host and show a toast.
        Constant.ApiHost = "not a url";
        try {
            // blockingFirst throws because the fallback host gives no answer in the test, and that
            // throw is expected.
            ApiClient.getInstance().getService(ApiCenter.class).EWSRefresh().blockingFirst();
        } catch (RuntimeException expected) {
            // the fallback host does not answer here
        }
        // Only the most recent toast is checked, since earlier tests in the same run may leave
        // toasts behind.
        assertEquals("域名解析错误", TestHost.toasts().get(TestHost.toasts().size() - 1));
        // The log under tag "EWS", written by LogHttpCat, shows that the request went to the
        // fallback host.
        assertTrue(TestHost.log("EWS"), TestHost.log("EWS").contains("--> GET http://fallback.example:8001/api/services/app/EWS/EWSRefresh"));
    }

    @Test
    public void fileDownloadIsSavedUnderItsName() throws Exception {
        TestHost.grantStorage();
        // The server answers the PDF path with a tiny body of 200.
        TestHost.Server server = new TestHost.Server().answer("docs/a.pdf", 200, "%PDF");
        // The PDF download goes to the test server.
        Constant.ApiHost = server.url();
        List<Object> events = new ArrayList<>();
        new PDFPresenter(new PDFView() {
            public void DownloadPDFCallback(File file) {
                events.add(file);
            }

            public void DownloadPDFFailCallback(String message, String url) {
                events.add(message);
            }

            public void DownloadPDFFinishCallback() {
            }

            public void DownloadPDFProgress(int progress) {
            }

            public void showLoading(String msg) {
            }

            public void hideLoading() {
            }
        }).downloadFile(server.url() + "docs/a.pdf");
        // Waiting runs the main looper, where the presenter delivers the result.
        TestHost.await("download", () -> !events.isEmpty());
        // The server is stopped right after the first event, before the assertions.
        server.stop();
        // The file is saved in LocalPDFPath under the last segment of the URL, here "a.pdf", and
        // passed to the view as the only event.
        assertEquals(Arrays.asList(new File(Constant.LocalPDFPath + "a.pdf")), events);
        // The saved file holds exactly the bytes the server sent.
        assertEquals("%PDF", FileIOUtils.readFile2String((File) events.get(0)));
    }
}
