package com.app.model;

/**
 * 栏目
 */
public final class Category {
    /**
     * 栏目编号.
     */
    private int id;
    /**
     * 栏目名称.
     */
    private String name;
    /**
     * 栏目编码.
     */
    private String code;

    /**
     * 构造函数.
     */
    public Category() {
        super();
    }

    /**
     * @return the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set.
     */
    public void setId(int id) {
        // id defaults to 0 until set, and the setter accepts zero or negative values without
        // checks.
        this.id = id;
    }

    /**
     * @param name
     *            the name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name.
     */
    public String getName() {
        // This returns null until setName is called.
        return name;
    }

    /**
     * @param code
     *            the code to set.
     */
    public void setCode(String code) {
        this.code = code;
    }

}
