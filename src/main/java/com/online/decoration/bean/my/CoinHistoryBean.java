/*
 * Records one change to a coin balance: its direction, amount, reason and creation time.
 */
package com.online.decoration.bean.my;

public class CoinHistoryBean {
    private int type; //0 = spent, otherwise earned
    /**
     * Takes its direction from type; for example, type 0 with amount 50 reads as 50 coins spent.
     */
    private int amount;
    private String reason;
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
