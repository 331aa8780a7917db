/*
 * Carries a request's reward and timing fields. Lombok adds a builder and accessors. Equality also
 * compares the inherited Request fields, while toString prints only the fields declared here.
 */
package cn.midetor.vo;

import cn.midetor.base.Request;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

@Builder
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class RewardEcpm extends Request implements Serializable {
    private Integer isVerify;
    private Long startTime;
    private Long endTime;
    private String adn;
    private String preEcpm;
    private String requestId;
    private String ritId;
    private String sid;
    private Integer channelId;
}
