/*
 * Request payload that submits an answer as a question id and a chosen option key. Because the
 * all-args constructor is package-private, code outside the package builds it through builder().
 * The generated equals and hashCode also compare the Request superclass fields.
 */
package cn.midetor.vo;

import cn.midetor.base.Request;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class AnswerRequest extends Request {

    private Integer questionId;
    private String optionKey;

}
