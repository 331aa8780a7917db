package cn.midetor.vo;

import lombok.Data;

import java.util.Date;

/**
 * Token is a plain field, so toString and JSON output include it.
 */
@Data
public class UserVo {
    private Integer id;
    private String nickname;//昵称
    private String sex;//性别
    private String avatar;//头像
    private String privilege;//权限
    private String token;//令牌
    private Date createDate;//注册时间
}
