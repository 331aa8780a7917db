/*
 * Builder-built login payload pairing a code string with raw Gson device JSON and a nested
 * LocationRequest.
 */
package cn.midetor.vo;

import com.google.gson.JsonObject;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
public class LoginVo {
    private String code;

    private JsonObject deviceVo;

    private LocationRequest locationVo;
}
