/*
 * Holds one withdrawal record. Amount is an exact BigDecimal and createDate is kept as text. @Data
 * adds accessors, equality and toString.
 */
package cn.midetor.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class WithdrawVo {
    private Integer id;
    private Integer userId;
    private String flg;
    private String channel;
    private String tradeNo;
    private BigDecimal amount;
    private Integer auditState;
    private Integer transState;
    private Integer state;
    private String createDate;
    public String stateText;
}
