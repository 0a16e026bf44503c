/*
 * Asks for "emoji" questions and reports right answers under the task type "Emoji Quiz".
 */
package com.normelor.gawsacsegap.activity;

/** The quiz on "emoji" questions, reported as "Emoji Quiz". */
public class EmozisQuizActivity extends ColorQuizActivity {

    public EmozisQuizActivity() {
        quizType = "emoji";
        taskType = "Emoji Quiz";
    }
}
