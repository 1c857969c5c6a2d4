/*
 * Review question mapped by Gson, generic in the shape of its answers; ReviewCell reads them
 * through getAnswers().getData(). It also carries the user's choice and typed text, which
 * ReviewCell reads back on every bind.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasePreset<A> implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answers")
    @Expose
    private A answers;

    /**
     * -1 means no option chosen, because it matches no list index; any value outside the answer
     * range likewise leaves every box unchecked.
     */
    private int selectedAnswer = -1;
    private String textAnswer = "";

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public A getAnswers() {
        return answers;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getTextAnswer() {
        return textAnswer;
    }

    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }
}
