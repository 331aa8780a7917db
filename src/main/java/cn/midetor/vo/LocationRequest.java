/*
 * Builder-built request holding a user id and longitude/latitude as boxed Doubles; equality and
 * hashing also include fields inherited from Request.
 */
package cn.midetor.vo;

import cn.midetor.base.Request;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode(callSuper = true)
public class LocationRequest extends Request{
    private Integer userId;
    private Double longitude;
    private Double latitude;
}
