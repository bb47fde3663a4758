// Stand-in for the MobFox SDK, which is not served: only what MobFoxAdapter uses.
package com.mobfox.sdk;

public class RequestException extends Exception {
}
