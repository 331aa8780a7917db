package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.midetor.base.ResponseVo;
import cn.midetor.constant.AppConfig;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.JsonUtil;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class RulesTest extends AppTest {

    @Test
    public void sortedFormFlattensNestedObjectsAndArrays() throws Exception {
        // Keys sort by character code, so capitals come first: B before a, X before y. Arrays keep
        // their order, and nested objects are flattened the same way inside braces.
        String json = "{\"b\":{\"y\":2,\"X\":1},\"a\":[1,{\"d\":4,\"c\":\"x\"},[5,6]],\"B\":\"s\"}";
        assertEquals("B=s&a=[1,{c=x&d=4},[5,6]]&b={X=1&y=2}", JsonUtil.jsonObjConverSortStr(json));
    }

    /** The calls in order: "failed" then "finish code message". */
    private List<String> post(String path) {
        List<String> calls = new ArrayList<>();
        HttpUtil.getInstance().post(app, path, null, new HttpCallback() {
            public void onSuccess(ResponseVo res) { calls.add("success"); }
            public void onFailed(Throwable ex) { calls.add("failed"); }
            public void onFinish(ResponseVo res) { calls.add("finish " + res.getCode() + " " + res.getMessage()); }
        });
        waitFor(() -> calls.size() == 2);
        return calls;
    }

    @Test
    public void failuresCallOnFailedThenOnFinish() throws Exception {
        // Without a sign-in the backend answers 401. The callback then gets failed and finish,
        // never success.
        assertEquals(List.of("failed", "finish 401 请先登录"), post("question/question/get"));

        // Closing the socket frees the port, so nothing listens there and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConfig.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/app/";
        }
        List<String> calls = post("question/question/get");
        assertEquals("failed", calls.get(0));
        // A connection failure's code is not fixed, only nonzero and followed by a message.
        assertTrue(calls.get(1), calls.get(1).matches("finish -?[1-9][0-9]* .+"));
    }
}
