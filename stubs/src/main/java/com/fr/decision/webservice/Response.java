package com.fr.decision.webservice;

/**
 * Stand-in for the host platform's JSON answer: Jackson writes it as {"data": ...}.
 */
public class Response {
    private final Object data;

    private Response(Object data) {
        this.data = data;
    }

    public static Response ok(Object data) {
        return new Response(data);
    }

    public static Response success() {
        return new Response("success");
    }

    public Object getData() {
        return data;
    }
}
