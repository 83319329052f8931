package com.melnetec.bean;

/**
 * The JSON payload of a pass-through push message: its title, body and the gate it concerns.
 */
public class MsgBean {

    private String title;
    private String body;
    private String gate_Id;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getGate_Id() {
        return gate_Id;
    }
}
