package com.just.agentweb.core.client;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not served here): only the ways to open other pages.
 */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
