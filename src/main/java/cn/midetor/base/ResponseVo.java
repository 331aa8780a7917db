package cn.midetor.base;

import com.google.gson.JsonObject;

import lombok.Data;

/**
 * The backend's reply: code 0 for success, otherwise the message says why.
 */
@Data
public class ResponseVo {
    /**
     * Null when the reply has no code. HttpUtil then counts it as failed.
     */
    private Integer code;
    private String message;
    private JsonObject data;
}
