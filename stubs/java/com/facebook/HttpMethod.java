// Stand-in for the Facebook SDK's HttpMethod: the in-memory graph is only read.
package com.facebook;

public enum HttpMethod {
    GET
}
