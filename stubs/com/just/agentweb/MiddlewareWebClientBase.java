// Stand-in for AgentWeb (com.just.agentweb, not served): a web client the app overrides; super calls keep the
// default handling.
package com.just.agentweb;

public class MiddlewareWebClientBase extends DefaultWebClient {
}
