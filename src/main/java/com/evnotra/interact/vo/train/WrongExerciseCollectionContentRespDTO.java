/*
 * Holds one exercise from a wrong-answer collection: its text and image, a second name and image
 * under the ct prefix, the right answer and the wrong answer, an explanation, and a list of option
 * strings.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WrongExerciseCollectionContentRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String imageUrl;
    private String ctName;
    private String ctImageUrl;
    /**
     * Both answers are single strings, so multi-choice answers arrive already joined in whatever
     * form the setter used.
     */
    private String rightAnswer;
    private String wrongAnswer;
    private String explainStr;
    /**
     * Starts empty, so a question without options still gives an iterable list; the setter swaps
     * in the caller's list without copying it.
     */
    private List<String> itemList = new ArrayList<>();
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getCtName() { return ctName; }
    public void setCtName(String ctName) { this.ctName = ctName; }
    public String getCtImageUrl() { return ctImageUrl; }
    public void setCtImageUrl(String ctImageUrl) { this.ctImageUrl = ctImageUrl; }
    public String getRightAnswer() { return rightAnswer; }
    public void setRightAnswer(String rightAnswer) { this.rightAnswer = rightAnswer; }
    public String getWrongAnswer() { return wrongAnswer; }
    public void setWrongAnswer(String wrongAnswer) { this.wrongAnswer = wrongAnswer; }
    public String getExplainStr() { return explainStr; }
    public void setExplainStr(String explainStr) { this.explainStr = explainStr; }
    public List<String> getItemList() { return itemList; }
    public void setItemList(List<String> itemList) { this.itemList = itemList; }
}
