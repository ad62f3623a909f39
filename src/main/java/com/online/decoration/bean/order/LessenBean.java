/*
 * Describes one price-reduction step of a group purchase: the saving, a further saving, the group
 * size reached, and a select flag.
 */
package com.online.decoration.bean.order;

public class LessenBean {
    /**
     * Fen as text: "150" parses to 150, and dividing by 100 shows 1.50 yuan.
     */
    private String lessen; //amount saved, fen
    private String againLessen; //further amount saved, fen
    private String status; //group size reached: "2", "5" or "10"
    private boolean select;

    public String getLessen() {
        return lessen;
    }

    public void setLessen(String lessen) {
        this.lessen = lessen;
    }

    public String getAgainLessen() {
        return againLessen;
    }

    public void setAgainLessen(String againLessen) {
        this.againLessen = againLessen;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
