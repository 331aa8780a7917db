/*
 * Holds one ad reward's details; Lombok generates accessors, equality, toString and a builder.
 */
package cn.midetor.gm.manager;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AdRewardVo {

    private String adUnitId;

    private int orientation;

    private String userId;

    private String rewardName;

    private int rewardAmount;

    private String extra;


}
