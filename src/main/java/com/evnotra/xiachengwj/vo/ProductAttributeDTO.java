/*
 * Immutable name and id pair: both are set once in the constructor and only getters are exposed.
 */
package com.evnotra.xiachengwj.vo;

public class ProductAttributeDTO {
    private String name;
    private long id;

    public ProductAttributeDTO(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
