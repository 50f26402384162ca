/*
 * Holds one sort option: a key, a value, a display name and a selected flag.
 */
package com.evnotra.interact.vo.train;

/**
 * Does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException. The flag's bean property is selected.
 */
public class STMineSortVO {
    private String key;
    private String value;
    private String name;
    private boolean isSelected;
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
}
