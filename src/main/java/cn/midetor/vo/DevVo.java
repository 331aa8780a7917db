/*
 * Lombok-generated value holder carrying a single token string, created through its builder.
 */
package cn.midetor.vo;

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
public class DevVo {
    private String token;
}
