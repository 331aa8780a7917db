/*
 * Holds one user score record. @Data generates accessors, equality and toString, and score is a
 * BigDecimal so it keeps exact decimal values.
 */
package cn.midetor.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class UserScoreVo {
    private Integer id;
    private Integer userId;
    private String sn;
    private Integer callId;
    private Integer ruleId;
    private Integer eventId;
    private BigDecimal score;
    private String message;
    private String remark;
}
