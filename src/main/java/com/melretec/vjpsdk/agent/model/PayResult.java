/*
 * Holds a payment outcome: goods and platform order IDs, a message and extra data, all defaulting
 * to empty strings.
 */
package com.melretec.vjpsdk.agent.model;

public class PayResult {
    public String goodsId = "";
    public String platformOrderId = "";
    public String message = "";
    public String ext = "";

    /**
     * Puts quotes around each value in the output.
     */
    @Override
    public String toString() {
        return "PayResult{" +
                "goodsId='" + goodsId + '\'' +
                ", platformOrderId='" + platformOrderId + '\'' +
                ", message='" + message + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
