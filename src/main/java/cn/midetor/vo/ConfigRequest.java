/*
 * Request payload that carries a channel, an app version and a platform string. Lombok generates
 * accessors and equals and hashCode, and those two also include the Request superclass fields.
 */
package cn.midetor.vo;

import cn.midetor.base.Request;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The builder sets only the three fields declared here, not any inherited from Request. Because
 * the all-args constructor is package-private, callers outside the package must use builder().
 */
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@EqualsAndHashCode(callSuper = true)
public class ConfigRequest extends Request {


    /**
     * 渠道
     */
    private String channel;

    /**
     * 版本
     */
    private String version;

    /**
     * 平台
     */
    private String platform;

}
