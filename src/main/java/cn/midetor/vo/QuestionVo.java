/*
 * Mutable bean for a question with its score, analysis and a list of options.
 */
package cn.midetor.vo;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class QuestionVo {
    private Integer id;
    /**
     * 应用Id
     */
    private Integer appId;
    /**
     * 问题类型
     */
    private Integer typeId;
    /**
     * 问题
     */
    private String title;
    /**
     * 分数
     */
    private BigDecimal score;
    /**
     * 问题解析
     */
    private String analysis;

    /**
     * Lombok's equals and hashCode include this list, so option order affects equality.
     */
    private List<QuestionOptionVo> options;
}
