/*
 * Holds one account configuration entry: a name, a BigDecimal amount, a frequency and a sort
 * order. Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package cn.midetor.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class AccountConfigVo {


    /**
     * id
     */
    private Integer id;

    /**
     * 名称
     */
    private String name;

    /**
     * 金额
     */
    private BigDecimal amount;

    /**
     * 频率
     */
    private Integer frequency;

    /**
     * 排序
     */
    private Integer sequence;

}
