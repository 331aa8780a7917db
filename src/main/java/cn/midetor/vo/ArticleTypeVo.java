/*
 * Describes one article category node. The pid field points to a parent id, so categories can form
 * a tree. Text fields hold names, SEO text, paths and template file names, and Integer fields
 * carry flags and ordering.
 */
package cn.midetor.vo;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ArticleTypeVo {


    /**
     * 类型id
     */
    private Integer id;

    /**
     * 父id
     */
    private Integer pid;

    /**
     * 名称
     */
    private String name;

    /**
     * 子标题
     */
    private String subname;

    /**
     * 位置
     */
    private String path;

    /**
     * 内容
     */
    private String body;

    /**
     * 标题
     */
    private String seotitle;

    /**
     * 关键词
     */
    private String keywords;

    /**
     * 描述
     */
    private String description;

    /**
     * 外部url
     */
    private String link;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 模板,指定列表分页模板文件
     */
    private String template;

    /**
     * 默认显示文章模板,指定阅读文章的模板文件
     */
    private String arctemplate;

    /**
     * 专题类指定的模板文件名
     */
    private String spec;

    /**
     * 专题文章模板
     */
    private String specArc;

    /**
     * 专题列表模板
     */
    private String specArcPhoto;

    /**
     * 是否是默认栏目
     */
    private Integer isDefault;

    /**
     * 是否包括内容
     */
    private Integer isContent;

    /**
     * 是否隐藏
     */
    private Integer isHidden;

    /**
     * 排序
     */
    private Integer sequence;

    /**
     * 是否删除
     */
    private Integer isDelete;

}
