package com.online.decoration.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One search word kept in the local search history.
 */
@Table(name = "search_history")
public class SearchDbBean {
    /**
     * With autoGen, the database assigns the id on save, so a new unsaved row reads 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * The column name fixes where the text is stored. Changing it would stop existing rows from
     * being read into this field.
     */
    @Column(name = "tittle")
    private String tittle;

    public SearchDbBean() {
    }

    public SearchDbBean(String tittle) {
        this.tittle = tittle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }
}
