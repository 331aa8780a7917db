/*
 * Holds an ad configuration reply: an app id and name, plus one string field for each ad format.
 * Lombok generates its accessors.
 */
package cn.midetor.vo;

import lombok.Data;

@Data
public class AdConfigResponse {

    private String appId;
    private String appName;
    private String reward;
    private String feed;
    private String interstitial;
    private String banner;
    private String splash;
}
