/*
 * Plain mutable bean for one option of a question, linked through questionId and carrying a
 * key/value pair.
 */
package cn.midetor.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class QuestionOptionVo {

    private Integer id;

    private Integer questionId;

    private String optionKey;

    private String optionValue;


}
