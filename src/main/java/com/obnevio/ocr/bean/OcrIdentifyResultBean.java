/*
 * Gson model of an OCR recognition response: the top-level JSON keys map to direction, count and
 * log id, and each words_result entry maps to a WordsResult that holds the recognised text and an
 * OcrLocation box. addWordsResult lets code build the list by hand instead of through Gson. The
 * nested classes are inner, not static, so creating one in Java needs an enclosing instance, e.g.
 * bean.new WordsResult().
 */
package com.obnevio.ocr.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OcrIdentifyResultBean {

    @SerializedName("direction")
    private int direction;

    /**
     * Stored apart from the list and never updated by addWordsResult, so it can differ from
     * wordsResult.size().
     */
    @SerializedName("words_result_num")
    private int wordsResultNum;

    @SerializedName("log_id")
    private long logId;

    /**
     * Null until Gson fills it, setWordsResult is called or addWordsResult runs, so getWordsResult
     * may return null.
     */
    @SerializedName("words_result")
    private List<WordsResult> wordsResult;

    /**
     * Creates an ArrayList on the first add, so this works on a fresh bean; a list given through
     * setWordsResult is appended to directly, so it must accept add.
     */
    public void addWordsResult(WordsResult result) {
        if (wordsResult == null) {
            wordsResult = new ArrayList<>();
        }
        this.wordsResult.add(result);
    }

    public int getDirection() {
        return direction;
    }

    public long getLogId() {
        return logId;
    }

    public List<WordsResult> getWordsResult() {
        return wordsResult;
    }

    public int getWordsResultNum() {
        return wordsResultNum;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public void setWordsResult(List<WordsResult> wordsResult) {
        this.wordsResult = wordsResult;
    }

    public void setWordsResultNum(int wordsResultNum) {
        this.wordsResultNum = wordsResultNum;
    }

    public class WordsResult {

        @SerializedName("words")
        private String words;

        @SerializedName("location")
        private OcrLocation location;

        public OcrLocation getLocation() {
            return location;
        }

        public String getWords() {
            return words;
        }

        public void setLocation(OcrLocation location) {
            this.location = location;
        }

        public void setWords(String words) {
            this.words = words;
        }

        /**
         * The text's box as left, top, width and height, copied from the response as integers.
         */
        public class OcrLocation {

            @SerializedName("height")
            private int height;

            @SerializedName("left")
            private int left;

            @SerializedName("top")
            private int top;

            @SerializedName("width")
            private int width;

            public int getHeight() {
                return height;
            }

            public int getLeft() {
                return left;
            }

            public int getTop() {
                return top;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
