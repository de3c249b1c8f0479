/*
 * Public-field holder for a question message body: the funny type and question type, the question
 * text and icons, the receiver's tip, the answer options and the chosen answer.
 */
package zyxd.fish.chat.data.bean;

import java.util.List;

/**
 * Question message ("TacitQA", truth or dare); an answered question carries its answer.
 */
public final class QuestionBean {
    public BodyBean body;

    public static final class BodyBean {
        public String funnyType;
        public String questionType;
        public String question;
        public String questionIcon;
        public String tipIcon;
        public String receiveUserTip;
        public List<String> answerOption;
        public String answer;
    }
}
