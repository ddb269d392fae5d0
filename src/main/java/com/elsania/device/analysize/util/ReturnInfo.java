/*
 * Holds the ids carried in the decrypted JSON. AESSzUtils.decryptGetStuCard fills it with Gson and
 * reads only cardId, and its toString feeds that method's debug log.
 */
package com.elsania.device.analysize.util;

/**
 * {"scId": "0", "viId": "0", "cardId": "adf"}
 */
public class ReturnInfo {
    private String cardId;  //卡号
    private String examId; //考号
    private String scId;   //学校识别码
    private String viId;  //	视力ID

    /**
     * Gson uses this no-argument constructor, so fields absent from the JSON stay null rather than
     * "0".
     */
    public ReturnInfo() {
    }


    /**
     * The convenience constructors set examId and scId to "0"; this one also sets viId to "0".
     */
    public ReturnInfo(String cardId) {
        this.cardId = cardId;
        this.examId = "0";
        this.scId = "0";
        this.viId = "0";
    }

    public ReturnInfo(String cardId, String viId) {
        this.cardId = cardId;
        this.examId = "0";
        this.scId = "0";
        this.viId = viId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getScId() {
        return scId;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public String getViId() {
        return viId;
    }

    public void setViId(String viId) {
        this.viId = viId;
    }

    @Override
    public String toString() {
        return "ReturnInfo{" +
                "cardId='" + cardId + '\'' +
                ", examId='" + examId + '\'' +
                ", scId='" + scId + '\'' +
                ", viId='" + viId + '\'' +
                '}';
    }
}
