/*
 * Gson-mapped wallet reply: a status, a message, four credit amounts kept as strings and two
 * withdrawal counts kept as Integers. UpdateWallet compares getStatus with "success" and then
 * stores getTotalCredit as the saved balance.
 */
package com.normelor.gawsacsegap.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse {

    /**
     * Null when the reply lacks a status key; UpdateWallet calls equals on it, so a null here
     * throws and is caught there.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as a string, so a numeric JSON value such as 150 arrives as "150" and is stored
     * unchanged as the balance.
     */
    @SerializedName("total_credit")
    @Expose
    private String totalCredit;
    @SerializedName("my_credit")
    @Expose
    private String myCredit;
    @SerializedName("friend_credit")
    @Expose
    private String friendCredit;
    @SerializedName("install_credit")
    @Expose
    private String installCredit;
    @SerializedName("referral_credit")
    @Expose
    private String referralCredit;
    /**
     * Integer fields are null when absent, and a non-numeric JSON string here makes Gson reject
     * the whole reply.
     */
    @SerializedName("pending_withdrawal")
    @Expose
    private Integer pendingWithdrawal;
    @SerializedName("total_withdrawal")
    @Expose
    private Integer totalWithdrawal;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * UpdateWallet reads this only after the status check passes.
     */
    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public String getMyCredit() {
        return myCredit;
    }

    public void setMyCredit(String myCredit) {
        this.myCredit = myCredit;
    }

    public String getFriendCredit() {
        return friendCredit;
    }

    public void setFriendCredit(String friendCredit) {
        this.friendCredit = friendCredit;
    }

    public String getInstallCredit() {
        return installCredit;
    }

    public void setInstallCredit(String installCredit) {
        this.installCredit = installCredit;
    }

    public String getReferralCredit() {
        return referralCredit;
    }

    public void setReferralCredit(String referralCredit) {
        this.referralCredit = referralCredit;
    }

    public Integer getPendingWithdrawal() {
        return pendingWithdrawal;
    }

    public void setPendingWithdrawal(Integer pendingWithdrawal) {
        this.pendingWithdrawal = pendingWithdrawal;
    }

    public Integer getTotalWithdrawal() {
        return totalWithdrawal;
    }

    public void setTotalWithdrawal(Integer totalWithdrawal) {
        this.totalWithdrawal = totalWithdrawal;
    }

}
