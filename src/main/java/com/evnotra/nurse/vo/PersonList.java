/*
 * Serializable group of Person entries under a string index and an int rowNum; setPersons stores
 * the caller's list itself, so later changes to that list show through here.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;
import java.util.List;

public class PersonList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String index;
    private int rowNum;
    private List<Person> persons;
    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public int getRowNum() { return rowNum; }
    public void setRowNum(int rowNum) { this.rowNum = rowNum; }
    public List<Person> getPersons() { return persons; }
    public void setPersons(List<Person> persons) { this.persons = persons; }
}
