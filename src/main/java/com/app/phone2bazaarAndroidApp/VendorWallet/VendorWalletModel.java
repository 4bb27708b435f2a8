/*
 * Mutable bean for one wallet entry: an int amount with a remark, a transaction type and a
 * creation time as text.
 */
package com.app.phone2bazaarAndroidApp.VendorWallet;

/**
 * A wallet transaction.
 */
public class VendorWalletModel {

    /**
     * A primitive int, so it holds whole numbers only and stays 0 until it is set.
     */
    private int amount;
    private String remark;
    /**
     * Kept as free text. Nothing in this class restricts it to fixed values.
     */
    private String trans_type;
    private String created_at;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
