/*
 * Gson maps six snake_case keys onto string fields that camelCase getters read back. The ticket
 * number and both dates are kept as the server's text, so sorting or formatting them falls to the
 * caller.
 */
package com.normelor.gawsacsegap.webservice.supporthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One support ticket with its answer (empty while pending). */
public class Content {

    @SerializedName("ticket_no")
    @Expose
    private String ticket_no;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both dates are plain strings, so no date parsing happens when the reply is read.
     */
    @SerializedName("question_date")
    @Expose
    private String question_date;
    @SerializedName("answer_date")
    @Expose
    private String answer_date;

    public String getTicketNo() {
        return ticket_no;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestionDate() {
        return question_date;
    }

    public String getAnswerDate() {
        return answer_date;
    }
}
