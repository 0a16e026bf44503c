/*
 * Gson-mapped holder for a JSON reply with a status, a message, a balance and a content number.
 * For impressions, spins, color quizzes and emoji quizzes it also carries a current value, a total
 * and a today count. Gson fills the fields by their @SerializedName keys and callers read them
 * through the getters. A key missing from the JSON leaves its field null, so the boxed Integer
 * getters can return null and must not be unboxed unchecked.
 */
package com.normelor.gawsacsegap.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateClickImpress {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer fields accept a JSON number or a quoted number such as "12"; a non-numeric string
     * makes Gson fail the whole parse.
     */
    @SerializedName("balance")
    @Expose
    private Integer balance;
    /**
     * String fields also accept a JSON number, which Gson turns into its text, so 5 becomes "5".
     */
    @SerializedName("impression")
    @Expose
    private String impression;
    @SerializedName("total_impression")
    @Expose
    private String totalImpression;
    @SerializedName("today_impression")
    @Expose
    private Integer todayImpression;
    @SerializedName("spin")
    @Expose
    private String spin;
    @SerializedName("total_spin")
    @Expose
    private String totalSpin;
    @SerializedName("today_spin")
    @Expose
    private Integer todaySpin;
    /**
     * Kept as text like the other spin fields, so any arithmetic needs parsing by the caller.
     */
    @SerializedName("spin_value")
    @Expose
    private String spinValue;
    @SerializedName("color_quiz")
    @Expose
    private String colorQuiz;
    @SerializedName("total_color_quiz")
    @Expose
    private String totalColorQuiz;
    @SerializedName("today_color_quiz")
    @Expose
    private Integer todayColorQuiz;
    @SerializedName("emoji_quiz")
    @Expose
    private String emojiQuiz;
    @SerializedName("total_emoji_quiz")
    @Expose
    private String totalEmojiQuiz;
    @SerializedName("today_emoji_quiz")
    @Expose
    private Integer todayEmojiQuiz;
    @SerializedName("content")
    @Expose
    private Integer content;

    public String getStatus() {
        return status;
    }

    /**
     * Setters only assign the field and check nothing, so values set here need not agree with one
     * another; a today count can exceed its total.
     */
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
     * Returns null, not 0, when the reply had no balance key.
     */
    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getTotalImpression() {
        return totalImpression;
    }

    public void setTotalImpression(String totalImpression) {
        this.totalImpression = totalImpression;
    }

    public Integer getTodayImpression() {
        return todayImpression;
    }

    public void setTodayImpression(Integer todayImpression) {
        this.todayImpression = todayImpression;
    }

    public String getSpin() {
        return spin;
    }

    public void setSpin(String spin) {
        this.spin = spin;
    }

    public String getTotalSpin() {
        return totalSpin;
    }

    public void setTotalSpin(String totalSpin) {
        this.totalSpin = totalSpin;
    }

    public Integer getTodaySpin() {
        return todaySpin;
    }

    public void setTodaySpin(Integer todaySpin) {
        this.todaySpin = todaySpin;
    }

    public String getSpinValue() {
        return spinValue;
    }

    public void setSpinValue(String spinValue) {
        this.spinValue = spinValue;
    }

    public String getColorQuiz() {
        return colorQuiz;
    }

    public void setColorQuiz(String colorQuiz) {
        this.colorQuiz = colorQuiz;
    }

    public String getTotalColorQuiz() {
        return totalColorQuiz;
    }

    public void setTotalColorQuiz(String totalColorQuiz) {
        this.totalColorQuiz = totalColorQuiz;
    }

    public Integer getTodayColorQuiz() {
        return todayColorQuiz;
    }

    public void setTodayColorQuiz(Integer todayColorQuiz) {
        this.todayColorQuiz = todayColorQuiz;
    }

    public String getEmojiQuiz() {
        return emojiQuiz;
    }

    public void setEmojiQuiz(String emojiQuiz) {
        this.emojiQuiz = emojiQuiz;
    }

    public String getTotalEmojiQuiz() {
        return totalEmojiQuiz;
    }

    public void setTotalEmojiQuiz(String totalEmojiQuiz) {
        this.totalEmojiQuiz = totalEmojiQuiz;
    }

    public Integer getTodayEmojiQuiz() {
        return todayEmojiQuiz;
    }

    public void setTodayEmojiQuiz(Integer todayEmojiQuiz) {
        this.todayEmojiQuiz = todayEmojiQuiz;
    }

    /**
     * Follows the same null rule as the other Integer getters when the content key is absent.
     */
    public Integer getContent() {
        return content;
    }

    public void setContent(Integer content) {
        this.content = content;
    }

}
