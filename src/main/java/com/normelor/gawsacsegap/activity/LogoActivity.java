/*
 * Asks for "logo" questions and reports right answers under the task type "Impression".
 */
package com.normelor.gawsacsegap.activity;

/** The quiz on "logo" questions, reported as "Impression". */
public class LogoActivity extends ColorQuizActivity {

    public LogoActivity() {
        quizType = "logo";
        taskType = "Impression";
    }
}
