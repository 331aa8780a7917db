/*
 * A request base type with a single sign field; Lombok's @Data generates its getter, setter,
 * equals, hashCode and toString.
 */
package cn.midetor.base;

import lombok.Data;

@Data
public class Request {
    private String sign;

}
