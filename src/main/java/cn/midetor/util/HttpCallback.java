package cn.midetor.util;

import cn.midetor.base.ResponseVo;

public interface HttpCallback {

    /**
     * Only for a reply with code 0, on the main thread.
     */
    void onSuccess(ResponseVo res);

    void onFailed(Throwable ex);

    /**
     * Called after onSuccess or onFailed, always with a reply.
     */
    void onFinish(ResponseVo res);
}
