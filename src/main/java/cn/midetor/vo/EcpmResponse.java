/*
 * Builder-built value holder combining a channel id, a BigDecimal reward amount, a date kept as
 * plain text and a nested user score.
 */
package cn.midetor.vo;

import java.math.BigDecimal;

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
public class EcpmResponse {
    private Integer channelId;

    private BigDecimal rewardAmount;

    private String createDate;

    private Integer showInterstitial;

    private UserScoreVo userScore;
}
