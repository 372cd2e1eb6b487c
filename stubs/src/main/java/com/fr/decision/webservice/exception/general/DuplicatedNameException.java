package com.fr.decision.webservice.exception.general;

/**
 * Stand-in for the host platform's refusal of a name that is already taken.
 */
public class DuplicatedNameException extends Exception {
    public DuplicatedNameException() {
        super("The name is already taken");
    }
}
