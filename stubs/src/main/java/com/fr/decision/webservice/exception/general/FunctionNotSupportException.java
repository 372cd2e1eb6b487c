package com.fr.decision.webservice.exception.general;

/**
 * Stand-in for the host platform's refusal of a function that the licence does not hold.
 */
public class FunctionNotSupportException extends Exception {
    public FunctionNotSupportException() {
        super("The licence does not support this function");
    }
}
