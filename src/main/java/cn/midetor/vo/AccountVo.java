/*
 * Carries a user's account state: a string id, a user id, gold and energy balances as BigDecimal,
 * and a version number. Lombok @Data generates its accessors and value equality.
 */
package cn.midetor.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class AccountVo {

    /**
     * id
     */
    private String id;

    /**
     * 用户id
     */
    private Integer userId;

    /**
     * 金币
     */
    private BigDecimal gold;

    /**
     * 资产
     */
    private BigDecimal energy;

    /**
     * 版本号
     */
    private Integer version;

}
